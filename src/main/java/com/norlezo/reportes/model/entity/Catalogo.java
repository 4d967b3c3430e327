/*
 * Holds one catalogue product read from the server. With no constructor or setters, its fields get
 * values only by reflection-based deserialization, and they stay null for keys the answer lacks.
 */
package com.norlezo.reportes.model.entity;

import java.util.List;

/**
 * Catalogue page of a product (CatalogoResponse): codes, title, description, HTML detail, data
 * sheet, image names and its variants.
 */
public class Catalogo {

    private String codigo;
    private String codigo_catalogo;
    private String titulo;
    private String descripcion;
    private String detalle;
    private String ficha;
    private String[] imagenes;
    private List<Variante> variantes;

    public String getCodigo() {
        return codigo;
    }

    public String getCodigo_catalogo() {
        return codigo_catalogo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDetalle() {
        return detalle;
    }

    public String getFicha() {
        return ficha;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's changes alter this object.
     */
    public String[] getImagenes() {
        return imagenes;
    }

    public List<Variante> getVariantes() {
        return variantes;
    }
}
