package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Per-company line of a VentaFacturacion period: company short name, invoice count, total and the
 * company's share (porcentaje, with a dot as decimal separator). Parcelable because
 * VentaFacturacion writes its detail list.
 */
public class Detalle implements Parcelable {

    private String empresa_nombre_corto;
    private String cantidad_facturas;
    private String total;
    private String porcentaje;

    public Detalle() {
    }

    public Detalle(Parcel in) {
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
        dest.writeString(empresa_nombre_corto);
        dest.writeString(cantidad_facturas);
        dest.writeString(total);
        dest.writeString(porcentaje);
    }

    private void readFromParcel(Parcel in) {
        empresa_nombre_corto = in.readString();
        cantidad_facturas = in.readString();
        total = in.readString();
        porcentaje = in.readString();
    }

    public static final Parcelable.Creator<Detalle> CREATOR = new Parcelable.Creator<Detalle>() {

        @Override
        public Detalle createFromParcel(Parcel source) {
            return new Detalle(source);
        }

        @Override
        public Detalle[] newArray(int size) {
            return new Detalle[size];
        }
    };

    public String getEmpresa_nombre_corto() {
        return empresa_nombre_corto;
    }

    public String getCantidad_facturas() {
        return cantidad_facturas;
    }

    public String getTotal() {
        return total;
    }

    public String getPorcentaje() {
        return porcentaje;
    }
}
