/*
 * Holds a report list, an error string and an Api object and passes them between Android
 * components as a Parcel. CREATOR builds each instance through the constructor, which reads the
 * fields in the same order writeToParcel writes them: list, error, api.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaProducto;

import java.util.List;

public class VentasProductoResponse implements Parcelable {

    public VentasProductoResponse(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<VentasProductoResponse> CREATOR = new Creator<VentasProductoResponse>() {
        @Override
        public VentasProductoResponse createFromParcel(Parcel in) {
            return new VentasProductoResponse(in);
        }

        @Override
        public VentasProductoResponse[] newArray(int size) {
            return new VentasProductoResponse[size];
        }
    };
    private List<VentaProducto> reporte;
    private String error;
    private Api api;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must stay in step with readFromParcel, because Parcel values are read back by
        // position, not by name.
        out.writeList(reporte);
        out.writeString(error);
        out.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        // The element class loader lets the Parcel rebuild list items; a list written as null
        // comes back as null.
        reporte = in.readArrayList(VentaProducto.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public List<VentaProducto> getReporte() {
        return reporte;
    }

    public void setReporte(List<VentaProducto> reporte) {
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
