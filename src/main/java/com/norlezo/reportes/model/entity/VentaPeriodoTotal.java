package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Totals of the sales-by-period report (reporte_totales). The app reads no field of it, so none is
 * declared.
 */
public class VentaPeriodoTotal implements Parcelable {

    public VentaPeriodoTotal() {
    }

    public VentaPeriodoTotal(Parcel in) {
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
    }

    private void readFromParcel(Parcel in) {
    }

    public static final Parcelable.Creator<VentaPeriodoTotal> CREATOR = new Parcelable.Creator<VentaPeriodoTotal>() {

        @Override
        public VentaPeriodoTotal createFromParcel(Parcel source) {
            return new VentaPeriodoTotal(source);
        }

        @Override
        public VentaPeriodoTotal[] newArray(int size) {
            return new VentaPeriodoTotal[size];
        }
    };
}
