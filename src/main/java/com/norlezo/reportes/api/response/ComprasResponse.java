/*
 * Parcelable holder for a purchases response: a list of Compra rows in the field facturas, two
 * totals kept as text, an error text and Api data. writeToParcel and readFromParcel handle the
 * fields in the same order: list, total_cantidad, total_monto, error, api. getCompras and
 * getFacturas read the same field, and setCompras and setFacturas both replace it, so either pair
 * can be used with the same effect. The only constructor rebuilds an instance from a Parcel.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Compra;

import java.util.List;

public class ComprasResponse implements Parcelable {

    private List<Compra> facturas;
    private String total_cantidad;
    private String total_monto;
    private String error;
    private Api api;

    /**
     * Fills every field from the Parcel; no other constructor is declared.
     */
    public ComprasResponse(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
     * returns an array of nulls.
     */
    public static final Creator<ComprasResponse> CREATOR = new Creator<ComprasResponse>() {
        @Override
        public ComprasResponse createFromParcel(Parcel in) {
            return new ComprasResponse(in);
        }

        @Override
        public ComprasResponse[] newArray(int size) {
            return new ComprasResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must line up with the read at the same position in readFromParcel.
        dest.writeList(facturas);
        dest.writeString(total_cantidad);
        dest.writeString(total_monto);
        dest.writeString(error);
        dest.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        facturas = in.readArrayList(ComprasResponse.class.getClassLoader());
        // The two totals are read as Strings in the same order they were written.
        total_cantidad = in.readString();
        total_monto = in.readString();
        error = in.readString();
        // Api is rebuilt last, matching the last write.
        api = in.readParcelable(Api.class.getClassLoader());
    }

    /**
     * Alias of getFacturas; both return the same list reference.
     */
    public List<Compra> getCompras() {
        return facturas;
    }

    /**
     * Alias of setFacturas; a call replaces whatever either setter stored before.
     */
    public void setCompras(List<Compra> compras) {
        this.facturas = compras;
    }

    public List<Compra> getFacturas() {
        return facturas;
    }

    public void setFacturas(List<Compra> facturas) {
        this.facturas = facturas;
    }

    public String getTotal_cantidad() {
        return total_cantidad;
    }

    public void setTotal_cantidad(String total_cantidad) {
        this.total_cantidad = total_cantidad;
    }

    public String getTotal_monto() {
        return total_monto;
    }

    public void setTotal_monto(String total_monto) {
        this.total_monto = total_monto;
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
