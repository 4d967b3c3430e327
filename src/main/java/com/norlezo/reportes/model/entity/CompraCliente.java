/*
 * Carries seven public string fields and flattens them into a Parcel so an instance can pass
 * between Android components. writeToParcel and readFromParcel share one fixed field order, and
 * CREATOR rebuilds instances through the Parcel constructor, which is the only constructor the
 * class declares.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CompraCliente implements Parcelable {

    /**
     * The fields are public and are also exposed through getters and setters. Assigning them
     * directly skips no logic, since the setters only assign.
     */
    public String periodo;
    public String pedidos;
    public String monto_total_USD;
    public String monto_total_ARS;
    public String cotizacion;
    public String moneda_cotizacion;
    public String divisa;

    public CompraCliente(Parcel _source) {
        readFromParcel(_source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order, periodo through divisa, must match readFromParcel line for line. A
        // mismatch puts each later value into the wrong field, for example the USD total landing
        // in monto_total_ARS.
        parcel.writeString(periodo);
        parcel.writeString(pedidos);
        parcel.writeString(monto_total_USD);
        parcel.writeString(monto_total_ARS);
        parcel.writeString(cotizacion);
        parcel.writeString(moneda_cotizacion);
        parcel.writeString(divisa);
    }

    private void readFromParcel(Parcel parcel) {
        periodo = parcel.readString();
        pedidos = parcel.readString();
        monto_total_USD = parcel.readString();
        monto_total_ARS = parcel.readString();
        cotizacion = parcel.readString();
        moneda_cotizacion = parcel.readString();
        divisa = parcel.readString();
    }

    /**
     * The platform looks this field up by its exact name. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<CompraCliente> CREATOR = new Creator() {
        public CompraCliente createFromParcel(Parcel in) {
            return new CompraCliente(in);
        }

        public CompraCliente[] newArray(int size) {
            return new CompraCliente[size];
        }
    };

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getPedidos() {
        return pedidos;
    }

    public void setPedidos(String pedidos) {
        this.pedidos = pedidos;
    }

    public String getMonto_total_USD() {
        return monto_total_USD;
    }

    public void setMonto_total_USD(String monto_total_USD) {
        this.monto_total_USD = monto_total_USD;
    }

    public String getMonto_total_ARS() {
        return monto_total_ARS;
    }

    public void setMonto_total_ARS(String monto_total_ARS) {
        this.monto_total_ARS = monto_total_ARS;
    }

    public String getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(String cotizacion) {
        this.cotizacion = cotizacion;
    }

    public String getMoneda_cotizacion() {
        return moneda_cotizacion;
    }

    public void setMoneda_cotizacion(String moneda_cotizacion) {
        this.moneda_cotizacion = moneda_cotizacion;
    }

    public String getDivisa() {
        return divisa;
    }

    public void setDivisa(String divisa) {
        this.divisa = divisa;
    }
}
