package com.norlezo.reportes.model.entity;

/**
 * Bank from the config list bancos_bcra: its BCRA code and name.
 */
public class Banco {

    private String codigo;
    private String nombre;

    public String getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }
}
