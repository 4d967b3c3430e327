/*
 * Holds a periodo label, several total strings and a nested Monedas object, and moves them across
 * Android components as a Parcel. The five strings are written and read in the same sequence,
 * followed by Monedas as a nested Parcelable. The no-argument constructor leaves every field null
 * for callers to fill through the setters.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DetalleSalesBySeller implements Parcelable {

    private String periodo;
    private String total;
    private String total_ars;
    private String moneda;
    private String total_usd;
    private Monedas monedas;

    public DetalleSalesBySeller() {
    }

    public DetalleSalesBySeller(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(periodo);
        dest.writeString(total);
        dest.writeString(total_ars);
        dest.writeString(moneda);
        dest.writeString(total_usd);
        // writeParcelable records the nested object's class name before its data, and it accepts
        // null. flags is passed on so the nested object sees the same write context.
        dest.writeParcelable(monedas, flags);
    }

    private void readFromParcel(Parcel in) {
        periodo = in.readString();
        total = in.readString();
        total_ars = in.readString();
        moneda = in.readString();
        total_usd = in.readString();
        // The Monedas class loader resolves the class name that writeParcelable stored. This must
        // stay the last read because Monedas was written last.
        monedas = in.readParcelable(Monedas.class.getClassLoader());
    }

    public static final Parcelable.Creator<DetalleSalesBySeller> CREATOR = new Parcelable.Creator<DetalleSalesBySeller>() {

        @Override
        public DetalleSalesBySeller createFromParcel(Parcel source) {
            return new DetalleSalesBySeller(source);
        }

        @Override
        public DetalleSalesBySeller[] newArray(int size) {
            return new DetalleSalesBySeller[size];
        }
    };

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal_ars() {
        return total_ars;
    }

    public void setTotal_ars(String total_ars) {
        this.total_ars = total_ars;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getTotal_usd() {
        return total_usd;
    }

    public void setTotal_usd(String total_usd) {
        this.total_usd = total_usd;
    }

    public Monedas getMonedas() {
        return monedas;
    }

    public void setMonedas(Monedas monedas) {
        this.monedas = monedas;
    }
}
