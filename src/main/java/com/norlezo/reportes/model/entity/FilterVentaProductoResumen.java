/*
 * Parcelable holder for eight string filter values, categoria, anio, mes, vendedor, periodo,
 * productos, discontinuos and codigo, set and read through plain accessors. Declaration order and
 * parcel order match, and readFromParcel reads back exactly what writeToParcel wrote, so CREATOR
 * rebuilds a separate instance with the same values.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterVentaProductoResumen implements Parcelable {

    private String categoria;
    private String anio;
    private String mes;
    private String vendedor;
    private String periodo;
    private String productos;
    private String discontinuos;
    private String codigo;

    /**
     * All eight fields start null; Parcel writes null and reads it back as null.
     */
    public FilterVentaProductoResumen() {}

    public FilterVentaProductoResumen(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<FilterVentaProductoResumen> CREATOR = new Creator<FilterVentaProductoResumen>() {
        @Override
        public FilterVentaProductoResumen createFromParcel(Parcel in) {
            return new FilterVentaProductoResumen(in);
        }

        @Override
        public FilterVentaProductoResumen[] newArray(int size) {
            return new FilterVentaProductoResumen[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are matched only by position: anio is the second string written and the second read,
     * so swapping the anio and mes writes without changing the reads would exchange those two
     * values in the rebuilt copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(categoria);
        dest.writeString(anio);
        dest.writeString(mes);
        dest.writeString(vendedor);
        dest.writeString(periodo);
        dest.writeString(productos);
        dest.writeString(discontinuos);
        dest.writeString(codigo);
    }

    /**
     * Private and used only by the Parcel constructor; it consumes the eight strings in write
     * order.
     */
    private void readFromParcel(Parcel in) {
        this.categoria = in.readString();
        this.anio = in.readString();
        this.mes = in.readString();
        this.vendedor = in.readString();
        this.periodo = in.readString();
        this.productos = in.readString();
        this.discontinuos = in.readString();
        this.codigo = in.readString();
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getAnio() {
        return anio;
    }

    /**
     * anio and mes are kept as text; nothing here checks that they are numeric or within a range.
     */
    public void setAnio(String anio) {
        this.anio = anio;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getProductos() {
        return productos;
    }

    public void setProductos(String productos) {
        this.productos = productos;
    }

    public String getDiscontinuos() {
        return discontinuos;
    }

    public void setDiscontinuos(String discontinuos) {
        this.discontinuos = discontinuos;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
