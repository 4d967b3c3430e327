/*
 * Holds the full detail of one order: client, seller, the order itself, its products, payments,
 * delivery photos, notes, an Api object and an error message. It implements Parcelable so the
 * detail can travel between Android components. writeToParcel writes the three single objects,
 * then the four lists, then api and error. readFromParcel, called from the Parcel constructor that
 * CREATOR uses, reads them in the same sequence. The Parcel stores values by position only, so
 * adding or moving a field in one method without the other would misread every value after it.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Delivery;
import com.norlezo.reportes.model.entity.Nota;
import com.norlezo.reportes.model.entity.Pago;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.Vendedor;

import java.util.List;

public class PedidoDetalleResponse implements Parcelable {

    /**
     * Single objects are flattened with writeParcelable, so each of these types must itself be
     * Parcelable.
     */
    private Cliente cliente;
    private Vendedor vendedor;
    private Pedido pedido;
    /**
     * The list fields are flattened with writeList. Each element must be a type that Parcel can
     * write, such as a Parcelable.
     */
    private List<Producto> pedido_productos;
    private List<Pago> pedido_pagos;
    private List<Delivery> fotos_entrega;
    private List<Nota> notas;
    private Api api;
    private String error;

    @Override
    public int describeContents() {
        // Zero means no file descriptors are part of the flattened data.
        return 0;
    }

    /**
     * This is the only constructor, so instances are filled from a Parcel.
     */
    public PedidoDetalleResponse(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in the order writeToParcel writes: cliente, vendedor, pedido, the four lists, api,
     * then error. Any null single object or list that was written comes back as null.
     */
    private void readFromParcel(Parcel in) {
        cliente = in.readParcelable(Cliente.class.getClassLoader());
        vendedor = in.readParcelable(Vendedor.class.getClassLoader());
        pedido = in.readParcelable(Pedido.class.getClassLoader());
        // Each list is loaded with the class loader of its element type. The result is a new
        // ArrayList.
        pedido_productos = in.readArrayList(Producto.class.getClassLoader());
        pedido_pagos = in.readArrayList(Pago.class.getClassLoader());
        fotos_entrega = in.readArrayList(Delivery.class.getClassLoader());
        notas = in.readArrayList(Nota.class.getClassLoader());
        api = in.readParcelable(Api.class.getClassLoader());
        // error is read last because writeToParcel writes it last. This differs from the other
        // responses, where error comes before api.
        error = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence here is the contract with readFromParcel. Keep the two lists of calls
        // in matching order.
        dest.writeParcelable(this.cliente, flags);
        dest.writeParcelable(this.vendedor, flags);
        dest.writeParcelable(this.pedido, flags);
        dest.writeList(this.pedido_productos);
        dest.writeList(this.pedido_pagos);
        dest.writeList(this.fotos_entrega);
        dest.writeList(this.notas);
        dest.writeParcelable(this.api, flags);
        dest.writeString(this.error);
    }

    public static final Parcelable.Creator<PedidoDetalleResponse> CREATOR
            = new Parcelable.Creator<PedidoDetalleResponse>() {
        public PedidoDetalleResponse createFromParcel(Parcel in) {
            return new PedidoDetalleResponse(in);
        }

        public PedidoDetalleResponse[] newArray(int size) {
            return new PedidoDetalleResponse[size];
        }
    };

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public List<Producto> getPedido_productos() {
        return pedido_productos;
    }

    public void setPedido_productos(List<Producto> pedido_productos) {
        this.pedido_productos = pedido_productos;
    }

    public List<Pago> getPedido_pagos() {
        return pedido_pagos;
    }

    public void setPedido_pagos(List<Pago> pedido_pagos) {
        this.pedido_pagos = pedido_pagos;
    }

    public List<Delivery> getFotos_entrega() {
        return fotos_entrega;
    }

    public void setFotos_entrega(List<Delivery> fotos_entrega) {
        this.fotos_entrega = fotos_entrega;
    }

    public List<Nota> getNotas() {
        return notas;
    }

    public void setNotas(List<Nota> notas) {
        this.notas = notas;
    }

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
