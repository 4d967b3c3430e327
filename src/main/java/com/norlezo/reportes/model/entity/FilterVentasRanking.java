/*
 * Keeps seven ranking filter values as nullable Strings, filled through setters, and sends them
 * between screens as a Parcel. Writing and reading share the field order vendedor, periodo,
 * codigo, orden, categoria, cliente, tipoProducto, and CREATOR rebuilds an instance through the
 * Parcel constructor in that order.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filter of the sales ranking: seller, period, product code, order, category, client CUIT and
 * product type (sent as tipo_de_producto). Parcelable because the filter screen returns it under
 * KEY_FILTER_RESULT.
 */
public class FilterVentasRanking implements Parcelable {

    private String vendedor;
    private String periodo;
    private String codigo;
    private String orden;
    private String categoria;
    /**
     * Stored as given; nothing here checks the CUIT's format.
     */
    private String cliente;
    private String tipoProducto;

    public FilterVentasRanking() {
    }

    public FilterVentasRanking(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readFromParcel reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each String may be null. writeString records it and readString restores it as null, so
        // unset filters stay unset.
        dest.writeString(vendedor);
        dest.writeString(periodo);
        dest.writeString(codigo);
        dest.writeString(orden);
        dest.writeString(categoria);
        dest.writeString(cliente);
        dest.writeString(tipoProducto);
    }

    /**
     * Reads the seven values back in the order they were written. Inserting a field in only one of
     * the two methods shifts every later value into the wrong field; cliente, for example, would
     * receive the product type.
     */
    private void readFromParcel(Parcel in) {
        vendedor = in.readString();
        periodo = in.readString();
        codigo = in.readString();
        orden = in.readString();
        categoria = in.readString();
        cliente = in.readString();
        tipoProducto = in.readString();
    }

    /**
     * Parcelable requires this field by name, and reading the filter result from a Bundle goes
     * through createFromParcel.
     */
    public static final Parcelable.Creator<FilterVentasRanking> CREATOR = new Parcelable.Creator<FilterVentasRanking>() {

        @Override
        public FilterVentasRanking createFromParcel(Parcel source) {
            return new FilterVentasRanking(source);
        }

        @Override
        public FilterVentasRanking[] newArray(int size) {
            return new FilterVentasRanking[size];
        }
    };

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

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getOrden() {
        return orden;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getTipoProducto() {
        return tipoProducto;
    }

    public void setTipoProducto(String tipoProducto) {
        this.tipoProducto = tipoProducto;
    }
}
