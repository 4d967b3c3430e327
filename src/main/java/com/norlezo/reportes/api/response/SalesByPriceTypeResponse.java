package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.SalesByPriceType;

import java.util.List;

/**
 * Holds a sales-by-price-type report: a list of SalesByPriceType rows, an error message and an Api
 * object. It implements Parcelable. writeToParcel and readFromParcel process the list, the error
 * and the api in that order. CREATOR rebuilds instances through the Parcel constructor.
 */
public class SalesByPriceTypeResponse implements Parcelable {

    private List<SalesByPriceType> reporte;
    private String error;
    private Api api;

    /**
     * This is the only constructor, so instances are filled from a Parcel.
     */
    public SalesByPriceTypeResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form has no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both methods follow the same order, list then error then api. Changing one without the
        // other would misread every field after the change.
        dest.writeList(reporte);
        dest.writeString(error);
        dest.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        // The row classes are loaded through the SalesByPriceType loader. A null list is returned
        // as null.
        reporte = in.readArrayList(SalesByPriceType.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    /**
     * createFromParcel rebuilds one object. newArray allocates an array of the given size with
     * null slots.
     */
    public static final Parcelable.Creator<SalesByPriceTypeResponse> CREATOR
            = new Parcelable.Creator<SalesByPriceTypeResponse>() {
        public SalesByPriceTypeResponse createFromParcel(Parcel in) {
            return new SalesByPriceTypeResponse(in);
        }

        public SalesByPriceTypeResponse[] newArray(int size) {
            return new SalesByPriceTypeResponse[size];
        }
    };

    public List<SalesByPriceType> getReporte() {
        return reporte;
    }

    public void setReporte(List<SalesByPriceType> reporte) {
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
