/*
 * Bundles a summary sales-by-product result held as three lists of VentaProductoResumenDetalle,
 * named reporte_mey, reporte_meu and reporte_mensual, together with an error string and an Api
 * object, and makes it Parcelable. readFromParcel is called only from the Parcel constructor that
 * CREATOR uses, and it must consume fields in the order writeToParcel produced them. The accessors
 * store and return the list references directly, so callers share the same list objects.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaProductoResumenDetalle;

import java.util.List;

public class SalesByProductMeshResumenResponse implements Parcelable {

    /**
     * All three lists use the same element type, so nothing but their position in the parcel tells
     * them apart on the way back.
     */
    private List<VentaProductoResumenDetalle> reporte_mey;
    private List<VentaProductoResumenDetalle> reporte_meu;
    private List<VentaProductoResumenDetalle> reporte_mensual;
    private String error;
    private Api api;

    public SalesByProductMeshResumenResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Position matters: reporte_mey comes first, reporte_meu second and reporte_mensual third,
        // then error and api. Reordering only these writes would hand each list to the wrong field
        // when read.
        parcel.writeList(reporte_mey);
        parcel.writeList(reporte_meu);
        parcel.writeList(reporte_mensual);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        reporte_mey = parcel.readArrayList( VentaProductoResumenDetalle.class.getClassLoader());
        reporte_meu = parcel.readArrayList( VentaProductoResumenDetalle.class.getClassLoader());
        reporte_mensual = parcel.readArrayList( VentaProductoResumenDetalle.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances. newArray only
     * allocates an array of nulls of the given size, for example 3 empty slots for size 3.
     */
    public static final Creator<SalesByProductMeshResumenResponse> CREATOR = new Creator<SalesByProductMeshResumenResponse>() {
        @Override
        public SalesByProductMeshResumenResponse createFromParcel(Parcel parcel) {
            return new SalesByProductMeshResumenResponse(parcel);
        }

        @Override
        public SalesByProductMeshResumenResponse[] newArray(int size) {
            return new SalesByProductMeshResumenResponse[size];
        }
    };

    public List<VentaProductoResumenDetalle> getReporte_mey() {
        return reporte_mey;
    }

    public void setReporte_mey(List<VentaProductoResumenDetalle> reporte_mey) {
        this.reporte_mey = reporte_mey;
    }

    public List<VentaProductoResumenDetalle> getReporte_meu() {
        return reporte_meu;
    }

    public void setReporte_meu(List<VentaProductoResumenDetalle> reporte_meu) {
        this.reporte_meu = reporte_meu;
    }

    public List<VentaProductoResumenDetalle> getReporte_mensual() {
        return reporte_mensual;
    }

    public void setReporte_mensual(List<VentaProductoResumenDetalle> reporte_mensual) {
        this.reporte_mensual = reporte_mensual;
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
