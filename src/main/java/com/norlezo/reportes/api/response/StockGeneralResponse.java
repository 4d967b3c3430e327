/*
 * Plain holder for a general stock result, with getters and setters only: a list of StockGeneral
 * rows, two integer totals, an Api object and an error string. Unlike the other response types
 * alongside it, it does not implement Parcelable, so it cannot be placed in a Parcel as it stands.
 */
package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.StockGeneral;

import java.util.List;

public class StockGeneralResponse {

    private List<StockGeneral> stock_general;
    /**
     * Both totals are ints and stay 0 when never set.
     */
    private int total_codigos;
    private int total_productos;
    private Api api;
    private String error;

    public List<StockGeneral> getStock_general() {
        return stock_general;
    }

    public void setStock_general(List<StockGeneral> stock_general) {
        this.stock_general = stock_general;
    }

    public int getTotal_codigos() {
        return total_codigos;
    }

    public void setTotal_codigos(int total_codigos) {
        this.total_codigos = total_codigos;
    }

    public int getTotal_productos() {
        return total_productos;
    }

    public void setTotal_productos(int total_productos) {
        this.total_productos = total_productos;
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
