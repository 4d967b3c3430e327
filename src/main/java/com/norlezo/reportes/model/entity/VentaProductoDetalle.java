/*
 * Holds one row of the product-detail sales reports as sixteen String fields, including the
 * subtotals of the row's group, and carries it across Android components as a Parcelable.
 * writeToParcel and readFromParcel handle the fields in one fixed order. The Parcel constructor
 * calls readFromParcel, and CREATOR calls that constructor. The getters return the stored text
 * unchanged.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sales of one product in the product-detail reports (and the total rows): category, product,
 * description, colour, measure, currency, quantity, rolls, orders, clients, amount and average,
 * the subtotals of its group, and the discontinued flag. All Strings.
 */
public class VentaProductoDetalle implements Parcelable {

    private String categoria;
    private String producto;
    private String descripcion;
    private String color;
    private String medida;
    private String moneda;
    /**
     * cantidad, rollos, pedidos, clientes, monto and promedio are all text, so the caller must
     * parse them before doing any arithmetic.
     */
    private String cantidad;
    private String rollos;
    private String pedidos;
    private String clientes;
    private String monto;
    private String promedio;
    /**
     * Each row carries its group's subtotal_cantidad, subtotal_monto and subtotal_promedio next to
     * its own cantidad, monto and promedio. Nothing here computes them or checks them against the
     * rows.
     */
    private String subtotal_cantidad;
    private String subtotal_monto;
    private String subtotal_promedio;
    /**
     * discontinuo is a String, so callers test it by comparing text.
     */
    private String discontinuo;

    /**
     * Leaves every field null. The class has no setters.
     */
    public VentaProductoDetalle() {
    }

    /**
     * Called from CREATOR. It reads from the parcel's current position onward.
     */
    public VentaProductoDetalle(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only Strings.
        return 0;
    }

    /**
     * readFromParcel reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Slot order is the contract: categoria is slot 1, subtotal_promedio slot 15 and
        // discontinuo slot 16.
        dest.writeString(categoria);
        dest.writeString(producto);
        dest.writeString(descripcion);
        dest.writeString(color);
        dest.writeString(medida);
        dest.writeString(moneda);
        dest.writeString(cantidad);
        dest.writeString(rollos);
        dest.writeString(pedidos);
        dest.writeString(clientes);
        dest.writeString(monto);
        dest.writeString(promedio);
        dest.writeString(subtotal_cantidad);
        dest.writeString(subtotal_monto);
        dest.writeString(subtotal_promedio);
        dest.writeString(discontinuo);
    }

    private void readFromParcel(Parcel in) {
        // Reading in any other order would not fail. It would silently put, for example,
        // producto's text into categoria, so each read must mirror its write.
        categoria = in.readString();
        producto = in.readString();
        descripcion = in.readString();
        color = in.readString();
        medida = in.readString();
        moneda = in.readString();
        cantidad = in.readString();
        rollos = in.readString();
        pedidos = in.readString();
        clientes = in.readString();
        monto = in.readString();
        promedio = in.readString();
        subtotal_cantidad = in.readString();
        subtotal_monto = in.readString();
        subtotal_promedio = in.readString();
        discontinuo = in.readString();
    }

    /**
     * Android locates this by the name CREATOR, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<VentaProductoDetalle> CREATOR = new Parcelable.Creator<VentaProductoDetalle>() {

        @Override
        public VentaProductoDetalle createFromParcel(Parcel source) {
            return new VentaProductoDetalle(source);
        }

        @Override
        public VentaProductoDetalle[] newArray(int size) {
            // The array's elements start as null.
            return new VentaProductoDetalle[size];
        }
    };

    public String getCategoria() {
        return categoria;
    }

    public String getProducto() {
        return producto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getColor() {
        return color;
    }

    public String getMedida() {
        return medida;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getCantidad() {
        return cantidad;
    }

    public String getRollos() {
        return rollos;
    }

    public String getPedidos() {
        return pedidos;
    }

    public String getClientes() {
        return clientes;
    }

    public String getMonto() {
        return monto;
    }

    public String getPromedio() {
        return promedio;
    }

    public String getSubtotal_cantidad() {
        return subtotal_cantidad;
    }

    public String getSubtotal_monto() {
        return subtotal_monto;
    }

    public String getSubtotal_promedio() {
        return subtotal_promedio;
    }

    public String getDiscontinuo() {
        return discontinuo;
    }
}
