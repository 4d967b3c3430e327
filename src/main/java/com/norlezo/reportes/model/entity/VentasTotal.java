/*
 * Carries one month of total sales between Android components as a Parcelable with five String
 * fields. writeToParcel and readFromParcel use the same fixed order. The Parcel constructor
 * delegates to readFromParcel, and CREATOR builds instances from a parcel.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Total sales of one month (anio, mes): total in ARS (numeric String), total in USD and the average
 * dollar rate (dot as decimal separator).
 */
public class VentasTotal implements Parcelable {

    /**
     * anio and mes are separate text fields. Nothing here combines or validates them.
     */
    private String anio;
    private String mes;
    private String total_ventas;
    private String total_ventas_usd;
    private String dolar_promedio;

    public VentasTotal() {
    }

    /**
     * Used by CREATOR. It expects a parcel written by this class's writeToParcel.
     */
    public VentasTotal(Parcel in) {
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
        dest.writeString(anio);
        dest.writeString(mes);
        // The amounts are written as text, so their formatting is kept exactly through a parcel
        // round trip.
        dest.writeString(total_ventas);
        dest.writeString(total_ventas_usd);
        dest.writeString(dolar_promedio);
    }

    private void readFromParcel(Parcel in) {
        // Mirrors the write order: anio, mes, total_ventas, total_ventas_usd, dolar_promedio.
        anio = in.readString();
        mes = in.readString();
        total_ventas = in.readString();
        total_ventas_usd = in.readString();
        dolar_promedio = in.readString();
    }

    /**
     * Android reads this field by the name CREATOR, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<VentasTotal> CREATOR = new Parcelable.Creator<VentasTotal>() {

        @Override
        public VentasTotal createFromParcel(Parcel source) {
            return new VentasTotal(source);
        }

        @Override
        public VentasTotal[] newArray(int size) {
            return new VentasTotal[size];
        }
    };

    public String getAnio() {
        return anio;
    }

    public String getMes() {
        return mes;
    }

    public String getTotal_ventas() {
        return total_ventas;
    }

    public String getTotal_ventas_usd() {
        return total_ventas_usd;
    }

    public String getDolar_promedio() {
        return dolar_promedio;
    }
}
