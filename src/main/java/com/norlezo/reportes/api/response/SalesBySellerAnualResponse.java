/*
 * Holds one SalesBySeller object as the report, not a list, along with an error string and an Api
 * object, and passes them through an Android Parcel. writeToParcel and the Parcel constructor, via
 * readFromParcel, must agree on the order: report, error, api.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.SalesBySeller;

public class SalesBySellerAnualResponse implements Parcelable {

    /**
     * This is a single nested Parcelable, so it is written with writeParcelable. That call also
     * records the class name so readParcelable can recreate the object, and null is carried
     * through as null.
     */
    private SalesBySeller reporte;
    private String error;
    private Api api;

    public SalesBySellerAnualResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(reporte,flags);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        reporte = parcel.readParcelable(SalesBySeller.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    /**
     * This is the qualified Parcelable.Creator name, which is the same type as the plain Creator.
     */
    public static final Parcelable.Creator<SalesBySellerAnualResponse> CREATOR = new Parcelable.Creator<SalesBySellerAnualResponse>() {
        @Override
        public SalesBySellerAnualResponse createFromParcel(Parcel parcel) {
            return new SalesBySellerAnualResponse(parcel);
        }

        @Override
        public SalesBySellerAnualResponse[] newArray(int size) {
            return new SalesBySellerAnualResponse[size];
        }
    };

    public SalesBySeller getReporte() {
        return reporte;
    }

    public void setReporte(SalesBySeller reporte) {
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
