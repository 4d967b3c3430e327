/*
 * Holds one client record and carries it between screens through a Parcel. No setter exists, so
 * apart from the Parcel constructor nothing in this class assigns a field, and an instance does
 * not change once built. writeToParcel and readFromParcel share one fixed sequence of seventeen
 * Strings followed by one int, and CREATOR rebuilds instances from that sequence.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Client as the API sends it (client lists, order detail, client by CUIT). Amounts, flags and the
 * current-account values are Strings ("1" marks a current account); incobrable is an int flag.
 * Parcelable because screens pass it in Bundles and PedidoDetalleResponse writes it.
 */
public class Cliente implements Parcelable {

    private String cuit;
    private String nombre;
    private String nombre_corto;
    private String nombre_completo;
    private String nombre_busquedas;
    private String razon_social;
    private String vendedor;
    private String tipo_precio;
    private String descuento;
    private String forma_pago;
    private String forma_entrega;
    private String direccion_comercial;
    private String direccion_entrega;
    private String comentarios;
    private String cuenta_corriente;
    private String cc_monto;
    private String cc_plazo;
    /**
     * A primitive int, so a Cliente made with the no-arg constructor and never filled holds 0
     * here, while the String fields stay null.
     */
    private int incobrable;

    public Cliente() {
    }

    /**
     * CREATOR calls this constructor. It must read the Parcel from the position where
     * writeToParcel started, or every field shifts.
     */
    public Cliente(Parcel in) {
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
        // writeString accepts null and readString returns it as null, so unset fields come back as
        // null rather than as empty text.
        dest.writeString(cuit);
        dest.writeString(nombre);
        dest.writeString(nombre_corto);
        dest.writeString(nombre_completo);
        dest.writeString(nombre_busquedas);
        dest.writeString(razon_social);
        dest.writeString(vendedor);
        dest.writeString(tipo_precio);
        dest.writeString(descuento);
        dest.writeString(forma_pago);
        dest.writeString(forma_entrega);
        dest.writeString(direccion_comercial);
        dest.writeString(direccion_entrega);
        dest.writeString(comentarios);
        dest.writeString(cuenta_corriente);
        dest.writeString(cc_monto);
        dest.writeString(cc_plazo);
        // Written last to match the final readInt. Moving it in only one of the two methods makes
        // readInt consume a String slot and shifts every value read after it.
        dest.writeInt(incobrable);
    }

    /**
     * The Parcel holds positions, not names, so each read must match the write at the same index.
     * For example, swapping nombre and nombre_corto here alone would put the short name into
     * nombre and the full name into nombre_corto, and no error would be raised.
     */
    private void readFromParcel(Parcel in) {
        cuit = in.readString();
        nombre = in.readString();
        nombre_corto = in.readString();
        nombre_completo = in.readString();
        nombre_busquedas = in.readString();
        razon_social = in.readString();
        vendedor = in.readString();
        tipo_precio = in.readString();
        descuento = in.readString();
        forma_pago = in.readString();
        forma_entrega = in.readString();
        direccion_comercial = in.readString();
        direccion_entrega = in.readString();
        comentarios = in.readString();
        cuenta_corriente = in.readString();
        cc_monto = in.readString();
        cc_plazo = in.readString();
        incobrable = in.readInt();
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR, and Bundles and
     * Intents find it by that name to rebuild the object.
     */
    public static final Parcelable.Creator<Cliente> CREATOR = new Parcelable.Creator<Cliente>() {

        @Override
        public Cliente createFromParcel(Parcel source) {
            return new Cliente(source);
        }

        @Override
        public Cliente[] newArray(int size) {
            // Returns an array of nulls, with no Cliente created.
            return new Cliente[size];
        }
    };

    public String getCuit() {
        return cuit;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNombre_corto() {
        return nombre_corto;
    }

    public String getNombre_completo() {
        return nombre_completo;
    }

    public String getNombre_busquedas() {
        return nombre_busquedas;
    }

    public String getRazon_social() {
        return razon_social;
    }

    public String getVendedor() {
        return vendedor;
    }

    public String getTipo_precio() {
        return tipo_precio;
    }

    public String getDescuento() {
        return descuento;
    }

    public String getForma_pago() {
        return forma_pago;
    }

    public String getForma_entrega() {
        return forma_entrega;
    }

    public String getDireccion_comercial() {
        return direccion_comercial;
    }

    public String getDireccion_entrega() {
        return direccion_entrega;
    }

    public String getComentarios() {
        return comentarios;
    }

    public String getCuenta_corriente() {
        return cuenta_corriente;
    }

    public String getCc_monto() {
        return cc_monto;
    }

    public String getCc_plazo() {
        return cc_plazo;
    }

    public int getIncobrable() {
        return incobrable;
    }
}
