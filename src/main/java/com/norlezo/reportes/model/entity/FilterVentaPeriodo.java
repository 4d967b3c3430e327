/*
 * Collects up to twelve report filter values as Strings, each set on its own through its setter,
 * and moves the whole set between screens as a Parcel. writeToParcel and readFromParcel walk the
 * same twelve fields in declaration order, so the object CREATOR rebuilds matches the one sent,
 * field by field, null fields included. This class neither validates nor converts any value; mes
 * and anio, for example, are stored exactly as given.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filter of the sales-by-period reports (VentasPeriodoRequest and DetalleVentasPeriodoRequest):
 * state, seller, month and year, product category, group and code, client CUIT (clienteNombre,
 * sent as cuit), and for the per-product detail the parent category, supplier, discontinued and
 * stock-only flags. Every value is a String and is sent only when set. Parcelable because the
 * filter screen returns it under KEY_FILTER_RESULT.
 */
public class FilterVentaPeriodo implements Parcelable {

    private String estado;
    private String vendedor;
    private String mes;
    private String anio;
    private String categoria;
    private String parent;
    private String codigo;
    private String clienteNombre;
    private String grupo;
    /**
     * Kept as a String like the other fields, even though it names an id; this class does no
     * numeric parsing.
     */
    private String proveedor_id;
    /**
     * This flag and solo_stock are stored as text and never interpreted here, so any string,
     * including null, passes through a Parcel unchanged.
     */
    private String discontinuos;
    private String solo_stock;

    public FilterVentaPeriodo() {
    }

    public FilterVentaPeriodo(Parcel in) {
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
        // Twelve writes in declaration order. A new field must be added at the same position here
        // and in readFromParcel, or every later field reads the wrong value.
        dest.writeString(estado);
        dest.writeString(vendedor);
        dest.writeString(mes);
        dest.writeString(anio);
        dest.writeString(categoria);
        dest.writeString(parent);
        dest.writeString(codigo);
        dest.writeString(clienteNombre);
        dest.writeString(grupo);
        dest.writeString(proveedor_id);
        dest.writeString(discontinuos);
        dest.writeString(solo_stock);
    }

    /**
     * A mismatch fails silently. If grupo were read before clienteNombre here only, clienteNombre
     * would receive the group value and grupo the client value.
     */
    private void readFromParcel(Parcel in) {
        estado = in.readString();
        vendedor = in.readString();
        mes = in.readString();
        anio = in.readString();
        categoria = in.readString();
        parent = in.readString();
        codigo = in.readString();
        clienteNombre = in.readString();
        grupo = in.readString();
        proveedor_id = in.readString();
        discontinuos = in.readString();
        solo_stock = in.readString();
    }

    /**
     * The platform finds CREATOR by name when it reads the filter back out of a Bundle, as when
     * the filter screen returns its result.
     */
    public static final Parcelable.Creator<FilterVentaPeriodo> CREATOR = new Parcelable.Creator<FilterVentaPeriodo>() {

        @Override
        public FilterVentaPeriodo createFromParcel(Parcel source) {
            return new FilterVentaPeriodo(source);
        }

        @Override
        public FilterVentaPeriodo[] newArray(int size) {
            // Every slot starts as null.
            return new FilterVentaPeriodo[size];
        }
    };

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getClienteNombre() {
        return clienteNombre;
    }

    public void setClienteNombre(String clienteNombre) {
        this.clienteNombre = clienteNombre;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getProveedor_id() {
        return proveedor_id;
    }

    public void setProveedor_id(String proveedor_id) {
        this.proveedor_id = proveedor_id;
    }

    public String getDiscontinuos() {
        return discontinuos;
    }

    public void setDiscontinuos(String discontinuos) {
        this.discontinuos = discontinuos;
    }

    public String getSolo_stock() {
        return solo_stock;
    }

    public void setSolo_stock(String solo_stock) {
        this.solo_stock = solo_stock;
    }
}
