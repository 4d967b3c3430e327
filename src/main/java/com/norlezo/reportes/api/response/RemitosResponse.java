package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Recibo;
import com.norlezo.reportes.model.entity.Remito;

import java.util.List;

/**
 * Answer of the order's delivery notes and receipts requests; each fills its own list.
 */
public class RemitosResponse {

    private List<Remito> remitos;
    private List<Recibo> recibos;
    private Api api;
    private String error;

    public List<Remito> getRemitos() {
        return remitos;
    }

    public List<Recibo> getRecibos() {
        return recibos;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
