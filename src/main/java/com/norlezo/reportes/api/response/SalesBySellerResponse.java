/*
 * Carries a list of SalesBySeller entries plus an error string and an Api object, and makes the
 * whole result Parcelable so it can travel between Android components. The Parcel constructor used
 * by CREATOR delegates to readFromParcel. That method reads back the list, error and api in the
 * order writeToParcel wrote them.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.SalesBySeller;

import java.util.List;

public class SalesBySellerResponse implements Parcelable {

    private List<SalesBySeller> reporte;
    private String error;
    private Api api;

    public SalesBySellerResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeList writes the size and then each SalesBySeller through writeValue. With 4
        // entries, the reader gets a size of 4 and rebuilds 4 objects.
        parcel.writeList(reporte);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        // SalesBySeller's class loader is needed so the nested objects can be found when the list
        // is unparcelled.
        reporte = parcel.readArrayList( SalesBySeller.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    public static final Creator<SalesBySellerResponse> CREATOR = new Creator<SalesBySellerResponse>() {
        @Override
        public SalesBySellerResponse createFromParcel(Parcel parcel) {
            return new SalesBySellerResponse(parcel);
        }

        @Override
        public SalesBySellerResponse[] newArray(int size) {
            return new SalesBySellerResponse[size];
        }
    };

    public List<SalesBySeller> getReporte() {
        return reporte;
    }

    public void setReporte(List<SalesBySeller> reporte) {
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
