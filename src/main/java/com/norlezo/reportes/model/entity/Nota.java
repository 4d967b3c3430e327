/*
 * Carries one order note as eight Strings and passes it between screens through a Parcel. No
 * setter exists, so apart from the Parcel constructor nothing in this class assigns a field.
 * writeToParcel and readFromParcel share the order fecha, usuario, nota, tabla, alerta,
 * administracion, cliente, deposito, and CREATOR rebuilds instances using that order.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Note of an order: who wrote it and when, the text, the table it belongs to, its alert flag and
 * the flags ("1") of the areas that see it (administracion, cliente, deposito).
 */
public class Nota implements Parcelable {

    private String fecha;
    private String usuario;
    private String nota;
    private String tabla;
    /**
     * A String, not a boolean, so any check must compare text; a Nota built with the no-arg
     * constructor holds null here.
     */
    private String alerta;
    private String administracion;
    private String cliente;
    private String deposito;

    public Nota() {
    }

    public Nota(Parcel in) {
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
        // Null Strings are allowed and come back as null.
        dest.writeString(fecha);
        dest.writeString(usuario);
        dest.writeString(nota);
        dest.writeString(tabla);
        dest.writeString(alerta);
        dest.writeString(administracion);
        dest.writeString(cliente);
        dest.writeString(deposito);
    }

    /**
     * The order must match writeToParcel exactly. Swapping two reads, for example cliente and
     * deposito, would silently exchange those visibility flags.
     */
    private void readFromParcel(Parcel in) {
        fecha = in.readString();
        usuario = in.readString();
        nota = in.readString();
        tabla = in.readString();
        alerta = in.readString();
        administracion = in.readString();
        cliente = in.readString();
        deposito = in.readString();
    }

    public static final Parcelable.Creator<Nota> CREATOR = new Parcelable.Creator<Nota>() {

        @Override
        public Nota createFromParcel(Parcel source) {
            return new Nota(source);
        }

        @Override
        public Nota[] newArray(int size) {
            return new Nota[size];
        }
    };

    public String getFecha() {
        return fecha;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getNota() {
        return nota;
    }

    public String getTabla() {
        return tabla;
    }

    public String getAlerta() {
        return alerta;
    }

    public String getAdministracion() {
        return administracion;
    }

    public String getCliente() {
        return cliente;
    }

    public String getDeposito() {
        return deposito;
    }
}
