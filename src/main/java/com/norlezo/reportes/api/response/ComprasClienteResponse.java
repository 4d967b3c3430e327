/*
 * Parcelable holder for a report of CompraCliente rows, an error text and Api data. writeToParcel
 * and readFromParcel must handle the fields in the same order: list, error, then api. The only
 * constructor rebuilds an instance from a Parcel, and CREATOR is how Android obtains instances.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.CompraCliente;

import java.util.List;

public class ComprasClienteResponse implements Parcelable {
    private List<CompraCliente> reporte;
    private String error;
    private Api api;


    /**
     * Fills every field from the Parcel; no other constructor is declared.
     */
    public ComprasClienteResponse(Parcel in) {
        readFromParcel(in);
    }


    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<ComprasClienteResponse> CREATOR = new Creator<ComprasClienteResponse>() {
        @Override
        public ComprasClienteResponse createFromParcel(Parcel in) {
            return new ComprasClienteResponse(in);
        }

        @Override
        public ComprasClienteResponse[] newArray(int size) {
            return new ComprasClienteResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero reports that no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match readFromParcel; swapping two writes would shift every later read.
        dest.writeList(reporte);
        dest.writeString(error);
        dest.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        // Uses the CompraCliente class loader so list items can be recreated when they are custom
        // types.
        reporte = in.readArrayList(CompraCliente.class.getClassLoader());
        error = in.readString();
        // The Api class loader lets readParcelable rebuild the Api object written by
        // writeParcelable.
        api = in.readParcelable(Api.class.getClassLoader());
    }

    public List<CompraCliente> getReporte() {
        return reporte;
    }

    public void setReporte(List<CompraCliente> reporte) {
        this.reporte = reporte;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }
}
