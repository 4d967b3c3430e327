/*
 * Packs eleven product-related strings into an Android Parcel and rebuilds them from one. These
 * include producto, categoria_nombre, codigo_producto, counts such as vendidos and pedidos, and
 * values such as ventas, costo and ganancia. The parcel order follows writeToParcel, not the order
 * the fields are declared in, and readFromParcel must match it one to one. The fields are public
 * and also have getters and setters, so both paths read or change the same state.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DetalleProducto implements Parcelable {

    /**
     * These fields are public and non-final, so code can assign them directly and bypass the
     * setters. Whatever they hold at that moment is what writeToParcel sends.
     */
    public String producto;
    public String ventas;
    public String categoria_nombre;
    public String vendidos;
    public String promedio;
    public String costo;
    public String ganancia;
    public String codigo_unico;
    public String pedidos;
    public String codigo_producto;
    public String lista;

    /**
     * This is the only declared constructor. It reads the whole object from the Parcel's current
     * position.
     */
    public DetalleProducto(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parceled order starts with categoria_nombre and codigo_producto, unlike the
        // declaration order. A new field must be added at the same position here and in
        // readFromParcel, or every later string shifts by one.
        dest.writeString(categoria_nombre);
        dest.writeString(codigo_producto);
        dest.writeString(producto);
        dest.writeString(codigo_unico);
        dest.writeString(pedidos);
        dest.writeString(vendidos);
        dest.writeString(ventas);
        dest.writeString(lista);
        dest.writeString(promedio);
        dest.writeString(costo);
        dest.writeString(ganancia);
    }

    private void readFromParcel(Parcel in) {
        categoria_nombre = in.readString();
        codigo_producto = in.readString();
        producto = in.readString();
        codigo_unico = in.readString();
        pedidos = in.readString();
        vendidos = in.readString();
        ventas = in.readString();
        lista = in.readString();
        promedio = in.readString();
        costo = in.readString();
        ganancia = in.readString();
    }

    /**
     * The Parcelable contract requires this field under exactly this name. Parcel finds it by
     * reflection to create instances.
     */
    public static final Parcelable.Creator<DetalleProducto> CREATOR = new Parcelable.Creator<DetalleProducto>() {

        @Override
        public DetalleProducto createFromParcel(Parcel source) {
            return new DetalleProducto(source);
        }

        @Override
        public DetalleProducto[] newArray(int size) {
            return new DetalleProducto[size];
        }
    };

    public String getCategoria_nombre() {
        return categoria_nombre;
    }

    public void setCategoria_nombre(String categoria_nombre) {
        this.categoria_nombre = categoria_nombre;
    }

    public String getCodigo_producto() {
        return codigo_producto;
    }

    public void setCodigo_producto(String codigo_producto) {
        this.codigo_producto = codigo_producto;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getCodigo_unico() {
        return codigo_unico;
    }

    public void setCodigo_unico(String codigo_unico) {
        this.codigo_unico = codigo_unico;
    }

    public String getPedidos() {
        return pedidos;
    }

    public void setPedidos(String pedidos) {
        this.pedidos = pedidos;
    }

    public String getVendidos() {
        return vendidos;
    }

    public void setVendidos(String vendidos) {
        this.vendidos = vendidos;
    }

    public String getVentas() {
        return ventas;
    }

    public void setVentas(String ventas) {
        this.ventas = ventas;
    }

    public String getLista() {
        return lista;
    }

    public void setLista(String lista) {
        this.lista = lista;
    }

    public String getPromedio() {
        return promedio;
    }

    public void setPromedio(String promedio) {
        this.promedio = promedio;
    }

    /**
     * Like the other accessors, these hold costo and ganancia as unchanged text, and any
     * arithmetic on them is left to callers.
     */
    public String getCosto() {return costo;}

    public void setCosto(String costo) {this.costo = costo; }

    public String getGanancia() {return ganancia; }

    public void setGanancia(String ganancia) {this.ganancia = ganancia; }
}
