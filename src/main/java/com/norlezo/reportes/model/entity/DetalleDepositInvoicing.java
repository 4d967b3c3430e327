/*
 * Holds one detail row of five string fields and flattens it into a Parcel. DepositInvoicing keeps
 * a list of these, and when that list is unparceled each element is recreated through the CREATOR
 * here, using this class's loader. The no-argument constructor with setters builds rows by hand,
 * while the Parcel constructor rebuilds them.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DetalleDepositInvoicing  implements Parcelable {

    private String periodo;
    private String empresa;
    private String facturacion;
    private String ingresos;
    private String diferencia;

    /**
     * Reads fields from wherever the Parcel currently points, so it must be handed the Parcel at
     * the start of this row's data.
     */
    public DetalleDepositInvoicing(Parcel _source) {
        readFromParcel(_source);
    }

    public DetalleDepositInvoicing() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order periodo, empresa, facturacion, ingresos, diferencia must match readFromParcel.
        // Because DepositInvoicing writes these rows inside its list, a mismatch here makes every
        // row in that list come back with shifted values.
        parcel.writeString(periodo);
        parcel.writeString(empresa);
        parcel.writeString(facturacion);
        parcel.writeString(ingresos);
        parcel.writeString(diferencia);
    }

    private void readFromParcel(Parcel parcel) {
        periodo = parcel.readString();
        empresa = parcel.readString();
        facturacion = parcel.readString();
        ingresos = parcel.readString();
        diferencia = parcel.readString();
    }

    /**
     * Used both directly and by the Parcel when it rebuilds list entries of DepositInvoicing;
     * newArray returns a null-filled array.
     */
    public static final Creator<DetalleDepositInvoicing> CREATOR = new Creator() {
        public DetalleDepositInvoicing createFromParcel(Parcel in) {
            return new DetalleDepositInvoicing(in);
        }

        public DetalleDepositInvoicing[] newArray(int size) {
            return new DetalleDepositInvoicing[size];
        }
    };

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getFacturacion() {
        return facturacion;
    }

    public void setFacturacion(String facturacion) {
        this.facturacion = facturacion;
    }

    public String getIngresos() {
        return ingresos;
    }

    public void setIngresos(String ingresos) {
        this.ingresos = ingresos;
    }

    public String getDiferencia() {
        return diferencia;
    }

    /**
     * diferencia is stored as given; nothing here checks it against facturacion and ingresos.
     */
    public void setDiferencia(String diferencia) {
        this.diferencia = diferencia;
    }
}
