/*
 * Wraps a summary sales-by-product result, made of one list of VentaProductoResumenDetalle rows,
 * an error string and an Api object, for transfer in an Android Parcel. The Parcel constructor
 * used by CREATOR fills the fields through readFromParcel, in the order writeToParcel wrote them.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaProductoResumenDetalle;

import java.util.List;

public class SalesByProductResumenResponse implements Parcelable {

    private List<VentaProductoResumenDetalle> reporte;
    private String error;
    private Api api;

    public SalesByProductResumenResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Three values are written in a fixed order: list, error, api. A null list is written as a
        // marker and read back as null.
        parcel.writeList(reporte);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        // The class loader given here is the one used to instantiate each parcelled row. The
        // resulting raw list is assigned without an element type check.
        reporte = parcel.readArrayList( VentaProductoResumenDetalle.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    public static final Creator<SalesByProductResumenResponse> CREATOR = new Creator<SalesByProductResumenResponse>() {
        @Override
        public SalesByProductResumenResponse createFromParcel(Parcel parcel) {
            return new SalesByProductResumenResponse(parcel);
        }

        @Override
        public SalesByProductResumenResponse[] newArray(int size) {
            return new SalesByProductResumenResponse[size];
        }
    };

    public List<VentaProductoResumenDetalle> getReporte() {
        return reporte;
    }

    public void setReporte(List<VentaProductoResumenDetalle> reporte) {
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
