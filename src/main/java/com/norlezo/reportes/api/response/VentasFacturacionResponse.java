/*
 * Carries a list of VentaFacturacion rows, an error string and an Api object, and makes them
 * Parcelable. The Parcel constructor reached through CREATOR calls readFromParcel, which reads the
 * values in the order writeToParcel wrote them: list, error, api.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.VentaFacturacion;

import java.util.List;

public class VentasFacturacionResponse implements Parcelable{

    /**
     * The list is stored as reporte, but its accessors are getVentas_Facturacion and
     * setVentas_Facturacion, so the property name differs from the field name.
     */
    private List<VentaFacturacion> reporte;
    private String error;
    private Api api;

    public VentasFacturacionResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(reporte);
        parcel.writeString(error);
        parcel.writeParcelable(api,flags);
    }

    private void readFromParcel(Parcel parcel) {
        // VentaFacturacion's class loader lets each parcelled row be rebuilt. The raw list is
        // assigned without checking element types.
        reporte = parcel.readArrayList( VentaFacturacion.class.getClassLoader());
        error = parcel.readString();
        api = parcel.readParcelable(Api.class.getClassLoader());
    }

    public static final Creator<VentasFacturacionResponse> CREATOR = new Creator<VentasFacturacionResponse>() {
        @Override
        public VentasFacturacionResponse createFromParcel(Parcel parcel) {
            return new VentasFacturacionResponse(parcel);
        }

        @Override
        public VentasFacturacionResponse[] newArray(int size) {
            return new VentasFacturacionResponse[size];
        }
    };

    public List<VentaFacturacion> getVentas_Facturacion() {
        return reporte;
    }

    public void setVentas_Facturacion(List<VentaFacturacion> ventas_facturacion) {
        this.reporte = ventas_facturacion;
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
