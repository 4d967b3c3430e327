package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Cliente;

/**
 * Answer of the client-by-CUIT request: the client, or an error.
 */
public class ClienteByCuitResponse {

    private Cliente cliente;
    private Api api;
    private String error;

    public Cliente getCliente() {
        return cliente;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
