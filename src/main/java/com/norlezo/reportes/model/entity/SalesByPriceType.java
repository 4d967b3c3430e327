/*
 * Parcelable row of one periodo string plus three groups of three strings, c1, c2 and c3, each
 * with a monto, a pedidos count and a porcentaje. writeToParcel writes these values and
 * readFromParcel reads them in one shared order. They are never parsed, totalled or cross-checked
 * here.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesByPriceType implements Parcelable {
    private String periodo;
    /**
     * Each group keeps amount, count and percentage as text. The three porcentaje values are not
     * checked to add up to anything.
     */
    private String ventas_c1_monto;
    private String ventas_c1_pedidos;
    private String ventas_c1_porcentaje;
    private String ventas_c2_monto;
    private String ventas_c2_pedidos;
    private String ventas_c2_porcentaje;
    private String ventas_c3_monto;
    private String ventas_c3_pedidos;
    private String ventas_c3_porcentaje;

    /**
     * This is the only constructor, so apart from later setter calls every instance starts from
     * Parcel data in this layout. With no no-argument constructor, none can be created empty in
     * this code.
     */
    public SalesByPriceType(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(periodo);
        dest.writeString(ventas_c1_monto);
        dest.writeString(ventas_c1_pedidos);
        dest.writeString(ventas_c1_porcentaje);
        dest.writeString(ventas_c2_monto);
        dest.writeString(ventas_c2_pedidos);
        dest.writeString(ventas_c2_porcentaje);
        dest.writeString(ventas_c3_monto);
        dest.writeString(ventas_c3_pedidos);
        dest.writeString(ventas_c3_porcentaje);
    }

    /**
     * The framework finds this under this exact public static final name. createFromParcel uses
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<SalesByPriceType> CREATOR = new Creator<SalesByPriceType>() {
        @Override
        public SalesByPriceType createFromParcel(Parcel in) {
            return new SalesByPriceType(in);
        }

        @Override
        public SalesByPriceType[] newArray(int size) {
            return new SalesByPriceType[size];
        }
    };

    /**
     * Ten readString calls mirroring writeToParcel. Any added field must go at the same position
     * in both methods.
     */
    private void readFromParcel(Parcel in){
        periodo = in.readString();
        ventas_c1_monto = in.readString();
        ventas_c1_pedidos = in.readString();
        ventas_c1_porcentaje = in.readString();
        ventas_c2_monto = in.readString();
        ventas_c2_pedidos = in.readString();
        ventas_c2_porcentaje = in.readString();
        ventas_c3_monto = in.readString();
        ventas_c3_pedidos = in.readString();
        ventas_c3_porcentaje = in.readString();
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    /**
     * The getter and setter pairs follow parcel order but play no part in it.
     */
    public String getVentas_c1_monto() {
        return ventas_c1_monto;
    }

    public void setVentas_c1_monto(String ventas_c1_monto) {
        this.ventas_c1_monto = ventas_c1_monto;
    }

    public String getVentas_c1_pedidos() {
        return ventas_c1_pedidos;
    }

    public void setVentas_c1_pedidos(String ventas_c1_pedidos) {
        this.ventas_c1_pedidos = ventas_c1_pedidos;
    }

    public String getVentas_c1_porcentaje() {
        return ventas_c1_porcentaje;
    }

    public void setVentas_c1_porcentaje(String ventas_c1_porcentaje) {
        this.ventas_c1_porcentaje = ventas_c1_porcentaje;
    }

    public String getVentas_c2_monto() {
        return ventas_c2_monto;
    }

    public void setVentas_c2_monto(String ventas_c2_monto) {
        this.ventas_c2_monto = ventas_c2_monto;
    }

    public String getVentas_c2_pedidos() {
        return ventas_c2_pedidos;
    }

    public void setVentas_c2_pedidos(String ventas_c2_pedidos) {
        this.ventas_c2_pedidos = ventas_c2_pedidos;
    }

    public String getVentas_c2_porcentaje() {
        return ventas_c2_porcentaje;
    }

    public void setVentas_c2_porcentaje(String ventas_c2_porcentaje) {
        this.ventas_c2_porcentaje = ventas_c2_porcentaje;
    }

    public String getVentas_c3_monto() {
        return ventas_c3_monto;
    }

    public void setVentas_c3_monto(String ventas_c3_monto) {
        this.ventas_c3_monto = ventas_c3_monto;
    }

    public String getVentas_c3_pedidos() {
        return ventas_c3_pedidos;
    }

    public void setVentas_c3_pedidos(String ventas_c3_pedidos) {
        this.ventas_c3_pedidos = ventas_c3_pedidos;
    }

    public String getVentas_c3_porcentaje() {
        return ventas_c3_porcentaje;
    }

    public void setVentas_c3_porcentaje(String ventas_c3_porcentaje) {
        this.ventas_c3_porcentaje = ventas_c3_porcentaje;
    }
}
