/*
 * Holds a list of SalesBySellerSemanal rows with an error string and an Api object, and serialises
 * them through an Android Parcel. The only constructor takes a Parcel and is used by CREATOR.
 * readFromParcel reads the three values in the exact order writeToParcel emits them.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.SalesBySellerSemanal;

import java.util.List;

public class SalesBySellerSemanalResponse implements Parcelable {

    private List<SalesBySellerSemanal> reporte;
    private String error;
    private Api api;

    public SalesBySellerSemanalResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is list, error, api. Adding a field means inserting a write here and a read at
        // the same position in readFromParcel.
        parcel.writeList(reporte);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        // This returns null when the list was written as null, so callers of getReporte must
        // handle a missing list, not just an empty one.
        reporte = parcel.readArrayList( SalesBySellerSemanal.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    public static final Creator<SalesBySellerSemanalResponse> CREATOR = new Creator<SalesBySellerSemanalResponse>() {
        @Override
        public SalesBySellerSemanalResponse createFromParcel(Parcel parcel) {
            return new SalesBySellerSemanalResponse(parcel);
        }

        @Override
        public SalesBySellerSemanalResponse[] newArray(int size) {
            return new SalesBySellerSemanalResponse[size];
        }
    };

    public List<SalesBySellerSemanal> getReporte() {
        return reporte;
    }

    public void setReporte(List<SalesBySellerSemanal> reporte) {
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
