/*
 * Holds one product of the sales ranking: five String fields and a list of Periodo entries, each
 * holding a period's amount and quantity as text. Both the outer class and the nested Periodo are
 * Parcelable. The outer class writes its list with writeList, so each Periodo is written through
 * its own writeToParcel. When the list is read back, each entry is rebuilt through
 * Periodo.CREATOR.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Product of the sales ranking: code, title, stock, measure and currency, and its sales per period
 * (periodos, four periods and then the year).
 */
public class VentaRanking implements Parcelable {

    private String codigo_unico;
    private String titulo;
    /**
     * stock is text, not a number.
     */
    private String stock;
    private String medida;
    private String moneda;
    /**
     * Entries keep the order the list had when it was set.
     */
    private List<Periodo> periodos;

    public VentaRanking() {
    }

    public VentaRanking(Parcel in) {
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
        dest.writeString(codigo_unico);
        dest.writeString(titulo);
        dest.writeString(stock);
        dest.writeString(medida);
        dest.writeString(moneda);
        // Each Periodo is written with its class name followed by its own three Strings.
        dest.writeList(periodos);
    }

    private void readFromParcel(Parcel in) {
        codigo_unico = in.readString();
        titulo = in.readString();
        stock = in.readString();
        medida = in.readString();
        moneda = in.readString();
        // Periodo's class loader is passed so readArrayList can resolve the nested class and its
        // CREATOR.
        periodos = in.readArrayList(Periodo.class.getClassLoader());
    }

    public static final Parcelable.Creator<VentaRanking> CREATOR = new Parcelable.Creator<VentaRanking>() {

        @Override
        public VentaRanking createFromParcel(Parcel source) {
            return new VentaRanking(source);
        }

        @Override
        public VentaRanking[] newArray(int size) {
            return new VentaRanking[size];
        }
    };

    public String getCodigo_unico() {
        return codigo_unico;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getStock() {
        return stock;
    }

    public String getMedida() {
        return medida;
    }

    public String getMoneda() {
        return moneda;
    }

    /**
     * Returns the stored list itself, so changes to it affect this object.
     */
    public List<Periodo> getPeriodos() {
        return periodos;
    }

    /**
     * Sales of the product in one period of the ranking (the last one is the whole year, named
     * with "anio"): amount and quantity as Strings.
     */
    public static class Periodo implements Parcelable {

        private String periodo;
        private String monto;
        private String cantidad;

        public Periodo() {
        }

        public Periodo(Parcel in) {
            // Periodo reads its fields directly in this constructor instead of through a
            // readFromParcel method. The order periodo, monto, cantidad must match writeToParcel
            // below.
            periodo = in.readString();
            monto = in.readString();
            cantidad = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three slots in a fixed order: periodo, monto, cantidad.
            dest.writeString(periodo);
            dest.writeString(monto);
            dest.writeString(cantidad);
        }

        /**
         * readArrayList finds this field by the class name written with each element, so it must
         * stay public, static and final.
         */
        public static final Parcelable.Creator<Periodo> CREATOR = new Parcelable.Creator<Periodo>() {

            @Override
            public Periodo createFromParcel(Parcel source) {
                return new Periodo(source);
            }

            @Override
            public Periodo[] newArray(int size) {
                return new Periodo[size];
            }
        };

        public String getPeriodo() {
            return periodo;
        }

        public String getMonto() {
            return monto;
        }

        public String getCantidad() {
            return cantidad;
        }
    }
}
