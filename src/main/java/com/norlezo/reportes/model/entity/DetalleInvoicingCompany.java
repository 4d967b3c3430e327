/*
 * Carries one company's invoicing figures for a period between screens as a Parcel. The three
 * Strings are written first and the three Doubles after, in the order readFromParcel expects. Only
 * empresa can change after construction.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Invoicing of one company in one period: invoice count and the net, VAT and total amounts as
 * Doubles. setEmpresa lets the screen label the totals row.
 */
public class DetalleInvoicingCompany implements Parcelable {

    private String periodo;
    private String empresa;
    private String facturas;
    /**
     * A boxed Double, so the amount can be null, and unboxing a null from getNeto, getIva or
     * getTotal into double throws NullPointerException.
     */
    private Double neto;
    private Double iva;
    private Double total;

    public DetalleInvoicingCompany() {
    }

    public DetalleInvoicingCompany(Parcel in) {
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
        dest.writeString(empresa);
        dest.writeString(facturas);
        // writeValue tags each entry with its type and records null as a null tag, so a null
        // Double survives the round trip, which writeDouble could not do.
        dest.writeValue(neto);
        dest.writeValue(iva);
        dest.writeValue(total);
    }

    private void readFromParcel(Parcel in) {
        periodo = in.readString();
        empresa = in.readString();
        facturas = in.readString();
        // readValue returns Object, hence the cast, and a null written above comes back as null.
        neto = (Double) in.readValue(Double.class.getClassLoader());
        iva = (Double) in.readValue(Double.class.getClassLoader());
        total = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<DetalleInvoicingCompany> CREATOR = new Parcelable.Creator<DetalleInvoicingCompany>() {

        @Override
        public DetalleInvoicingCompany createFromParcel(Parcel source) {
            return new DetalleInvoicingCompany(source);
        }

        @Override
        public DetalleInvoicingCompany[] newArray(int size) {
            return new DetalleInvoicingCompany[size];
        }
    };

    public String getPeriodo() {
        return periodo;
    }

    public String getEmpresa() {
        return empresa;
    }

    /**
     * Changes only this instance; a copy parcelled earlier keeps the old name.
     */
    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getFacturas() {
        return facturas;
    }

    public Double getNeto() {
        return neto;
    }

    public Double getIva() {
        return iva;
    }

    public Double getTotal() {
        return total;
    }
}
