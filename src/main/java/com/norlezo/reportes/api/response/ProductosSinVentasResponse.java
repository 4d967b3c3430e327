/*
 * Holds a report of products with no sales: a list of ProductoSinVenta rows, an error message and
 * an Api object. It implements Parcelable. writeToParcel writes the list, the error and the api in
 * that order. readFromParcel, run by the Parcel constructor that CREATOR calls, reads them back in
 * the same order.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.ProductoSinVenta;

import java.util.List;

public class ProductosSinVentasResponse implements Parcelable {

    private List<ProductoSinVenta> reporte;
    private String error;
    private Api api;

    /**
     * This is the only constructor, so instances are built from a Parcel.
     */
    public ProductosSinVentasResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is list, error, api, and readFromParcel must match it. A null list or api is
        // written as a marker and read back as null.
        dest.writeList(reporte);
        dest.writeString(error);
        dest.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        // Elements are loaded through the ProductoSinVenta class loader into a new ArrayList.
        reporte = in.readArrayList(ProductoSinVenta.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    /**
     * Android uses createFromParcel to rebuild one object and newArray to make an array of the
     * requested size, with all slots null.
     */
    public static final Parcelable.Creator<ProductosSinVentasResponse> CREATOR
            = new Parcelable.Creator<ProductosSinVentasResponse>() {
        public ProductosSinVentasResponse createFromParcel(Parcel in) {
            return new ProductosSinVentasResponse(in);
        }

        public ProductosSinVentasResponse[] newArray(int size) {
            return new ProductosSinVentasResponse[size];
        }
    };

    public List<ProductoSinVenta> getReporte() {
        return reporte;
    }

    public void setReporte(List<ProductoSinVenta> reporte) {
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
