/*
 * Holds one row of the supplier or category yearly sales grids: six String fields plus a list of
 * DetalleVentasAnual, one per period. As a Parcelable it writes the Strings and then the list, and
 * reads them back in the same order. Through IGenericType it exposes codigo, listado and categoria
 * under generic names.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.interfaces.IGenericType;

import java.util.List;

/**
 * Yearly sales of one product code by supplier or category: list, category and its detail, current
 * stock, discontinued flag, and one DetalleVentasAnual per period.
 */
public class VentaProveedor implements Parcelable, IGenericType {

    private String listado;
    private String categoria;
    /**
     * categoria_detalle is not exposed through IGenericType. Only its own getter returns it.
     */
    private String categoria_detalle;
    private String codigo;
    private String stock;
    /**
     * discontinuo is a String and is compared as text.
     */
    private String discontinuo;
    private List<DetalleVentasAnual> detalle;

    public VentaProveedor() {
    }

    public VentaProveedor(Parcel in) {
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
        dest.writeString(listado);
        dest.writeString(categoria);
        dest.writeString(categoria_detalle);
        dest.writeString(codigo);
        dest.writeString(stock);
        dest.writeString(discontinuo);
        // writeList stores each element with its class name. A null list is written as null and
        // read back as null.
        dest.writeList(detalle);
    }

    private void readFromParcel(Parcel in) {
        listado = in.readString();
        categoria = in.readString();
        categoria_detalle = in.readString();
        codigo = in.readString();
        stock = in.readString();
        discontinuo = in.readString();
        // The DetalleVentasAnual class loader lets readArrayList find that class when rebuilding
        // the elements. The returned ArrayList is not type-checked.
        detalle = in.readArrayList(DetalleVentasAnual.class.getClassLoader());
    }

    public static final Parcelable.Creator<VentaProveedor> CREATOR = new Parcelable.Creator<VentaProveedor>() {

        @Override
        public VentaProveedor createFromParcel(Parcel source) {
            return new VentaProveedor(source);
        }

        @Override
        public VentaProveedor[] newArray(int size) {
            return new VentaProveedor[size];
        }
    };

    public String getListado() {
        return listado;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getCategoria_detalle() {
        return categoria_detalle;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getStock() {
        return stock;
    }

    public String getDiscontinuo() {
        return discontinuo;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<DetalleVentasAnual> getDetalle() {
        return detalle;
    }

    /**
     * The generic getters map to codigo, listado and categoria. A grid reading this row as
     * IGenericType sees those three fields and no others.
     */
    @Override
    public String getGenericCode() {
        return codigo;
    }

    @Override
    public String getGenericList() {
        return listado;
    }

    @Override
    public String getGenericCategory() {
        return categoria;
    }
}
