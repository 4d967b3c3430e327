package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Seller from the config list vendedores (and of an order's detail): user, name, and the flags
 * ("1") telling whether the seller sells fabrics (telas) and hardware (herrajes).
 */
public class Vendedor implements Parcelable {

    private String usuario;
    private String nombre;
    private String telas;
    private String herrajes;

    public Vendedor() {
    }

    public Vendedor(Parcel in) {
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
        dest.writeString(telas);
        dest.writeString(herrajes);
    }

    private void readFromParcel(Parcel in) {
        usuario = in.readString();
        nombre = in.readString();
        telas = in.readString();
        herrajes = in.readString();
    }

    public static final Parcelable.Creator<Vendedor> CREATOR = new Parcelable.Creator<Vendedor>() {

        @Override
        public Vendedor createFromParcel(Parcel source) {
            return new Vendedor(source);
        }

        @Override
        public Vendedor[] newArray(int size) {
            return new Vendedor[size];
        }
    };

    public String getUsuario() {
        return usuario;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTelas() {
        return telas;
    }

    public String getHerrajes() {
        return herrajes;
    }
}
