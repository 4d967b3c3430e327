/*
 * Carries one product's stock figures and quantity and amount pairs for 30-, 90- and 365-day
 * windows, all as strings, and moves them between Android components inside a Parcel.
 * writeToParcel emits the twelve fields in declaration order. readFromParcel, reached through
 * CREATOR and the Parcel constructor, reads them back in that same order.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mutable holder whose fields are public, so they can be assigned directly or through the
 * setters. Nothing is parsed or validated.
 */
public class ProductoSinVenta implements Parcelable {
    public String codigo_unico;
    public String titulo;
    public String stock;
    public String medida;
    public String moneda;
    public String cantidad_30_dias;
    public String monto_30_dias;
    public String cantidad_90_dias;
    public String monto_90_dias;
    public String cantidad_365_dias;
    public String monto_365_dias;
    /**
     * Capitalized unlike the other fields. getTotal and setTotal are its accessors.
     */
    public String Total;

    /**
     * This is the only constructor declared, so the class has no no-argument constructor. Every
     * field is filled from a parcel written by writeToParcel.
     */
    public ProductoSinVenta(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo_unico);
        dest.writeString(titulo);
        dest.writeString(stock);
        dest.writeString(medida);
        dest.writeString(moneda);
        dest.writeString(cantidad_30_dias);
        dest.writeString(monto_30_dias);
        dest.writeString(cantidad_90_dias);
        dest.writeString(monto_90_dias);
        dest.writeString(cantidad_365_dias);
        dest.writeString(monto_365_dias);
        dest.writeString(Total);
    }

    /**
     * Reads the twelve strings in exactly the order they were written. A missing or extra read
     * shifts later values into the wrong fields.
     */
    private void readFromParcel(Parcel in) {
        codigo_unico = in.readString();
        titulo = in.readString();
        stock = in.readString();
        medida = in.readString();
        moneda = in.readString();
        cantidad_30_dias = in.readString();
        monto_30_dias = in.readString();
        cantidad_90_dias = in.readString();
        monto_90_dias = in.readString();
        cantidad_365_dias = in.readString();
        monto_365_dias= in.readString();
        Total= in.readString();


    }


    /**
     * Looked up by the platform to rebuild instances and arrays from a Parcel. It must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ProductoSinVenta> CREATOR = new Parcelable.Creator<ProductoSinVenta>() {

        @Override
        public ProductoSinVenta createFromParcel(Parcel in) {
            return new ProductoSinVenta(in);
        }

        @Override
        public ProductoSinVenta[] newArray(int size) {
            // Returns an array of the requested size with every element null, for the platform to
            // fill.
            return new ProductoSinVenta[size];
        }
    };

    public String getCodigo_unico() {
        return codigo_unico;
    }

    public void setCodigo_unico(String codigo_unico) {
        this.codigo_unico = codigo_unico;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getCantidad_30_dias() {
        return cantidad_30_dias;
    }

    public void setCantidad_30_dias(String cantidad_30_dias) {
        this.cantidad_30_dias = cantidad_30_dias;
    }

    public String getMonto_30_dias() {
        return monto_30_dias;
    }

    public void setMonto_30_dias(String monto_30_dias) {
        this.monto_30_dias = monto_30_dias;
    }

    public String getCantidad_90_dias() {
        return cantidad_90_dias;
    }

    public void setCantidad_90_dias(String cantidad_90_dias) {
        this.cantidad_90_dias = cantidad_90_dias;
    }

    public String getMonto_90_dias() {
        return monto_90_dias;
    }

    public void setMonto_90_dias(String monto_90_dias) {
        this.monto_90_dias = monto_90_dias;
    }

    public String getCantidad_365_dias() {
        return cantidad_365_dias;
    }

    public void setCantidad_365_dias(String cantidad_365_dias) {
        this.cantidad_365_dias = cantidad_365_dias;
    }

    public String getMonto_365_dias() {
        return monto_365_dias;
    }

    public void setMonto_365_dias(String monto_365_dias) {
        this.monto_365_dias = monto_365_dias;
    }

    public String getTotal() {
        return Total;
    }

    /**
     * Assigns the capitalized Total field. The parameter's lowercase name keeps it distinct from
     * the field without needing this.
     */
    public void setTotal(String total) {
        Total = total;
    }
}
