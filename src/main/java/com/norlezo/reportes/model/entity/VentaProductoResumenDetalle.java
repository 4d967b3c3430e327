/*
 * Holds one summary-report row, four String fields and an Integer sales count, and passes it
 * between Android components as a Parcelable. The Strings travel with writeString and readString.
 * ventas goes through writeValue and readValue, so a null count survives the round trip.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sales of one code, colour and measure in one period of the summary reports. ventas is an
 * Integer.
 */
public class VentaProductoResumenDetalle implements Parcelable {

    private String periodo;
    private String codigo;
    private String color;
    private String medida;
    /**
     * This is an Integer rather than an int, so a missing count can stay null. Callers that unbox
     * it must check for null first.
     */
    private Integer ventas;

    public VentaProductoResumenDetalle() {
    }

    public VentaProductoResumenDetalle(Parcel in) {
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
        dest.writeString(codigo);
        dest.writeString(color);
        dest.writeString(medida);
        // writeValue stores a type tag before the number, which lets readValue return null for a
        // null ventas and the boxed value otherwise.
        dest.writeValue(ventas);
    }

    private void readFromParcel(Parcel in) {
        periodo = in.readString();
        codigo = in.readString();
        color = in.readString();
        medida = in.readString();
        // The cast is needed because readValue returns Object. It matches what writeValue wrote at
        // this fifth position.
        ventas = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<VentaProductoResumenDetalle> CREATOR = new Parcelable.Creator<VentaProductoResumenDetalle>() {

        @Override
        public VentaProductoResumenDetalle createFromParcel(Parcel source) {
            return new VentaProductoResumenDetalle(source);
        }

        @Override
        public VentaProductoResumenDetalle[] newArray(int size) {
            return new VentaProductoResumenDetalle[size];
        }
    };

    public String getPeriodo() {
        return periodo;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getColor() {
        return color;
    }

    public String getMedida() {
        return medida;
    }

    /**
     * Can return null, so compare with equals or check for null before unboxing.
     */
    public Integer getVentas() {
        return ventas;
    }
}
