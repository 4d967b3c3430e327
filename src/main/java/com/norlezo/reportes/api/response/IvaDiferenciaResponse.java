package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.IvaDifference;

import java.util.List;

/**
 * Holds a VAT-difference report: IvaDifference rows, one total, an error message and an Api
 * object. It implements Parcelable. The four fields are written and read in the same order by
 * writeToParcel and readFromParcel, and CREATOR rebuilds instances through the Parcel constructor.
 */
public class IvaDiferenciaResponse implements Parcelable {

    private List<IvaDifference> reporte;

    /**
     * The total has the same IvaDifference type as each row.
     */
    private IvaDifference total;

    private String error;

    private Api api;

    /**
     * This is the only constructor, so instances are filled from a Parcel.
     */
    public IvaDiferenciaResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: rows, total, error, api. readFromParcel must follow this order exactly.
        dest.writeList(reporte);
        dest.writeParcelable(total, flags);
        dest.writeString(error);
        dest.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        reporte = in.readArrayList(IvaDifference.class.getClassLoader());
        // The class name stored by writeParcelable decides the concrete type, and it is loaded
        // through this loader. A null total comes back as null.
        total = in.readParcelable(IvaDifference.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    public static final Parcelable.Creator<IvaDiferenciaResponse> CREATOR
            = new Parcelable.Creator<IvaDiferenciaResponse>() {
        public IvaDiferenciaResponse createFromParcel(Parcel in) {
            return new IvaDiferenciaResponse(in);
        }

        public IvaDiferenciaResponse[] newArray(int size) {
            return new IvaDiferenciaResponse[size];
        }
    };

    public List<IvaDifference> getReporte() {
        return reporte;
    }

    public void setReporte(List<IvaDifference> reporte) {
        this.reporte = reporte;
    }

    public IvaDifference getTotal() {
        return total;
    }

    public void setTotal(IvaDifference total) {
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
