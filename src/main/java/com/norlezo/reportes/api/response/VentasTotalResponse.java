/*
 * Holds a report list, an error string and an Api object and lets Android pass them between
 * components as a Parcel. CREATOR calls the constructor, which reads the list, error and api back
 * in the order writeToParcel wrote them.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentasTotal;

import java.util.List;

public class VentasTotalResponse implements Parcelable {

    public VentasTotalResponse(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<VentasTotalResponse> CREATOR = new Creator<VentasTotalResponse>() {
        @Override
        public VentasTotalResponse createFromParcel(Parcel in) {
            return new VentasTotalResponse(in);
        }

        @Override
        public VentasTotalResponse[] newArray(int size) {
            return new VentasTotalResponse[size];
        }
    };
    private List<VentasTotal> reporte;
    private String error;
    private Api api;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must match readFromParcel exactly, because Parcel values are consumed by
        // position, not by name.
        out.writeList(reporte);
        out.writeString(error);
        out.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        // The element class loader lets the Parcel rebuild list items; a null list comes back as
        // null.
        reporte = in.readArrayList(VentasTotal.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    /**
     * Reads the reporte field, which setVentas_Total below replaces; the stored list itself is
     * returned, not a copy.
     */
    public List<VentasTotal> getVentas_Total() {
        return reporte;
    }

    public void setVentas_Total(List<VentasTotal> ventas_cobros) {
        this.reporte = ventas_cobros;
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
