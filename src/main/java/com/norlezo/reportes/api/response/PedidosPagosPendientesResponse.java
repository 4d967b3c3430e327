package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Pedido;

import java.util.List;

/**
 * Answer of the orders pending payment of a client.
 */
public class PedidosPagosPendientesResponse {

    private List<Pedido> pedidos_pagos_pendientes;
    private Api api;
    private String error;

    public List<Pedido> getPedidos_pagos_pendientes() {
        return pedidos_pagos_pendientes;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
