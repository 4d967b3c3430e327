/*
 * Carries one order product line as ten Strings, so quantity, money amounts, the earnings
 * percentage and the colour all stay as text, and any parsing falls to the caller. The only way
 * this class fills the fields is the Parcel constructor, reached through CREATOR.createFromParcel,
 * which replays the values in writeToParcel's order. With no setters, the object can only be read
 * through its getters once it is built.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product line of an order in the sales detail: quantity, measure, subtotal, total price, cost,
 * earnings and its percentage and colour. All Strings. Parcelable because DetalleVentas writes the
 * list.
 */
public class PedidoProducto implements Parcelable {

    private String codigo_unico;
    private String descripcion;
    private String cantidad;
    private String medida;
    private String subtotal;
    private String precio_total;
    private String costo;
    private String ganancia;
    private String porcentaje_ganancia;
    private String color_ganancia;

    /**
     * Every getter returns null for an instance built here until its fields are filled by other
     * means.
     */
    public PedidoProducto() {
    }

    public PedidoProducto(Parcel in) {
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
        // These writes set the layout, from codigo_unico first to color_ganancia tenth. When
        // several products share one parcel, each one stays aligned only if the reader takes
        // exactly ten strings in this order.
        dest.writeString(codigo_unico);
        dest.writeString(descripcion);
        dest.writeString(cantidad);
        dest.writeString(medida);
        dest.writeString(subtotal);
        dest.writeString(precio_total);
        dest.writeString(costo);
        dest.writeString(ganancia);
        dest.writeString(porcentaje_ganancia);
        dest.writeString(color_ganancia);
    }

    /**
     * Mirrors writeToParcel. One read missing or out of place would shift every value read after
     * it, including those of the next product in a parcelled list.
     */
    private void readFromParcel(Parcel in) {
        codigo_unico = in.readString();
        descripcion = in.readString();
        cantidad = in.readString();
        medida = in.readString();
        subtotal = in.readString();
        precio_total = in.readString();
        costo = in.readString();
        ganancia = in.readString();
        porcentaje_ganancia = in.readString();
        color_ganancia = in.readString();
    }

    /**
     * Android finds this factory by the name CREATOR when it rebuilds a list of products.
     */
    public static final Parcelable.Creator<PedidoProducto> CREATOR = new Parcelable.Creator<PedidoProducto>() {

        @Override
        public PedidoProducto createFromParcel(Parcel source) {
            return new PedidoProducto(source);
        }

        @Override
        public PedidoProducto[] newArray(int size) {
            return new PedidoProducto[size];
        }
    };

    public String getCodigo_unico() {
        return codigo_unico;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getCantidad() {
        return cantidad;
    }

    public String getMedida() {
        return medida;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getPrecio_total() {
        return precio_total;
    }

    public String getCosto() {
        return costo;
    }

    public String getGanancia() {
        return ganancia;
    }

    public String getPorcentaje_ganancia() {
        return porcentaje_ganancia;
    }

    public String getColor_ganancia() {
        return color_ganancia;
    }
}
