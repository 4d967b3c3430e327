/*
 * Holds one product row of the yearly sales grids: five String fields plus a list of
 * DetalleVentasAnual, one per period. As a Parcelable it writes the Strings and then the list, and
 * reads them back in the same order. Through IGenericType it returns codigo, listado and categoria
 * from the three generic getters.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.interfaces.IGenericType;

import java.util.List;

/**
 * Yearly sales of one product code: its list (listado), category, reference code, current stock,
 * and one DetalleVentasAnual per period.
 */
public class VentaProductoAnualDetalle implements Parcelable, IGenericType {

    private String listado;
    private String categoria;
    private String codigo;
    private String codigo_referencia;
    /**
     * stock is text, not a number.
     */
    private String stock;
    /**
     * Holds the per-period entries in the order they were set.
     */
    private List<DetalleVentasAnual> detalle;

    public VentaProductoAnualDetalle() {
    }

    public VentaProductoAnualDetalle(Parcel in) {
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
        dest.writeString(codigo);
        dest.writeString(codigo_referencia);
        dest.writeString(stock);
        // writeList writes each element together with its class. A null list is written as null
        // and read back as null.
        dest.writeList(detalle);
    }

    private void readFromParcel(Parcel in) {
        listado = in.readString();
        categoria = in.readString();
        codigo = in.readString();
        codigo_referencia = in.readString();
        stock = in.readString();
        // readArrayList needs a class loader that can find DetalleVentasAnual, which is why that
        // class's loader is passed. The ArrayList it returns is assigned without an element type
        // check.
        detalle = in.readArrayList(DetalleVentasAnual.class.getClassLoader());
    }

    /**
     * CREATOR must stay public, static and final for Android to rebuild instances.
     */
    public static final Parcelable.Creator<VentaProductoAnualDetalle> CREATOR = new Parcelable.Creator<VentaProductoAnualDetalle>() {

        @Override
        public VentaProductoAnualDetalle createFromParcel(Parcel source) {
            return new VentaProductoAnualDetalle(source);
        }

        @Override
        public VentaProductoAnualDetalle[] newArray(int size) {
            return new VentaProductoAnualDetalle[size];
        }
    };

    public String getListado() {
        return listado;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getCodigo_referencia() {
        return codigo_referencia;
    }

    public String getStock() {
        return stock;
    }

    /**
     * Returns the stored list itself, so changing it changes this object.
     */
    public List<DetalleVentasAnual> getDetalle() {
        return detalle;
    }

    // ColumnGridAdapter (decorative fabrics and wheels grids) reads the rows as IGenericType.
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
