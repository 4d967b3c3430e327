package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sales of one period (yyyy-mm) in a yearly product, category or supplier report. ventas is a
 * String.
 */
public class DetalleVentasAnual implements Parcelable {

    private String periodo;
    private String ventas;

    public DetalleVentasAnual() {
    }

    public DetalleVentasAnual(Parcel in) {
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
        dest.writeString(periodo);
        dest.writeString(ventas);
    }

    private void readFromParcel(Parcel in) {
        periodo = in.readString();
        ventas = in.readString();
    }

    public static final Parcelable.Creator<DetalleVentasAnual> CREATOR = new Parcelable.Creator<DetalleVentasAnual>() {

        @Override
        public DetalleVentasAnual createFromParcel(Parcel source) {
            return new DetalleVentasAnual(source);
        }

        @Override
        public DetalleVentasAnual[] newArray(int size) {
            return new DetalleVentasAnual[size];
        }
    };

    public String getPeriodo() {
        return periodo;
    }

    public String getVentas() {
        return ventas;
    }
}
