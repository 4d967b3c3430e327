package com.norlezo.reportes.model.entity;

/**
 * Product of the config list listado_productos: product code and its description, which may hold
 * HTML entities.
 */
public class ListadoProducto {

    private String codigo_producto;
    private String descripcion;

    public String getCodigo_producto() {
        return codigo_producto;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
