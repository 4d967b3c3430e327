package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Stock;

import java.util.List;

/**
 * Answer of the stock request.
 */
public class StockResponse {

    private List<Stock> stock;
    private Api api;
    private String error;

    public List<Stock> getStock() {
        return stock;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
