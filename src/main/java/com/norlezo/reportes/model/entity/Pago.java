/*
 * Carries one payment as seventeen Strings that are read only through getters; the one writer of
 * the fields in this class is readFromParcel. Parcelling runs writeToParcel, then
 * CREATOR.createFromParcel, then the Parcel constructor, then readFromParcel, which must read the
 * seventeen strings in exactly the order they were written. Amounts, the rate and the verified
 * flag stay as text, so any parsing, arithmetic or comparison falls to the caller.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment registered for an order. All values are Strings: amounts, dollar rate, dates, the
 * verified flag and the voucher file name (comprobante). descipcion_completa keeps the API's
 * spelling. Parcelable because payments go through Bundles and PedidoDetalleResponse writes them.
 */
public class Pago implements Parcelable {

    private String id;
    private String pedido_id;
    private String cliente_nombre;
    private String vendedor;
    private String fecha_pago;
    private String tipo_pago;
    private String moneda;
    private String monto;
    private String monto_usd;
    private String cotizacion_dolar;
    private String descripcion;
    private String descipcion_completa;
    private String detalle;
    private String deposito_banco;
    private String deposito_cuenta;
    private String comprobante;
    private String pago_verificado;

    /**
     * Leaves every field null, so every getter returns null until the fields are filled by other
     * means, since the class declares no setters.
     */
    public Pago() {
    }

    /**
     * CREATOR calls this constructor, and it hands off to readFromParcel so that the read order is
     * kept in one place.
     */
    public Pago(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only Strings and no file descriptors, so no special
        // content flags apply.
        return 0;
    }

    /**
     * readFromParcel reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. If monto were written before moneda
        // while the reader kept its order, the amount would come back in moneda and the currency
        // in monto. A null field is written as a null string and reads back as null, so an
        // incomplete payment survives the round trip unchanged.
        dest.writeString(id);
        dest.writeString(pedido_id);
        dest.writeString(cliente_nombre);
        dest.writeString(vendedor);
        dest.writeString(fecha_pago);
        dest.writeString(tipo_pago);
        dest.writeString(moneda);
        dest.writeString(monto);
        dest.writeString(monto_usd);
        dest.writeString(cotizacion_dolar);
        dest.writeString(descripcion);
        dest.writeString(descipcion_completa);
        dest.writeString(detalle);
        dest.writeString(deposito_banco);
        dest.writeString(deposito_cuenta);
        dest.writeString(comprobante);
        // pago_verificado is the last slot written, so readFromParcel must read it last as well.
        dest.writeString(pago_verificado);
    }

    /**
     * Mirrors writeToParcel with seventeen readString calls in the same order. It is private
     * because only the Parcel constructor uses it.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        pedido_id = in.readString();
        cliente_nombre = in.readString();
        vendedor = in.readString();
        fecha_pago = in.readString();
        tipo_pago = in.readString();
        moneda = in.readString();
        monto = in.readString();
        monto_usd = in.readString();
        cotizacion_dolar = in.readString();
        descripcion = in.readString();
        descipcion_completa = in.readString();
        detalle = in.readString();
        deposito_banco = in.readString();
        deposito_cuenta = in.readString();
        comprobante = in.readString();
        pago_verificado = in.readString();
    }

    /**
     * Android finds this factory through the field name CREATOR when it rebuilds Pago objects from
     * a Parcel or Bundle.
     */
    public static final Parcelable.Creator<Pago> CREATOR = new Parcelable.Creator<Pago>() {

        @Override
        public Pago createFromParcel(Parcel source) {
            return new Pago(source);
        }

        @Override
        public Pago[] newArray(int size) {
            // Allocates an array of nulls of the requested size, which the caller then fills.
            return new Pago[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getPedido_id() {
        return pedido_id;
    }

    public String getCliente_nombre() {
        return cliente_nombre;
    }

    public String getVendedor() {
        return vendedor;
    }

    public String getFecha_pago() {
        return fecha_pago;
    }

    public String getTipo_pago() {
        return tipo_pago;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getMonto() {
        return monto;
    }

    public String getMonto_usd() {
        return monto_usd;
    }

    public String getCotizacion_dolar() {
        return cotizacion_dolar;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescipcion_completa() {
        return descipcion_completa;
    }

    public String getDetalle() {
        return detalle;
    }

    public String getDeposito_banco() {
        return deposito_banco;
    }

    public String getDeposito_cuenta() {
        return deposito_cuenta;
    }

    public String getComprobante() {
        return comprobante;
    }

    /**
     * Returns the flag as text rather than a boolean, so callers must compare the string
     * themselves.
     */
    public String getPago_verificado() {
        return pago_verificado;
    }
}
