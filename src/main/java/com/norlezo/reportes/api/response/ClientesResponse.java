package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Cliente;

import java.util.List;

/**
 * Answer of the clients request; OrderController also keeps it as JSON and parses it back.
 */
public class ClientesResponse {

    private List<Cliente> clientes;
    private Api api;
    private String error;

    public List<Cliente> getClientes() {
        return clientes;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
