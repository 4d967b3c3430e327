/*
 * Holds a report response made of two lists, one totals object, an error string and an Api object,
 * and lets Android pass it between components as a Parcel. The CREATOR hands each incoming Parcel
 * to the constructor, which calls readFromParcel; writeToParcel must emit the fields in exactly
 * the order readFromParcel reads them, since a Parcel is read back by position.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.ReporteTotales;
import com.norlezo.reportes.model.entity.VentaPeriodoTotal;

import java.util.List;

public class VentasPeriodoResponse implements Parcelable {

    /**
     * The only constructor, so every instance of this class starts from a Parcel.
     */
    public VentasPeriodoResponse(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<VentasPeriodoResponse> CREATOR = new Creator<VentasPeriodoResponse>() {
        @Override
        public VentasPeriodoResponse createFromParcel(Parcel in) {
            return new VentasPeriodoResponse(in);
        }

        @Override
        public VentasPeriodoResponse[] newArray(int size) {
            return new VentasPeriodoResponse[size];
        }
    };
    private List<Producto> reporte_productos;
    private List<ReporteTotales> subtotales;
    private VentaPeriodoTotal reporte_totales;
    private String error;
    private Api api;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is lists, totals, error, api; changing it here without changing readFromParcel
        // shifts every later read. List elements must be types writeList can marshal, or the write
        // fails.
        out.writeList(reporte_productos);
        out.writeList(subtotales);
        out.writeParcelable(reporte_totales, flags);
        out.writeString(error);
        out.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        // Each class loader lets the Parcel resolve the concrete classes it unmarshals; a list or
        // parcelable written as null comes back as null.
        reporte_productos = in.readArrayList(Producto.class.getClassLoader());
        subtotales = in.readArrayList(ReporteTotales.class.getClassLoader());
        reporte_totales = in.readParcelable(VentaPeriodoTotal.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    /**
     * Getters return the stored list itself, not a copy, so changes made by callers show up in
     * this object.
     */
    public List<Producto> getReporte_productos() {
        return reporte_productos;
    }

    public void setReporte_productos(List<Producto> reporte_productos) {
        this.reporte_productos = reporte_productos;
    }

    public List<ReporteTotales> getSubtotales() {
        return subtotales;
    }

    public void setSubtotales(List<ReporteTotales> subtotales) {
        this.subtotales = subtotales;
    }

    public VentaPeriodoTotal getReporte_totales() {
        return reporte_totales;
    }

    public void setReporte_totales(VentaPeriodoTotal reporte_totales) {
        this.reporte_totales = reporte_totales;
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
