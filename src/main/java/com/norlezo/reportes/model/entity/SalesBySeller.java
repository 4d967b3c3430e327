/*
 * Groups one seller's per-period sales under usuario, nombre and listado. Unlike the flat
 * entities, it parcels a nested list: three strings, then detalle through writeList.
 * readFromParcel reads them in that order and rebuilds detalle with readArrayList using
 * DetalleSalesBySeller's class loader, so that element type must be loadable wherever the object
 * is unparcelled.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Sales of one seller (usuario, nombre) for one list (listado: telas, herrajes or empty for other
 * sales), with one DetalleSalesBySeller per period.
 */
public class SalesBySeller implements Parcelable {

    private String usuario;
    private String nombre;
    private String listado;
    private List<DetalleSalesBySeller> detalle;

    public SalesBySeller() {
    }

    public SalesBySeller(Parcel in) {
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
        dest.writeString(usuario);
        dest.writeString(nombre);
        dest.writeString(listado);
        // writeList records each element's type along with its data. A null detalle is written as
        // a null list and comes back as null, not as an empty list.
        dest.writeList(detalle);
    }

    private void readFromParcel(Parcel in) {
        usuario = in.readString();
        nombre = in.readString();
        listado = in.readString();
        // The class loader lets the Parcel create DetalleSalesBySeller elements. The result is a
        // new ArrayList, not the list that was written.
        detalle = in.readArrayList(DetalleSalesBySeller.class.getClassLoader());
    }

    public static final Parcelable.Creator<SalesBySeller> CREATOR = new Parcelable.Creator<SalesBySeller>() {

        @Override
        public SalesBySeller createFromParcel(Parcel source) {
            return new SalesBySeller(source);
        }

        @Override
        public SalesBySeller[] newArray(int size) {
            return new SalesBySeller[size];
        }
    };

    public String getUsuario() {
        return usuario;
    }

    public String getNombre() {
        return nombre;
    }

    public String getListado() {
        return listado;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object.
     */
    public List<DetalleSalesBySeller> getDetalle() {
        return detalle;
    }
}
