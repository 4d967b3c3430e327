/*
 * Carries ten string values, including venta_total, costo_total, the commission fields, color and
 * moneda, between Android components by flattening them into a Parcel. writeToParcel writes the
 * ten fields in a fixed sequence. readFromParcel, which the Parcel constructor calls, reads them
 * back in that same sequence, so the two lists must change together. Getters and setters then
 * expose the raw text without parsing, so any numeric meaning is left to callers.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DetalleGananciaTotal implements Parcelable {

    /**
     * Every field is a String and may be null; writeString and readString carry null through
     * unchanged, so no field needs a default before parceling.
     */
    private String venta_total;
    private String costo_total;
    private String porcentaje_comisiones;
    private String comision_total;
    private String ganancia_sin_comision_total;
    private String ganancia_final_sin_comision;
    private String ganancia_con_comision_total;
    private String ganancia_final_con_comision;
    private String color;
    private String moneda;

    /**
     * This is the only declared constructor. It loads every field from the Parcel's current read
     * position, which must be where writeToParcel began writing this object.
     */
    public DetalleGananciaTotal(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the contents, since every field is a plain
        // string.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parceled layout. readFromParcel reads the ten strings by
        // position with no field tags, so swapping two lines on one side only would put
        // costo_total's value into venta_total.
        dest.writeString(venta_total);
        dest.writeString(costo_total);
        dest.writeString(porcentaje_comisiones);
        dest.writeString(comision_total);
        dest.writeString(ganancia_sin_comision_total);
        dest.writeString(ganancia_final_sin_comision);
        dest.writeString(ganancia_con_comision_total);
        dest.writeString(ganancia_final_con_comision);
        dest.writeString(color);
        dest.writeString(moneda);
    }

    private void readFromParcel(Parcel in) {

        venta_total = in.readString();
        costo_total = in.readString();
        porcentaje_comisiones = in.readString();
        comision_total = in.readString();
        ganancia_sin_comision_total = in.readString();
        ganancia_final_sin_comision = in.readString();
        ganancia_con_comision_total = in.readString();
        ganancia_final_con_comision = in.readString();
        color = in.readString();
        moneda = in.readString();

    }

    /**
     * Android looks up this public static final field by the exact name CREATOR when
     * unmarshalling. Renaming or removing it makes reading the object from a Parcel fail at
     * runtime.
     */
    public static final Parcelable.Creator<DetalleGananciaTotal> CREATOR = new Parcelable.Creator<DetalleGananciaTotal>() {

        @Override
        public DetalleGananciaTotal createFromParcel(Parcel source) {
            return new DetalleGananciaTotal(source);
        }

        @Override
        public DetalleGananciaTotal[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, for the Parcel framework
            // to fill when it reads typed arrays.
            return new DetalleGananciaTotal[size];
        }
    };


    public String getVenta_total() {
        return venta_total;
    }

    public void setVenta_total(String venta_total) {
        this.venta_total = venta_total;
    }

    public String getCosto_total() {
        return costo_total;
    }

    public void setCosto_total(String costo_total) {
        this.costo_total = costo_total;
    }

    public String getPorcentaje_comisiones() {
        return porcentaje_comisiones;
    }

    public void setPorcentaje_comisiones(String porcentaje_comisiones) {
        this.porcentaje_comisiones = porcentaje_comisiones;
    }

    public String getComision_total() {
        return comision_total;
    }

    public void setComision_total(String comision_total) {
        this.comision_total = comision_total;
    }

    public String getGanancia_sin_comision_total() {
        return ganancia_sin_comision_total;
    }

    public void setGanancia_sin_comision_total(String ganancia_sin_comision_total) {
        this.ganancia_sin_comision_total = ganancia_sin_comision_total;
    }

    public String getGanancia_final_sin_comision() {
        return ganancia_final_sin_comision;
    }

    public void setGanancia_final_sin_comision(String ganancia_final_sin_comision) {
        this.ganancia_final_sin_comision = ganancia_final_sin_comision;
    }

    public String getGanancia_con_comision_total() {
        return ganancia_con_comision_total;
    }

    public void setGanancia_con_comision_total(String ganancia_con_comision_total) {
        this.ganancia_con_comision_total = ganancia_con_comision_total;
    }

    public String getGanancia_final_con_comision() {
        return ganancia_final_con_comision;
    }

    public void setGanancia_final_con_comision(String ganancia_final_con_comision) {
        this.ganancia_final_con_comision = ganancia_final_con_comision;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

}
