package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.PagoPendiente;

import java.util.List;

/**
 * Answer of the pending-payments request: one PagoPendiente per client.
 */
public class PagosPendientesResponse {

    private List<PagoPendiente> pagos_pendientes;
    private Api api;
    private String error;

    public List<PagoPendiente> getPagos_pendientes() {
        return pagos_pendientes;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
