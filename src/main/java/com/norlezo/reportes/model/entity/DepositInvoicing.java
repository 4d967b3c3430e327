/*
 * Groups three header strings with a list of DetalleDepositInvoicing rows and lets the whole group
 * travel as a Parcel. writeToParcel writes the strings and then the list, and readFromParcel reads
 * them back in that order. The list elements are rebuilt using the element class's loader. The
 * class also declares Serializable.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class DepositInvoicing implements Parcelable, Serializable {

    private String empresa;
    private String empresa_cuit;
    private String empresa_nombre_corto;
    private List<DetalleDepositInvoicing> detalle;

    public DepositInvoicing(Parcel _source) {
        readFromParcel(_source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(empresa);
        parcel.writeString(empresa_cuit);
        parcel.writeString(empresa_nombre_corto);
        // writeList records a length followed by each element. A null list is recorded as such and
        // comes back as null from readArrayList.
        parcel.writeList(detalle);
    }

    private void readFromParcel(Parcel parcel) {
        empresa = parcel.readString();
        empresa_cuit = parcel.readString();
        empresa_nombre_corto = parcel.readString();
        // The element class's loader lets the Parcel find DetalleDepositInvoicing.CREATOR for each
        // entry. The result is a new ArrayList, not the list that was written.
        detalle = parcel.readArrayList(com.norlezo.reportes.model.entity.DetalleDepositInvoicing.class.getClassLoader());
    }

    public static final Creator<DepositInvoicing> CREATOR = new Creator() {
        public DepositInvoicing createFromParcel(Parcel in) {
            return new DepositInvoicing(in);
        }

        public DepositInvoicing[] newArray(int size) {
            return new DepositInvoicing[size];
        }
    };

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getEmpresa_cuit() {
        return empresa_cuit;
    }

    public void setEmpresa_cuit(String empresa_cuit) {
        this.empresa_cuit = empresa_cuit;
    }

    public String getEmpresa_nombre_corto() {
        return empresa_nombre_corto;
    }

    public void setEmpresa_nombre_corto(String empresa_nombre_corto) {
        this.empresa_nombre_corto = empresa_nombre_corto;
    }

    public List<DetalleDepositInvoicing> getDetalle() {
        return detalle;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * here.
     */
    public void setDetalle(List<DetalleDepositInvoicing> detalle) {
        this.detalle = detalle;
    }
}
