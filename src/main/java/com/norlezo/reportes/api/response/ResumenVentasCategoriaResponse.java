/*
 * Holds a sales summary as a list of VentaProveedor rows, plus an error message and an Api object.
 * It implements Parcelable. The three fields are written in the order list, error, api and read
 * back in that same order. CREATOR rebuilds instances through the Parcel constructor, which calls
 * readFromParcel.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaProveedor;

import java.util.List;

public class ResumenVentasCategoriaResponse implements Parcelable {

    /**
     * The rows are VentaProveedor objects, even though the class name refers to categories.
     */
    private List<VentaProveedor> reporte;
    private String error;
    private Api api;

    /**
     * This is the only constructor, so instances come from a Parcel.
     */
    public ResumenVentasCategoriaResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel depends on this exact order. Adding a field means inserting it at the
        // same position in both methods.
        dest.writeList(reporte);
        dest.writeString(error);
        dest.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        // A list written as null comes back as null, not empty. Otherwise the elements are loaded
        // through the VentaProveedor class loader.
        reporte = in.readArrayList(VentaProveedor.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResumenVentasCategoriaResponse> CREATOR
            = new Parcelable.Creator<ResumenVentasCategoriaResponse>() {
        public ResumenVentasCategoriaResponse createFromParcel(Parcel in) {
            return new ResumenVentasCategoriaResponse(in);
        }

        public ResumenVentasCategoriaResponse[] newArray(int size) {
            return new ResumenVentasCategoriaResponse[size];
        }
    };

    public List<VentaProveedor> getReporte() {
        return reporte;
    }

    public void setReporte(List<VentaProveedor> reporte) {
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
