package com.norlezo.reportes.model.entity;

/**
 * Company from the config list empresas. The CUIT is numeric, so readers turn it into text with
 * String.valueOf.
 */
public class Empresa {

    private long cuit;
    private String nombre;
    private String nombre_corto;

    public long getCuit() {
        return cuit;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNombre_corto() {
        return nombre_corto;
    }
}
