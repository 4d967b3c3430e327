package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Pago;

import java.util.List;

/**
 * Answer of the client's cheque payments request.
 */
public class ClientePagosChequeResponse {

    private List<Pago> cheques;
    private Api api;
    private String error;

    public List<Pago> getCheques() {
        return cheques;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
