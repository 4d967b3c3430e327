/*
 * Parcelable record holding a long id and fifteen string fields, passed between Android components
 * through a Parcel. writeToParcel and readFromParcel share one field order, and CREATOR routes
 * unparcelling through the Parcel constructor, so that order is the only contract between sender
 * and receiver. Values such as monto, fecha and anulado stay as text and are not parsed or checked
 * here.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Remito implements Parcelable {
    /**
     * id is a long and separate from the string remito_id. Both are copied through the parcel
     * independently, and nothing keeps them in step.
     */
    private long id;
    private String remito_id;
    private String fecha;
    private String comprobante;
    private String cuit;
    private String razon_social;
    private String tipo_comprobante;
    private String punto_venta;
    private String numero_comprobante;
    private String cliente;
    private String monto;
    private String pdf;
    private String usuario;
    private String fecha_alta;
    /**
     * Held as a string rather than a boolean, so whatever text arrives is kept as is and callers
     * must interpret it.
     */
    private String anulado;
    private String pedido;

    /**
     * Leaves id at 0 and all strings null until setters fill them.
     */
    public Remito() {
    }

    /**
     * Expects a Parcel produced by this class's writeToParcel; reading data with another layout
     * shifts every field.
     */
    public Remito(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(remito_id);
        dest.writeString(fecha);
        dest.writeString(comprobante);
        dest.writeString(cuit);
        dest.writeString(razon_social);
        dest.writeString(tipo_comprobante);
        dest.writeString(punto_venta);
        dest.writeString(numero_comprobante);
        dest.writeString(cliente);
        dest.writeString(monto);
        dest.writeString(pdf);
        dest.writeString(usuario);
        dest.writeString(fecha_alta);
        dest.writeString(anulado);
        dest.writeString(pedido);
    }

    /**
     * Public static final CREATOR is the name Android looks up. createFromParcel delegates to the
     * Parcel constructor, and newArray returns null-filled arrays.
     */
    public static final Creator<Remito> CREATOR = new Creator<Remito>() {
        @Override
        public Remito createFromParcel(Parcel in) {
            return new Remito(in);
        }

        @Override
        public Remito[] newArray(int size) {
            return new Remito[size];
        }
    };

    /**
     * Mirror of writeToParcel: one readLong, then fifteen readString calls in the same order. A
     * null that was written comes back as null.
     */
    private void readFromParcel(Parcel in){
        id = in.readLong();
        remito_id = in.readString();
        fecha = in.readString();
        comprobante = in.readString();
        cuit = in.readString();
        razon_social = in.readString();
        tipo_comprobante = in.readString();
        punto_venta = in.readString();
        numero_comprobante = in.readString();
        cliente = in.readString();
        monto = in.readString();
        pdf = in.readString();
        usuario = in.readString();
        fecha_alta = in.readString();
        anulado = in.readString();
        pedido = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getTipo_comprobante() {
        return tipo_comprobante;
    }

    public void setTipo_comprobante(String tipo_comprobante) {
        this.tipo_comprobante = tipo_comprobante;
    }

    public String getPunto_venta() {
        return punto_venta;
    }

    public void setPunto_venta(String punto_venta) {
        this.punto_venta = punto_venta;
    }

    public String getNumero_comprobante() {
        return numero_comprobante;
    }

    public void setNumero_comprobante(String numero_comprobante) {
        this.numero_comprobante = numero_comprobante;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getFecha_alta() {
        return fecha_alta;
    }

    public void setFecha_alta(String fecha_alta) {
        this.fecha_alta = fecha_alta;
    }

    public String getAnulado() {
        return anulado;
    }

    public void setAnulado(String anulado) {
        this.anulado = anulado;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getMonto() {
        return monto;
    }

    public void setMonto(String monto) {
        this.monto = monto;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    /**
     * Accessor order differs from declaration and parcel order; only writeToParcel and
     * readFromParcel fix the wire layout.
     */
    public String getRemito_id() {
        return remito_id;
    }

    public void setRemito_id(String remito_id) {
        this.remito_id = remito_id;
    }

    public String getComprobante() {
        return comprobante;
    }

    public void setComprobante(String comprobante) {
        this.comprobante = comprobante;
    }

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public String getRazon_social() {
        return razon_social;
    }

    public void setRazon_social(String razon_social) {
        this.razon_social = razon_social;
    }
}
