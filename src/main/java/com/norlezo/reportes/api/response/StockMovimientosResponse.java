/*
 * Carries a list of StockMovimiento entries with an Api object and an error string, and makes them
 * Parcelable for passing between Android components. Its wire order is list, api, error, with api
 * placed before error. readFromParcel, called from the Parcel constructor that CREATOR uses,
 * follows the same order.
 */
package com.norlezo.reportes.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.StockMovimiento;

import java.util.List;

public class StockMovimientosResponse implements Parcelable{
    private List<StockMovimiento> stock_movimientos;
    private Api api;
    private String error;

    public StockMovimientosResponse(android.os.Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Here api comes before error, so a reader expecting error second would try to read the
        // api bytes as a string. Keep this method and readFromParcel in step.
        parcel.writeList(this.stock_movimientos);
        parcel.writeParcelable(api,flags);
        parcel.writeString(error);
    }

    private void readFromParcel(android.os.Parcel parcel) {
        // StockMovimiento's class loader is used to rebuild each parcelled entry in the list. The
        // raw list is assigned without an element type check.
        stock_movimientos = parcel.readArrayList(StockMovimiento.class.getClassLoader());
        api = parcel.readParcelable(Api.class.getClassLoader());
        error = parcel.readString();
    }

    public static final Creator<StockMovimientosResponse> CREATOR = new Creator<StockMovimientosResponse>() {
        @Override
        public StockMovimientosResponse createFromParcel(android.os.Parcel parcel) {
            return new StockMovimientosResponse(parcel);
        }

        @Override
        public StockMovimientosResponse[] newArray(int size) {
            return new StockMovimientosResponse[size];
        }
    };


    public List<StockMovimiento> getStock_movimientos() {
        return stock_movimientos;
    }

    public void setStock_movimientos(List<StockMovimiento> stock_movimientos) {
        this.stock_movimientos = stock_movimientos;
    }

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
