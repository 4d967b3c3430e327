/*
 * Holds a list of VentaCobro entries in the field ventas_cobros, an error string and an Api
 * object. It implements Parcelable so the result can move through an Android Parcel. The Parcel
 * constructor, used by CREATOR, calls readFromParcel, which consumes the list, error and api in
 * the order writeToParcel wrote them.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaCobro;

import java.util.List;

public class VentasCobrosResponse implements Parcelable {

    private List<VentaCobro> ventas_cobros;
    private String error;
    private Api api;

    public VentasCobrosResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The wire order is list, error, api. describeContents returning 0 reports that none of
        // these values carries a file descriptor.
        parcel.writeList(ventas_cobros);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        // An empty list is written with size 0 and read back as an empty ArrayList, while a null
        // list comes back as null.
        ventas_cobros = parcel.readArrayList( VentaCobro.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    public static final Creator<VentasCobrosResponse> CREATOR = new Creator<VentasCobrosResponse>() {
        @Override
        public VentasCobrosResponse createFromParcel(Parcel parcel) {
            return new VentasCobrosResponse(parcel);
        }

        @Override
        public VentasCobrosResponse[] newArray(int size) {
            return new VentasCobrosResponse[size];
        }
    };

    public List<VentaCobro> getVentas_cobros() {
        return ventas_cobros;
    }

    public void setVentas_cobros(List<VentaCobro> ventas_cobros) {
        this.ventas_cobros = ventas_cobros;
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
