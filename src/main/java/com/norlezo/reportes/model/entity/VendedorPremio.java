/*
 * Holds a string and a list of VendedorPremioDetalle entries and moves them across Android
 * parcels. writeToParcel and the Parcel constructor mirror each other, and CREATOR links the two.
 * The class is also marked Serializable.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class VendedorPremio implements Parcelable, Serializable {

    private String vendedor;
    private List<VendedorPremioDetalle> detalle;

    public VendedorPremio(){

    }

    public VendedorPremio(Parcel in){
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel: the string first, then the list.
        dest.writeString(vendedor);
        dest.writeList(detalle);
    }

    private void readFromParcel(Parcel in) {
        vendedor = in.readString();
        // The class loader lets the parcel rebuild list elements of that type; the result is an
        // untyped ArrayList assigned to the list field.
        detalle = in.readArrayList(VendedorPremioDetalle.class.getClassLoader());
    }

    /**
     * Android rebuilds instances from a parcel through this static field, which must be named
     * CREATOR.
     */
    public static final Parcelable.Creator<VendedorPremio> CREATOR = new Parcelable.Creator<VendedorPremio>() {

        @Override
        public VendedorPremio createFromParcel(Parcel source) {
            return new VendedorPremio(source);
        }

        @Override
        public VendedorPremio[] newArray(int size) {
            return new VendedorPremio[size];
        }

    };

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public List<VendedorPremioDetalle> getDetalle() {
        return detalle;
    }

    public void setDetalle(List<VendedorPremioDetalle> detalle) {
        this.detalle = detalle;
    }
}
