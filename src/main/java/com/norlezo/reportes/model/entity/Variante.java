/*
 * Holds a name and value pair of strings as a Parcelable that can be rebuilt from a Parcel through
 * CREATOR.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Variante implements Parcelable {


    private String variante_nombre;
    private String variante_valor;

    /**
     * Returns 0 because neither field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the only constructor, so a Variante can only be created from a Parcel.
     */
    public Variante(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Variante> CREATOR = new Creator<Variante>() {
        public Variante createFromParcel(Parcel in) {
            return new Variante(in);
        }

        public Variante[] newArray(int size) {
            return new Variante[size];
        }
    };

    private void readFromParcel(Parcel in) {
        variante_nombre = in.readString();
        variante_valor = in.readString();

    }

    /**
     * Writes variante_nombre and then variante_valor, the same order in which readFromParcel reads
     * them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(variante_nombre);
        dest.writeString(variante_valor);

    }


    public String getVariante_nombre() {
        return variante_nombre;
    }

    public void setVariante_nombre(String variante_nombre) {
        this.variante_nombre = variante_nombre;
    }

    public String getVariante_valor() {
        return variante_valor;
    }

    public void setVariante_valor(String variante_valor) {
        this.variante_valor = variante_valor;
    }
}
