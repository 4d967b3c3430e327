/*
 * Holds one report result: a list of DetalleGanancia rows, a single DetalleGananciaTotal totals
 * object, a total_pedidos string, an Api object and an error string. Each is read and replaced
 * through plain getters and setters with no checks.
 */
package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.DetalleGanancia;
import com.norlezo.reportes.model.entity.DetalleGananciaTotal;

import java.util.List;

public class DetalleGananciaResponse {

    private List<DetalleGanancia> reporte;
    /**
     * A single object rather than a list, unlike reporte.
     */
    private DetalleGananciaTotal totales;
    /**
     * A count kept as a String; nothing here parses or validates it.
     */
    private String total_pedidos;
    private Api api;
    private String error;

    public List<DetalleGanancia> getReporte() {
        return reporte;
    }

    public void setReporte(List<DetalleGanancia> reporte) {
        this.reporte = reporte;
    }

    public DetalleGananciaTotal getTotales() {
        return totales;
    }

    public void setTotales(DetalleGananciaTotal totales) {
        this.totales = totales;
    }

    public String getTotal_pedidos() {
        return total_pedidos;
    }

    public void setTotal_pedidos(String total_pedidos) {
        this.total_pedidos = total_pedidos;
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
