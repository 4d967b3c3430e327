/*
 * Holds a detailed sales-by-product result: a list of VentaProductoDetalle rows, two single
 * VentaProductoDetalle values kept as totals, an error string and an Api object. It moves them
 * through an Android Parcel. The Parcel constructor, reached through CREATOR, reads the values
 * back in the same order writeToParcel writes them. Any new field therefore needs a matching write
 * and read at the same position.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaProductoDetalle;

import java.util.List;

public class SalesByProductDetalleResponse implements Parcelable {

    private List<VentaProductoDetalle> reporte;
    /**
     * total and total_general share the row type of reporte, but each is stored on its own and
     * parcelled with writeParcelable rather than inside the list.
     */
    private VentaProductoDetalle total;
    private VentaProductoDetalle total_general;
    private String error;
    private Api api;

    public SalesByProductDetalleResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The wire order is list, total, total_general, error, api. The two totals are written
        // back to back, so swapping them on one side would silently exchange them on the other.
        parcel.writeList(reporte);
        parcel.writeParcelable(total,flags);
        parcel.writeParcelable(total_general,flags);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        reporte = parcel.readArrayList( VentaProductoDetalle.class.getClassLoader());
        // readParcelable uses the class name recorded by writeParcelable to recreate the total,
        // and it returns null if null was written.
        total = parcel.readParcelable(VentaProductoDetalle.class.getClassLoader());
        total_general = parcel.readParcelable(VentaProductoDetalle.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    public static final Creator<SalesByProductDetalleResponse> CREATOR = new Creator<SalesByProductDetalleResponse>() {
        @Override
        public SalesByProductDetalleResponse createFromParcel(Parcel parcel) {
            return new SalesByProductDetalleResponse(parcel);
        }

        @Override
        public SalesByProductDetalleResponse[] newArray(int size) {
            return new SalesByProductDetalleResponse[size];
        }
    };

    public List<VentaProductoDetalle> getReporte() {
        return reporte;
    }

    public void setReporte(List<VentaProductoDetalle> reporte) {
        this.reporte = reporte;
    }

    public VentaProductoDetalle getTotal() {
        return total;
    }

    public void setTotal(VentaProductoDetalle total) {
        this.total = total;
    }

    public VentaProductoDetalle getTotal_general() {
        return total_general;
    }

    public void setTotal_general(VentaProductoDetalle total_general) {
        this.total_general = total_general;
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
