/*
 * Mutable holder for eight string fields, set and read through plain accessors with no checks.
 * Unlike the other entities in this package it does not implement Parcelable, so it cannot be put
 * into a Bundle or Intent directly.
 */
package com.norlezo.reportes.model.entity;

public class ProductosCategoria {
    private String id;
    private String nombre;
    /**
     * Kept as a raw string. Nothing here links it to another object's id or checks that such an id
     * exists.
     */
    private String parent;
    /**
     * Like the stock figures below, this is stored as text and never parsed here.
     */
    private String stockFecha;
    private String stockTotal;
    private String stockPrecio;
    private String stockCosto;
    private String grupo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getStockFecha() {
        return stockFecha;
    }

    public void setStockFecha(String stockFecha) {
        this.stockFecha = stockFecha;
    }

    public String getStockTotal() {
        return stockTotal;
    }

    public void setStockTotal(String stockTotal) {
        this.stockTotal = stockTotal;
    }

    public String getStockPrecio() {
        return stockPrecio;
    }

    public void setStockPrecio(String stockPrecio) {
        this.stockPrecio = stockPrecio;
    }

    public String getStockCosto() {
        return stockCosto;
    }

    public void setStockCosto(String stockCosto) {
        this.stockCosto = stockCosto;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }
}
