package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filter of the sales-by-seller reports: currency and period for the general report, seller
 * (usuario, sent as vendedor) and year for the yearly and weekly ones. Parcelable because the
 * screens keep it in their saved state.
 */
public class FilterSalesBySellers implements Parcelable {

    private String moneda;
    private String periodo;
    private String usuario;
    private String anio;

    public FilterSalesBySellers() {
    }

    public FilterSalesBySellers(Parcel in) {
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
        dest.writeString(moneda);
        dest.writeString(periodo);
        dest.writeString(usuario);
        dest.writeString(anio);
    }

    private void readFromParcel(Parcel in) {
        moneda = in.readString();
        periodo = in.readString();
        usuario = in.readString();
        anio = in.readString();
    }

    public static final Parcelable.Creator<FilterSalesBySellers> CREATOR = new Parcelable.Creator<FilterSalesBySellers>() {

        @Override
        public FilterSalesBySellers createFromParcel(Parcel source) {
            return new FilterSalesBySellers(source);
        }

        @Override
        public FilterSalesBySellers[] newArray(int size) {
            return new FilterSalesBySellers[size];
        }
    };

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }
}
