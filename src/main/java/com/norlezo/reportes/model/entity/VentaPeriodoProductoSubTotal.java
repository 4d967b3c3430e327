package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Subtotal row of the per-product sales-by-period report (reporte_subtotal). The app reads no field
 * of it, so none is declared.
 */
public class VentaPeriodoProductoSubTotal implements Parcelable {

    public VentaPeriodoProductoSubTotal() {
    }

    public VentaPeriodoProductoSubTotal(Parcel in) {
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

    public static final Parcelable.Creator<VentaPeriodoProductoSubTotal> CREATOR = new Parcelable.Creator<VentaPeriodoProductoSubTotal>() {

        @Override
        public VentaPeriodoProductoSubTotal createFromParcel(Parcel source) {
            return new VentaPeriodoProductoSubTotal(source);
        }

        @Override
        public VentaPeriodoProductoSubTotal[] newArray(int size) {
            return new VentaPeriodoProductoSubTotal[size];
        }
    };
}
