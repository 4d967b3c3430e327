package com.norlezo.reportes.model.entity;

/**
 * Share of the sales of one price type on the home screen; porcentaje is a String.
 */
public class VentaTipoPrecio {

    private String porcentaje;

    public String getPorcentaje() {
        return porcentaje;
    }
}
