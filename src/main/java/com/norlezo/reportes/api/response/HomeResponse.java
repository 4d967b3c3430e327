/*
 * Plain holder for the home screen data: a dollar value, a Venta summary, sales per price type,
 * monthly sales lists, the User, an Api object and an error message. It has no parsing or Parcel
 * logic; callers read the fields through getters after something else fills them through setters.
 */
package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.Venta;
import com.norlezo.reportes.model.entity.VentaTipoPrecio;
import com.norlezo.reportes.model.entity.VentasMensual;

import java.util.List;

public class HomeResponse {
    /**
     * The dollar value is stored as text, so callers must convert it before using it in a
     * calculation.
     */
    private String dolar;
    /**
     * This is a single Venta object, not a list, even though the field name is plural.
     */
    private Venta ventas;
    private List<VentaTipoPrecio> ventas_tipo_precio;
    /**
     * Holds the monthly sales entries as a list of VentasMensual.
     */
    private List<VentasMensual> ventas_mensuales_usd;
    private User usuario;
    private Api api;
    private String error;

    public String getDolar() {
        return dolar;
    }

    public void setDolar(String dolar) {
        this.dolar = dolar;
    }

    public Venta getVentas() {
        return ventas;
    }

    public void setVentas(Venta ventas) {
        this.ventas = ventas;
    }

    public List<VentaTipoPrecio> getVentas_tipo_precio() {
        return ventas_tipo_precio;
    }

    public void setVentas_tipo_precio(List<VentaTipoPrecio> ventas_tipo_precio) {
        this.ventas_tipo_precio = ventas_tipo_precio;
    }

    public List<VentasMensual> getVentas_mensuales_usd() {
        return ventas_mensuales_usd;
    }

    public void setVentas_mensuales_usd(List<VentasMensual> ventas_mensuales_usd) {
        this.ventas_mensuales_usd = ventas_mensuales_usd;
    }

    public User getUsuario() {
        return usuario;
    }

    public void setUsuario(User usuario) {
        this.usuario = usuario;
    }

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
