package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Pedido;

import java.util.List;

/**
 * Answer of the orders request; api.record_total holds the total count for paging.
 */
public class PedidosResponse {

    private List<Pedido> pedidos;
    private Api api;
    private String error;

    public List<Pedido> getPedidos() {
        return pedidos;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
