/*
 * Carries report data: a list of rows, lists of totals and averages, an error string and an Api
 * object. Android can pass it between components as a Parcel. writeToParcel writes the five fields
 * in a fixed order, and readFromParcel, called only from the Parcel constructor, reads them back
 * in that same order. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.DepositInvoicing;
import com.norlezo.reportes.model.entity.DetalleDepositInvoicing;
import com.norlezo.reportes.model.entity.DetalleInvoicingCompany;
import com.norlezo.reportes.model.entity.InvoicingCompany;

import java.util.List;

public class DepositInvoicingResponse implements Parcelable {

    private Api api;

    private List<DepositInvoicing> reporte;
    private List<DetalleDepositInvoicing> totales;
    private List<DetalleDepositInvoicing> promedios;
    private String error;

    /**
     * Only declared constructor, so every instance is built from a Parcel and filled by
     * readFromParcel.
     */
    public DepositInvoicingResponse(Parcel in){
        readFromParcel(in);
    }

    /**
     * Returns 0: no special contents such as file descriptors are flagged.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the wire format. readFromParcel must read in exactly this order, or each
     * field receives another field's data.
     */
    public void writeToParcel(Parcel dest, int flags) {

        // writeList writes each element with Parcel.writeValue, so elements must be types a Parcel
        // can hold; a null list reads back as null.
        dest.writeList(reporte);
        dest.writeList(totales);
        dest.writeList(promedios);
        dest.writeString(error);
        // api must be Parcelable; flags are passed through unchanged.
        dest.writeParcelable(api, flags);

    }

    private void readFromParcel(Parcel in) {

        // readArrayList returns an untyped ArrayList. The given class loader is only used to
        // resolve element classes, and the result is assigned without checking element types.
        reporte = in.readArrayList(InvoicingCompany.class.getClassLoader());
        totales = in.readArrayList(DetalleInvoicingCompany.class.getClassLoader());
        promedios = in.readArrayList(DetalleDepositInvoicing.class.getClassLoader());
        error = in.readString();
        api = in.readParcelable(Api.class.getClassLoader());

    }

    /**
     * Android looks up this field by name to unparcel instances, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<DepositInvoicingResponse> CREATOR = new Parcelable.Creator<DepositInvoicingResponse>() {

        public DepositInvoicingResponse createFromParcel(Parcel in) {
            return new DepositInvoicingResponse(in);
        }

        public DepositInvoicingResponse[] newArray(int size) {
            return new DepositInvoicingResponse[size];
        }

    };

    public List<DepositInvoicing> getReporte() {
        return reporte;
    }

    public void setReporte(List<DepositInvoicing> reporte) {
        this.reporte = reporte;
    }

    public List<DetalleDepositInvoicing> getTotales() {
        return totales;
    }

    public void setTotales(List<DetalleDepositInvoicing> totales) {
        this.totales = totales;
    }

    public List<DetalleDepositInvoicing> getPromedios() {
        return promedios;
    }

    public void setPromedios(List<DetalleDepositInvoicing> promedios) {
        this.promedios = promedios;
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
