/*
 * Holds a report list, an error string and an Api object so Android can move them between
 * components as a Parcel. The constructor, reached through CREATOR, reads the fields back in the
 * order writeToParcel writes them: list, error, api.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaProveedor;

import java.util.List;

public class VentasProveedorResponse implements Parcelable {

    public VentasProveedorResponse(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<VentasProveedorResponse> CREATOR = new Creator<VentasProveedorResponse>() {
        @Override
        public VentasProveedorResponse createFromParcel(Parcel in) {
            return new VentasProveedorResponse(in);
        }

        @Override
        public VentasProveedorResponse[] newArray(int size) {
            return new VentasProveedorResponse[size];
        }
    };
    private List<VentaProveedor> reporte;
    private String error;
    private Api api;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must match the read order in readFromParcel exactly, since a Parcel has no field names
        // and is consumed by position.
        out.writeList(reporte);
        out.writeString(error);
        out.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        // The element class loader lets the Parcel rebuild list items; a null list reads back as
        // null.
        reporte = in.readArrayList(VentaProveedor.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    /**
     * Returns the stored list itself, not a copy, so caller edits change this object.
     */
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
