/*
 * Holds one period's sales, billing and iva totals as strings, and passes them between Android
 * components as a Parcel. writeToParcel and readFromParcel handle the same nine String fields in
 * the same order. CREATOR rebuilds instances through the Parcel constructor, which delegates to
 * readFromParcel.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IvaDifference implements Parcelable {

    /**
     * Every figure is a String, so any field may be null and still parcels without error. Any
     * parsing into numbers is left to the code that calls the getters.
     */
    private String periodo;
    private String anio;
    private String total_ventas;
    private String total_facturacion;
    private String total_iva_venta;
    private String total_iva_costo;
    private String total_iva_facturacion;
    private String diferecia_iva;
    private String  total_facturacion_neto;

    /**
     * This is the only declared constructor, so every instance starts from a Parcel.
     */
    public IvaDifference(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout, and readFromParcel must read the same nine
        // strings in the same sequence because a Parcel keeps no field names. Swapping two lines
        // on one side only, say total_ventas and total_facturacion, silently swaps those two
        // values after a round trip.
        dest.writeString(periodo);
        dest.writeString(anio);
        dest.writeString(total_ventas);
        dest.writeString(total_facturacion);
        dest.writeString(total_iva_venta);
        dest.writeString(total_iva_costo);
        dest.writeString(total_iva_facturacion);
        dest.writeString(diferecia_iva);
        dest.writeString(total_facturacion_neto);
    }

    private void readFromParcel(Parcel in){
        periodo = in.readString();
        anio = in.readString();
        total_ventas = in.readString();
        total_facturacion = in.readString();
        total_iva_venta = in.readString();
        total_iva_costo = in.readString();
        total_iva_facturacion = in.readString();
        diferecia_iva = in.readString();
        total_facturacion_neto = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when unparcelling the class. newArray
     * returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<IvaDifference> CREATOR= new Parcelable.Creator<IvaDifference>() {
        @Override
        public IvaDifference createFromParcel(Parcel in) {
            return new IvaDifference(in);
        }

        @Override
        public IvaDifference[] newArray(int size) {
            return new IvaDifference[size];
        }
    };

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public String getTotal_ventas() {
        return total_ventas;
    }

    public void setTotal_ventas(String total_ventas) {
        this.total_ventas = total_ventas;
    }

    public String getTotal_facturacion() {
        return total_facturacion;
    }

    public void setTotal_facturacion(String total_facturacion) {
        this.total_facturacion = total_facturacion;
    }

    public String getTotal_iva_venta() {
        return total_iva_venta;
    }

    public void setTotal_iva_venta(String total_iva_venta) {
        this.total_iva_venta = total_iva_venta;
    }

    public String getTotal_iva_costo() {
        return total_iva_costo;
    }

    public void setTotal_iva_costo(String total_iva_costo) {
        this.total_iva_costo = total_iva_costo;
    }

    public String getTotal_iva_facturacion() {
        return total_iva_facturacion;
    }

    public void setTotal_iva_facturacion(String total_iva_facturacion) {
        this.total_iva_facturacion = total_iva_facturacion;
    }

    public String getDiferecia_iva() {
        return diferecia_iva;
    }

    public void setDiferecia_iva(String diferecia_iva) {
        this.diferecia_iva = diferecia_iva;
    }

    public String getTotal_facturacion_neto() {
        return total_facturacion_neto;
    }

    public void setTotal_facturacion_neto(String total_facturacion_neto) {
        this.total_facturacion_neto = total_facturacion_neto;
    }
}
