package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Pago;

import java.util.List;

/**
 * Answer of the client's cash-desk payments request.
 */
public class ClientePagosCajaResponse {

    private List<Pago> pagos;
    private Api api;
    private String error;

    public List<Pago> getPagos() {
        return pagos;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
