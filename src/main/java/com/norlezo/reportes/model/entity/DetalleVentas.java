/*
 * Holds one record, made of a pedido_id, a list of PedidoProducto entries and strings such as
 * fecha, cliente, vendedor, neto, iva, subtotal and cuit, and transfers it through an Android
 * Parcel. writeToParcel and readFromParcel form a matched pair, and their sequence, including the
 * int and the list at the head, defines the parceled layout. The CREATOR field lets Android
 * rebuild instances, after which plain getters and setters expose the state.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DetalleVentas implements Parcelable {
    /**
     * pedido_id is the only primitive field, so it is never null and defaults to 0.
     */
    private int pedido_id;
    private List<PedidoProducto> productos_pedidos;
    /**
     * cantidad is declared near the top but travels last in the parcel. A field's position in the
     * parcel is set by writeToParcel, not by where the field is declared.
     */
    private String cantidad;
    private String fecha;
    private String codigo_producto;
    private String cliente;
    private String vendedor;
    private String cuenta;
    private String cobrado;
    private String entregado;
    private String neto;
    private String iva;
    private String subtotal;
    private String cantidad_productos;
    private String medida;
    private String cuit;

    /**
     * This is the only declared constructor. It reads the int, the list and the strings from the
     * Parcel's current position.
     */
    public DetalleVentas(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The order is the id as an int, then the product list, then fourteen strings. readFromParcel
     * must consume them in exactly this order and with matching types. Reading the int as a string
     * would misalign everything after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pedido_id);
        // writeList writes the size and then each element through Parcel.writeValue, so every
        // PedidoProducto must be a type Parcel can write, such as a Parcelable. A null list is
        // written as a marker and comes back as null.
        dest.writeList(productos_pedidos);
        dest.writeString(fecha);
        dest.writeString(codigo_producto);
        dest.writeString(cliente);
        dest.writeString(vendedor);
        dest.writeString(cuenta);
        dest.writeString(cobrado);
        dest.writeString(entregado);
        dest.writeString(neto);
        dest.writeString(iva);
        dest.writeString(subtotal);
        dest.writeString(cantidad_productos);
        dest.writeString(medida);
        dest.writeString(cuit);
        dest.writeString(cantidad);
    }

    private void readFromParcel(Parcel in) {
        pedido_id = in.readInt();
        // readArrayList uses the PedidoProducto class loader to recreate the elements. The result
        // is an ArrayList, or null, whatever List implementation was originally set.
        productos_pedidos = in.readArrayList(PedidoProducto.class.getClassLoader());
        fecha = in.readString();
        codigo_producto = in.readString();
        cliente = in.readString();
        vendedor = in.readString();
        cuenta = in.readString();
        cobrado = in.readString();
        entregado = in.readString();
        neto = in.readString();
        iva = in.readString();
        subtotal = in.readString();
        cantidad_productos = in.readString();
        medida = in.readString();
        cuit = in.readString();
        // cantidad is read last because it was written last. Moving it up on one side only would
        // swap its value with cuit's.
        cantidad = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to build instances from a Parcel, so the name
     * must not change.
     */
    public static final Parcelable.Creator<DetalleVentas> CREATOR = new Parcelable.Creator<DetalleVentas>() {

        @Override
        public DetalleVentas createFromParcel(Parcel source) {
            return new DetalleVentas(source);
        }

        @Override
        public DetalleVentas[] newArray(int size) {
            return new DetalleVentas[size];
        }
    };


    public int getPedido_id() {
        return pedido_id;
    }

    public void setPedido_id(int pedido_id) {
        this.pedido_id = pedido_id;
    }

    /**
     * This getter returns the stored list itself rather than a copy. Changing that list changes
     * what writeToParcel will later send.
     */
    public List<PedidoProducto> getProductos_pedidos() {
        return productos_pedidos;
    }

    public void setProductos_pedidos(List<PedidoProducto> productos_pedidos) {
        this.productos_pedidos = productos_pedidos;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getCodigo_producto() {
        return codigo_producto;
    }

    public void setCodigo_producto(String codigo_producto) {
        this.codigo_producto = codigo_producto;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getCuenta() {return cuenta;}
    public void setCuenta(String cuenta) {this.cuenta = cuenta;}

    public String getCobrado() {
        return cobrado;
    }

    public void setCobrado(String cobrado) {
        this.cobrado = cobrado;
    }

    public String getEntregado() {
        return entregado;
    }

    public void setEntregado(String entregado) { this.entregado = entregado;}

    public String getNeto() { return neto; }

    public void setNeto(String neto) {this.neto = neto;}

    public String getIva() {
        return iva;
    }

    public void setIva(String iva) { this.iva = iva; }


    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getCantidad_productos() {
        return cantidad_productos;
    }

    public void setCantidad_productos(String cantidad_productos) {
        this.cantidad_productos = cantidad_productos;
    }

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

}
