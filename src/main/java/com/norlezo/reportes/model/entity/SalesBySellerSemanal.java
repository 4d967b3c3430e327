/*
 * Parcelable row of ten strings: a semana label with start and end dates, counts of pedidos and
 * clientes, two pairs of amount and currency, and vendedor. writeToParcel and readFromParcel walk
 * them in one order. CREATOR rebuilds each instance through the Parcel constructor, which is the
 * only constructor.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesBySellerSemanal implements Parcelable {
    private String semana;
    /**
     * Dates are text. Nothing checks that fecha_inicio comes before fecha_fin or that the dates
     * match semana.
     */
    private String fecha_inicio;
    private String fecha_fin;
    private String cantidad_pedidos;
    private String cantidad_clientes;
    /**
     * Each amount is stored beside its own currency string. The two amounts are independent and
     * are never converted or summed here.
     */
    private String monto_total_usd;
    private String moneda_usd;
    private String monto_total_ars;
    private String moneda_ars;
    private String vendedor;

    /**
     * Without a no-argument constructor, a new instance needs a Parcel already laid out by
     * writeToParcel.
     */
    public SalesBySellerSemanal(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(semana);
        dest.writeString(fecha_inicio);
        dest.writeString(fecha_fin);
        dest.writeString(cantidad_pedidos);
        dest.writeString(cantidad_clientes);
        dest.writeString(monto_total_usd);
        dest.writeString(moneda_usd);
        dest.writeString(monto_total_ars);
        dest.writeString(moneda_ars);
        dest.writeString(vendedor);
    }

    /**
     * Public static final CREATOR is what Android reads; newArray returns null-filled arrays.
     */
    public static final Creator<SalesBySellerSemanal> CREATOR = new Creator<SalesBySellerSemanal>() {
        @Override
        public SalesBySellerSemanal createFromParcel(Parcel in) {
            return new SalesBySellerSemanal(in);
        }

        @Override
        public SalesBySellerSemanal[] newArray(int size) {
            return new SalesBySellerSemanal[size];
        }
    };

    /**
     * Mirrors writeToParcel string for string; nulls survive the round trip as nulls.
     */
    private void readFromParcel(Parcel in){
        semana = in.readString();
        fecha_inicio = in.readString();
        fecha_fin = in.readString();
        cantidad_pedidos = in.readString();
        cantidad_clientes = in.readString();
        monto_total_usd = in.readString();
        moneda_usd = in.readString();
        monto_total_ars = in.readString();
        moneda_ars = in.readString();
        vendedor = in.readString();
    }

    public String getSemana() {
        return semana;
    }

    public void setSemana(String semana) {
        this.semana = semana;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public String getCantidad_pedidos() {
        return cantidad_pedidos;
    }

    public void setCantidad_pedidos(String cantidad_pedidos) {
        this.cantidad_pedidos = cantidad_pedidos;
    }

    public String getCantidad_clientes() {
        return cantidad_clientes;
    }

    public void setCantidad_clientes(String cantidad_clientes) {
        this.cantidad_clientes = cantidad_clientes;
    }

    public String getMonto_total_usd() {
        return monto_total_usd;
    }

    public void setMonto_total_usd(String monto_total_usd) {
        this.monto_total_usd = monto_total_usd;
    }

    public String getMoneda_usd() {
        return moneda_usd;
    }

    public void setMoneda_usd(String moneda_usd) {
        this.moneda_usd = moneda_usd;
    }

    public String getMonto_total_ars() {
        return monto_total_ars;
    }

    public void setMonto_total_ars(String monto_total_ars) {
        this.monto_total_ars = monto_total_ars;
    }

    public String getMoneda_ars() {
        return moneda_ars;
    }

    public void setMoneda_ars(String moneda_ars) {
        this.moneda_ars = moneda_ars;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }
}
