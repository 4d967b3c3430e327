package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Totals of a DetalleSalesBySeller period in each currency. The keys are the currency codes ARS and
 * USD, so the fields keep that spelling.
 */
public class Monedas implements Parcelable {

    private String ARS;
    private String USD;

    public Monedas() {
    }

    public Monedas(Parcel in) {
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
        dest.writeString(ARS);
        dest.writeString(USD);
    }

    private void readFromParcel(Parcel in) {
        ARS = in.readString();
        USD = in.readString();
    }

    public static final Parcelable.Creator<Monedas> CREATOR = new Parcelable.Creator<Monedas>() {

        @Override
        public Monedas createFromParcel(Parcel source) {
            return new Monedas(source);
        }

        @Override
        public Monedas[] newArray(int size) {
            return new Monedas[size];
        }
    };

    public String getARS() {
        return ARS;
    }

    public String getUSD() {
        return USD;
    }
}
