/*
 * Holds four report filter values as nullable Strings, changed through setters and passed between
 * screen states as a Parcel. The Parcel is written and read in the fixed order codigo, periodo,
 * categoria, orden. A new instance has every field null.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filter of the products-without-sales report: product code, period, category and order (sent as
 * ordenar). Parcelable because the screen keeps it in its saved state.
 */
public class FilterSinVentas implements Parcelable {

    private String codigo;
    private String periodo;
    private String categoria;
    private String orden;

    public FilterSinVentas() {
    }

    public FilterSinVentas(Parcel in) {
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
        // Null values are allowed here and readString returns them as null, so a filter left unset
        // stays unset after restore.
        dest.writeString(codigo);
        dest.writeString(periodo);
        dest.writeString(categoria);
        dest.writeString(orden);
    }

    /**
     * Must read the four values in exactly the order they were written, because the Parcel stores
     * positions, not names. Reading periodo first, for example, would put the code into the
     * period.
     */
    private void readFromParcel(Parcel in) {
        codigo = in.readString();
        periodo = in.readString();
        categoria = in.readString();
        orden = in.readString();
    }

    /**
     * The platform finds this field by name when it restores the saved state.
     */
    public static final Parcelable.Creator<FilterSinVentas> CREATOR = new Parcelable.Creator<FilterSinVentas>() {

        @Override
        public FilterSinVentas createFromParcel(Parcel source) {
            return new FilterSinVentas(source);
        }

        @Override
        public FilterSinVentas[] newArray(int size) {
            return new FilterSinVentas[size];
        }
    };

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getOrden() {
        return orden;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }
}
