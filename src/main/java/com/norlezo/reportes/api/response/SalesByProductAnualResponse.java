/*
 * Carries one annual sales-by-product result, made of three lists of VentaProductoAnualDetalle
 * rows, an error string and an Api object, and lets Android pass it between components as a
 * Parcel. writeToParcel and readFromParcel work as a pair. The Parcel constructor used by CREATOR
 * reads the fields in exactly the order writeToParcel wrote them, so both methods must change
 * together. Getters and setters give plain field access with no copying or checks.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaProductoAnualDetalle;

import java.util.List;

public class SalesByProductAnualResponse implements Parcelable {

    /**
     * The three lists are independent, and any of them may be null. Parcel.writeList records a
     * null list, so readArrayList gives null back rather than an empty list.
     */
    private List<VentaProductoAnualDetalle> reporte;
    private List<VentaProductoAnualDetalle> reporte_felpas;
    private List<VentaProductoAnualDetalle> reporte_telas_mosquiteras;
    private String error;
    private Api api;

    public SalesByProductAnualResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here is the wire format: three lists, then error, then api. For example, a
        // list of 2 rows is written as its size 2 followed by each row.
        parcel.writeList(reporte);
        parcel.writeList(reporte_felpas);
        parcel.writeList(reporte_telas_mosquiteras);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        // readArrayList returns an untyped ArrayList, so element types are not checked here. The
        // class loader is what lets the nested row objects be rebuilt.
        reporte = parcel.readArrayList( VentaProductoAnualDetalle.class.getClassLoader());
        reporte_felpas = parcel.readArrayList( VentaProductoAnualDetalle.class.getClassLoader());
        reporte_telas_mosquiteras = parcel.readArrayList( VentaProductoAnualDetalle.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    public static final Creator<SalesByProductAnualResponse> CREATOR = new Creator<SalesByProductAnualResponse>() {
        @Override
        public SalesByProductAnualResponse createFromParcel(Parcel parcel) {
            return new SalesByProductAnualResponse(parcel);
        }

        @Override
        public SalesByProductAnualResponse[] newArray(int size) {
            return new SalesByProductAnualResponse[size];
        }
    };

    public List<VentaProductoAnualDetalle> getReporte() {
        return reporte;
    }

    public void setReporte(List<VentaProductoAnualDetalle> reporte) {
        this.reporte = reporte;
    }

    public List<VentaProductoAnualDetalle> getReporte_felpas() {
        return reporte_felpas;
    }

    public void setReporte_felpas(List<VentaProductoAnualDetalle> reporte_felpas) {
        this.reporte_felpas = reporte_felpas;
    }

    public List<VentaProductoAnualDetalle> getReporte_telas_mosquiteras() {
        return reporte_telas_mosquiteras;
    }

    public void setReporte_telas_mosquiteras(List<VentaProductoAnualDetalle> reporte_telas_mosquiteras) {
        this.reporte_telas_mosquiteras = reporte_telas_mosquiteras;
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
