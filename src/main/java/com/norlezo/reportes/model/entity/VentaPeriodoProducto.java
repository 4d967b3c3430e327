/*
 * Holds one product row of the sales-by-period report in sixteen String fields and carries it
 * between Android components as a Parcelable. writeToParcel and readFromParcel go through the
 * fields in one fixed order. The Parcel constructor hands off to readFromParcel, and CREATOR calls
 * that constructor when the system rebuilds an instance. The getters return the stored text
 * unchanged, so any numeric use needs parsing by the caller.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sales of one product in a period: category (code and name), product, code, colour, measure,
 * currency, quantity, orders, list and average price, sale, cost, earnings and its percentage, and
 * the discontinued flag. All Strings.
 */
public class VentaPeriodoProducto implements Parcelable {

    private String categoria;
    private String categoria_nombre;
    private String producto;
    private String codigo;
    private String color;
    private String medida;
    private String moneda;
    /**
     * cantidad, pedidos and the price, sale, cost and earnings fields are text. Nothing here
     * checks that they parse, so arithmetic on them must handle null or non-numeric values.
     */
    private String cantidad;
    private String pedidos;
    private String precio_lista;
    private String precio_promedio;
    private String venta;
    private String costo;
    private String ganancia;
    private String porcentaje;
    /**
     * discontinuo is a String, not a boolean, so callers test it by comparing text.
     */
    private String discontinuo;

    /**
     * Leaves every field null. The class has no setters.
     */
    public VentaPeriodoProducto() {
    }

    /**
     * Only CREATOR calls this. It reads from the parcel's current position, so the parcel must
     * hold exactly what writeToParcel of this class wrote.
     */
    public VentaPeriodoProducto(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only Strings are written and no file descriptor travels in the parcel.
        return 0;
    }

    /**
     * readFromParcel reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so position is the only link between a value and its
        // field: categoria is slot 1 and discontinuo slot 16.
        dest.writeString(categoria);
        dest.writeString(categoria_nombre);
        dest.writeString(producto);
        dest.writeString(codigo);
        dest.writeString(color);
        dest.writeString(medida);
        dest.writeString(moneda);
        dest.writeString(cantidad);
        dest.writeString(pedidos);
        dest.writeString(precio_lista);
        dest.writeString(precio_promedio);
        dest.writeString(venta);
        dest.writeString(costo);
        dest.writeString(ganancia);
        dest.writeString(porcentaje);
        dest.writeString(discontinuo);
    }

    private void readFromParcel(Parcel in) {
        // Adding a field needs a writeString and a readString at the same position. If only the
        // read were added after color, medida would take color's slot and every later field would
        // shift by one.
        categoria = in.readString();
        categoria_nombre = in.readString();
        producto = in.readString();
        codigo = in.readString();
        color = in.readString();
        medida = in.readString();
        moneda = in.readString();
        cantidad = in.readString();
        pedidos = in.readString();
        precio_lista = in.readString();
        precio_promedio = in.readString();
        venta = in.readString();
        costo = in.readString();
        ganancia = in.readString();
        porcentaje = in.readString();
        discontinuo = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances, so it must stay public,
     * static and final.
     */
    public static final Parcelable.Creator<VentaPeriodoProducto> CREATOR = new Parcelable.Creator<VentaPeriodoProducto>() {

        @Override
        public VentaPeriodoProducto createFromParcel(Parcel source) {
            return new VentaPeriodoProducto(source);
        }

        @Override
        public VentaPeriodoProducto[] newArray(int size) {
            // The array's elements start as null.
            return new VentaPeriodoProducto[size];
        }
    };

    /**
     * Getters return the fields as stored, null included, since readString gives back null for a
     * null that writeToParcel wrote.
     */
    public String getCategoria() {
        return categoria;
    }

    public String getCategoria_nombre() {
        return categoria_nombre;
    }

    public String getProducto() {
        return producto;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getColor() {
        return color;
    }

    public String getMedida() {
        return medida;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getCantidad() {
        return cantidad;
    }

    public String getPedidos() {
        return pedidos;
    }

    public String getPrecio_lista() {
        return precio_lista;
    }

    public String getPrecio_promedio() {
        return precio_promedio;
    }

    public String getVenta() {
        return venta;
    }

    public String getCosto() {
        return costo;
    }

    public String getGanancia() {
        return ganancia;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public String getDiscontinuo() {
        return discontinuo;
    }
}
