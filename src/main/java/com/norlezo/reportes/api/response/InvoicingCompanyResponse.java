package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.DetalleInvoicingCompany;
import com.norlezo.reportes.model.entity.InvoicingCompany;

import java.util.List;

/**
 * Holds an invoicing-company report: InvoicingCompany rows, a list of DetalleInvoicingCompany
 * totals, an error message and an Api object. It implements Parcelable. writeToParcel and
 * readFromParcel handle the four fields in the same order, and CREATOR rebuilds instances through
 * the Parcel constructor.
 */
public class InvoicingCompanyResponse implements Parcelable {

    private List<InvoicingCompany> reporte;
    /**
     * The totals are a list rather than one object, so several total rows can be carried.
     */
    private List<DetalleInvoicingCompany> totales;
    private String error;
    private Api api;

    /**
     * This is the only constructor, so instances are built from a Parcel.
     */
    public InvoicingCompanyResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists are written before error and api. readFromParcel reads them back in that
        // order, and a mismatch would hand wrong data to each later field.
        dest.writeList(reporte);
        dest.writeList(totales);
        dest.writeString(error);
        dest.writeParcelable(api, flags);
    }

    private void readFromParcel(Parcel in) {
        reporte = in.readArrayList(InvoicingCompany.class.getClassLoader());
        // Totals are read after the report rows, matching the write order. A null list comes back
        // as null.
        totales = in.readArrayList(DetalleInvoicingCompany.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());
    }

    public static final Parcelable.Creator<InvoicingCompanyResponse> CREATOR
            = new Parcelable.Creator<InvoicingCompanyResponse>() {
        public InvoicingCompanyResponse createFromParcel(Parcel in) {
            return new InvoicingCompanyResponse(in);
        }

        public InvoicingCompanyResponse[] newArray(int size) {
            return new InvoicingCompanyResponse[size];
        }
    };

    public List<InvoicingCompany> getReporte() {
        return reporte;
    }

    public void setReporte(List<InvoicingCompany> reporte) {
        this.reporte = reporte;
    }

    public List<DetalleInvoicingCompany> getTotales() {
        return totales;
    }

    public void setTotales(List<DetalleInvoicingCompany> totales) {
        this.totales = totales;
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
