/*
 * Carries a client filter as seven strings and one int between Android components as a Parcelable,
 * written and read in one matching order. setClienteNombre also hands the name to StorageHelper,
 * while the parcel path sets the field directly.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.helper.StorageHelper;

public class FilterCliente implements Parcelable {

    private String vendedor;
    private String cuit;
    private String clienteNombre;
    private String soloHerrajes;
    private String soloTelas;
    /**
     * A primitive int, so it is 0 until set and cannot be null, unlike the string fields.
     */
    private int changeSeller;
    private String clienteEstado;

    private String inactivo;

    public FilterCliente() {}

    public FilterCliente(Parcel in){
        readFromParcel(in);
    }

    public static final Creator<FilterCliente> CREATOR = new Creator<FilterCliente>() {
        @Override
        public FilterCliente createFromParcel(Parcel in) {
            return new FilterCliente(in);
        }

        @Override
        public FilterCliente[] newArray(int size) {
            return new FilterCliente[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order, vendedor, clienteNombre, cuit, differs from the declaration order, and
     * readFromParcel follows this order; changeSeller is the only value written with writeInt, so
     * the reader must call readInt at that same sixth position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vendedor);
        dest.writeString(clienteNombre);
        dest.writeString(cuit);
        dest.writeString(soloHerrajes);
        dest.writeString(soloTelas);
        dest.writeInt(changeSeller);
        dest.writeString(clienteEstado);

        dest.writeString(inactivo);
    }

    /**
     * Assigns clienteNombre directly rather than through setClienteNombre, so rebuilding from a
     * parcel does not call StorageHelper.
     */
    private void readFromParcel(Parcel in) {
        this.vendedor = in.readString();
        this.clienteNombre = in.readString();
        this.cuit = in.readString();
        this.soloHerrajes = in.readString();
        this.soloTelas = in.readString();
        this.changeSeller = in.readInt();
        this.clienteEstado = in.readString();

        this.inactivo = in.readString();
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public String getClienteNombre() {
        return clienteNombre;
    }

    /**
     * Passes the name to StorageHelper.putPreferences under "KEY_CLIENT_NAME_FILTERED" before
     * storing it in the field, so every call to this setter also invokes that helper.
     */
    public void setClienteNombre(String clienteNombre) {
        StorageHelper.getInstance().putPreferences("KEY_CLIENT_NAME_FILTERED", clienteNombre);
        this.clienteNombre = clienteNombre;
    }

    public String getSoloHerrajes() {
        return soloHerrajes;
    }

    public void setSoloHerrajes(String soloHerrajes) {
        this.soloHerrajes = soloHerrajes;
    }

    public String getSoloTelas() {
        return soloTelas;
    }

    public void setSoloTelas(String soloTelas) {
        this.soloTelas = soloTelas;
    }

    public int getChangeSeller() {
        return changeSeller;
    }

    public void setChangeSeller(int changeSeller) {
        this.changeSeller = changeSeller;
    }

    public String getClienteEstado() {
        return clienteEstado;
    }

    public void setClienteEstado(String clienteEstado) {
        this.clienteEstado = clienteEstado;
    }

    public String getInactivo() {
        return inactivo;
    }

    public void setInactivo(String inactivo) {
        this.inactivo = inactivo;
    }
}
