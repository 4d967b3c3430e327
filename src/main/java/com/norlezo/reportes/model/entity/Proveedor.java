package com.norlezo.reportes.model.entity;

/**
 * Supplier from the config list proveedores: id and name.
 */
public class Proveedor {

    private String id;
    private String nombre;

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
