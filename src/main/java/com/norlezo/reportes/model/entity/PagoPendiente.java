/*
 * Carries one client's outstanding balance as five Strings. Even the order count and the amount
 * owed stay as text, so callers parse them if they need numbers. The Parcel constructor restores
 * the fields in the order writeToParcel wrote them: cuit, cliente, razon_social, pedidos, total.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Client with orders pending payment: CUIT, names, number of orders and the USD total owed.
 * Parcelable because the list goes through a Bundle.
 */
public class PagoPendiente implements Parcelable {

    private String cuit;
    private String cliente;
    private String razon_social;
    private String pedidos;
    private String total;

    /**
     * Leaves all five fields null, and with no setters they stay null unless filled by other
     * means.
     */
    public PagoPendiente() {
    }

    public PagoPendiente(Parcel in) {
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
        // If pedidos and total were swapped here without the same change in readFromParcel, the
        // order count would come back holding the amount owed, and the reverse.
        dest.writeString(cuit);
        dest.writeString(cliente);
        dest.writeString(razon_social);
        dest.writeString(pedidos);
        dest.writeString(total);
    }

    private void readFromParcel(Parcel in) {
        cuit = in.readString();
        cliente = in.readString();
        razon_social = in.readString();
        pedidos = in.readString();
        total = in.readString();
    }

    /**
     * Android finds this factory by the name CREATOR when it unpacks the list from a Bundle.
     */
    public static final Parcelable.Creator<PagoPendiente> CREATOR = new Parcelable.Creator<PagoPendiente>() {

        @Override
        public PagoPendiente createFromParcel(Parcel source) {
            return new PagoPendiente(source);
        }

        @Override
        public PagoPendiente[] newArray(int size) {
            return new PagoPendiente[size];
        }
    };

    public String getCuit() {
        return cuit;
    }

    public String getCliente() {
        return cliente;
    }

    public String getRazon_social() {
        return razon_social;
    }

    public String getPedidos() {
        return pedidos;
    }

    public String getTotal() {
        return total;
    }
}
