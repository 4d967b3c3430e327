/*
 * Wraps a list of VendedorPremio entries with an error string and an Api object, and implements
 * Parcelable so the result can be bundled and restored. readFromParcel, run by the Parcel
 * constructor that CREATOR calls, reads the list, error and api in the order writeToParcel writes
 * them.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VendedorPremio;

import java.util.List;

public class VendedorPremioResponse implements Parcelable {

    private List<VendedorPremio> reporte;
    private String error;
    private Api api;

    public VendedorPremioResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // flags is passed on to the nested Api, so it parcels under the same write conditions as
        // this object. The order list, error, api must match readFromParcel.
        parcel.writeList(reporte);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        // The list is rebuilt as an ArrayList, whatever List implementation was stored before
        // writing.
        reporte = parcel.readArrayList( VendedorPremio.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    public static final Creator<VendedorPremioResponse> CREATOR = new Creator<VendedorPremioResponse>() {
        @Override
        public VendedorPremioResponse createFromParcel(Parcel parcel) {
            return new VendedorPremioResponse(parcel);
        }

        @Override
        public VendedorPremioResponse[] newArray(int size) {
            return new VendedorPremioResponse[size];
        }
    };

    public List<VendedorPremio> getReporte() {
        return reporte;
    }

    public void setReporte(List<VendedorPremio> reporte) {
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
