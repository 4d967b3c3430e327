/*
 * Holds a detailed sales report: an info string, a list of DetalleVentas rows, a
 * DetalleVentasTotal, an error message and an Api object. It implements Parcelable so it can be
 * passed between Android components. writeToParcel and readFromParcel walk the five fields in the
 * same order. CREATOR rebuilds an instance through the Parcel constructor. Any change to the
 * fields must be made in both methods, in matching positions.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.DetalleVentas;
import com.norlezo.reportes.model.entity.DetalleVentasTotal;

import java.util.List;

public class DetalleVentasResponse implements Parcelable {

    private String mostrando_info;
    private List<DetalleVentas> reporte;
    private DetalleVentasTotal total;
    private String error;
    private Api api;

    /**
     * This is the only constructor, so instances come from a Parcel, normally through CREATOR.
     */
    public DetalleVentasResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are held in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mostrando_info is written first, so readFromParcel must also read it first. Putting it
        // anywhere else would shift every later field.
        dest.writeString(mostrando_info);
        dest.writeList(reporte);
        dest.writeParcelable(total, flags);
        dest.writeString(error);
        dest.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        mostrando_info = in.readString();
        // Element classes are loaded through the DetalleVentas loader. Null lists survive the
        // round trip as null.
        reporte = in.readArrayList(DetalleVentas.class.getClassLoader());
        total = in.readParcelable(DetalleVentasTotal.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild one object and newArray to allocate a typed array
     * of the given size, with null slots.
     */
    public static final Parcelable.Creator<DetalleVentasResponse> CREATOR
            = new Parcelable.Creator<DetalleVentasResponse>() {
        public DetalleVentasResponse createFromParcel(Parcel in) {
            return new DetalleVentasResponse(in);
        }

        public DetalleVentasResponse[] newArray(int size) {
            return new DetalleVentasResponse[size];
        }
    };

    public String getMostrando_info() {
        return mostrando_info;
    }

    public void setMostrando_info(String mostrando_info) {
        this.mostrando_info = mostrando_info;
    }

    public List<DetalleVentas> getReporte() {
        return reporte;
    }

    public void setReporte(List<DetalleVentas> reporte) {
        this.reporte = reporte;
    }

    public DetalleVentasTotal getTotal() {
        return total;
    }

    public void setTotal(DetalleVentasTotal total) {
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
