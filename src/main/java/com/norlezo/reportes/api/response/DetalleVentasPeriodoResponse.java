/*
 * Holds the result of a per-period sales report: product rows, subtotal rows, one total row, an
 * error message and an Api object. It can be flattened into an Android Parcel and rebuilt from
 * one. writeToParcel writes the five fields in a fixed order. CREATOR builds a new instance
 * through the Parcel constructor, which hands off to readFromParcel, and that method reads the
 * fields back in the same order. Because the Parcel has no field names, the two methods must
 * change together when a field is added, removed or reordered.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaPeriodoProducto;
import com.norlezo.reportes.model.entity.VentaPeriodoProductoSubTotal;

import java.util.List;

public class DetalleVentasPeriodoResponse implements Parcelable {

    private List<VentaPeriodoProducto> reporte;
    private List<VentaPeriodoProductoSubTotal> reporte_subtotal;
    private VentaPeriodoProducto total;
    private String error;
    private Api api;

    /**
     * This is the only constructor, so every instance is filled from a Parcel. Nothing here builds
     * an empty one.
     */
    public DetalleVentasPeriodoResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is product rows, subtotal rows, total, error, api. readFromParcel must
        // use this exact sequence. A null list is written as a marker and comes back as null
        // rather than as an empty list.
        dest.writeList(reporte);
        dest.writeList(reporte_subtotal);
        dest.writeParcelable(total, flags);
        dest.writeString(error);
        dest.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        // readArrayList uses the given class loader to load the element classes named in the
        // Parcel. The list it returns is a fresh ArrayList, not the list that was written.
        reporte = in.readArrayList(VentaPeriodoProducto.class.getClassLoader());
        reporte_subtotal = in.readArrayList(VentaPeriodoProductoSubTotal.class.getClassLoader());
        // readParcelable reads the class name that writeParcelable stored and loads that class
        // through the loader passed here. A null total written earlier comes back as null.
        total = in.readParcelable(VentaPeriodoProductoSubTotal.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    public static final Parcelable.Creator<DetalleVentasPeriodoResponse> CREATOR
            = new Parcelable.Creator<DetalleVentasPeriodoResponse>() {
        public DetalleVentasPeriodoResponse createFromParcel(Parcel in) {
            return new DetalleVentasPeriodoResponse(in);
        }

        public DetalleVentasPeriodoResponse[] newArray(int size) {
            return new DetalleVentasPeriodoResponse[size];
        }
    };

    public List<VentaPeriodoProducto> getReporte() {
        return reporte;
    }

    public void setReporte(List<VentaPeriodoProducto> reporte) {
        this.reporte = reporte;
    }

    /**
     * This getter and setSubtotales reach the reporte_subtotal field under a different name.
     */
    public List<VentaPeriodoProductoSubTotal> getSubtotales() {
        return reporte_subtotal;
    }

    public void setSubtotales(List<VentaPeriodoProductoSubTotal> subtotales) {
        this.reporte_subtotal = subtotales;
    }

    public VentaPeriodoProducto getTotal() {
        return total;
    }

    public void setTotal(VentaPeriodoProducto total) {
        this.total = total;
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
