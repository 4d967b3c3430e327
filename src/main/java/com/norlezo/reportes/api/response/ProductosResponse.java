package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Producto;

import java.util.List;

/**
 * Answer of the products (prices) request.
 */
public class ProductosResponse {

    private List<Producto> productos;
    private Api api;
    private String error;

    public List<Producto> getProductos() {
        return productos;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
