package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Factura;

import java.util.List;

/**
 * Answer of the order's invoices request.
 */
public class FacturasResponse {

    private List<Factura> facturas;
    private Api api;
    private String error;

    public List<Factura> getFacturas() {
        return facturas;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
