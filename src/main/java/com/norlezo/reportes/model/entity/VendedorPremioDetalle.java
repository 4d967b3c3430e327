/*
 * Holds one seller's pay for a period as five Strings that can be set one by one or restored from
 * a Parcel. Unlike most entities here, every field has a setter, so the same type serves both rows
 * read from data and rows built in code. Nothing here adds the values up: total is stored text,
 * not derived from sueldo and comision, so keeping it consistent is up to whoever sets it.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Salary, commission and total of a seller for one period. The setters let
 * VendedoresComisionesActivity copy the seller into each row and build the totals row.
 */
public class VendedorPremioDetalle implements Parcelable {

    private String vendedor;
    private String periodo;
    private String sueldo;
    private String comision;
    private String total;

    /**
     * Used for rows built in code. All five fields start null until their setters run.
     */
    public VendedorPremioDetalle() {
    }

    public VendedorPremioDetalle(Parcel in) {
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
        // Writes five strings in the order readFromParcel expects. A row with only some setters
        // called still parcels, with null in the unset slots.
        dest.writeString(vendedor);
        dest.writeString(periodo);
        dest.writeString(sueldo);
        dest.writeString(comision);
        dest.writeString(total);
    }

    private void readFromParcel(Parcel in) {
        vendedor = in.readString();
        periodo = in.readString();
        sueldo = in.readString();
        comision = in.readString();
        total = in.readString();
    }

    /**
     * Android finds this factory by the name CREATOR when it rebuilds rows from a Parcel.
     */
    public static final Parcelable.Creator<VendedorPremioDetalle> CREATOR = new Parcelable.Creator<VendedorPremioDetalle>() {

        @Override
        public VendedorPremioDetalle createFromParcel(Parcel source) {
            return new VendedorPremioDetalle(source);
        }

        @Override
        public VendedorPremioDetalle[] newArray(int size) {
            return new VendedorPremioDetalle[size];
        }
    };

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getSueldo() {
        return sueldo;
    }

    public void setSueldo(String sueldo) {
        this.sueldo = sueldo;
    }

    public String getComision() {
        return comision;
    }

    public void setComision(String comision) {
        this.comision = comision;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Stores whatever text it is given, without checking it against sueldo and comision. Setting
     * sueldo "100" and comision "20" leaves total null until setTotal("120") is called.
     */
    public void setTotal(String total) {
        this.total = total;
    }
}
