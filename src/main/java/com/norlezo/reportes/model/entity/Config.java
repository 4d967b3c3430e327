/*
 * Holds thirteen settings values with plain getters and setters and no other logic. Unlike the
 * neighbouring entity classes it is not Parcelable, so it cannot be placed in a Bundle as a
 * Parcelable. Most values are kept as strings, while three are int. The class relies on the
 * implicit no-argument constructor, so every field starts as null or 0 until it is set.
 */
package com.norlezo.reportes.model.entity;

public class Config {
    private String id;
    private String dolar;
    /**
     * Version values are plain strings; this class neither parses nor compares them.
     */
    private String appLastVersion;
    private String appMinVersion;
    private String descuentoTna;
    private String descuentoTea;
    private String descubiertoTna;
    private String descubiertoTea;
    /**
     * These three ints default to 0 when never set, so a reader cannot tell an unset value from an
     * explicit 0.
     */
    private int pedidos_suspendidos;
    private int precios_especiales_suspendidos;
    private int precios_en_blue;
    /**
     * Minimums are strings too, so they must be parsed before being compared against any amount.
     */
    private String minimo_venta;
    private String minimo_reparto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDolar() {
        return dolar;
    }

    public void setDolar(String dolar) {
        this.dolar = dolar;
    }

    public String getAppLastVersion() {
        return appLastVersion;
    }

    public void setAppLastVersion(String appLastVersion) {
        this.appLastVersion = appLastVersion;
    }

    public String getAppMinVersion() {
        return appMinVersion;
    }

    public void setAppMinVersion(String appMinVersion) {
        this.appMinVersion = appMinVersion;
    }

    public String getDescuentoTna() {
        return descuentoTna;
    }

    public void setDescuentoTna(String descuentoTna) {
        this.descuentoTna = descuentoTna;
    }

    public String getDescuentoTea() {
        return descuentoTea;
    }

    public void setDescuentoTea(String descuentoTea) {
        this.descuentoTea = descuentoTea;
    }

    public String getDescubiertoTna() {
        return descubiertoTna;
    }

    public void setDescubiertoTna(String descubiertoTna) {
        this.descubiertoTna = descubiertoTna;
    }

    public String getDescubiertoTea() {
        return descubiertoTea;
    }

    public void setDescubiertoTea(String descubiertoTea) {
        this.descubiertoTea = descubiertoTea;
    }

    public int getPedidos_suspendidos() {
        return pedidos_suspendidos;
    }

    public void setPedidos_suspendidos(int pedidos_suspendidos) {
        this.pedidos_suspendidos = pedidos_suspendidos;
    }

    public int getPrecios_especiales_suspendidos() {
        return precios_especiales_suspendidos;
    }

    public void setPrecios_especiales_suspendidos(int precios_especiales_suspendidos) {
        this.precios_especiales_suspendidos = precios_especiales_suspendidos;
    }

    public int getPrecios_en_blue() {
        return precios_en_blue;
    }

    public void setPrecios_en_blue(int precios_en_blue) {
        this.precios_en_blue = precios_en_blue;
    }

    public String getMinimo_venta() {
        return minimo_venta;
    }

    public void setMinimo_venta(String minimo_venta) {
        this.minimo_venta = minimo_venta;
    }

    public String getMinimo_reparto() {
        return minimo_reparto;
    }

    public void setMinimo_reparto(String minimo_reparto) {
        this.minimo_reparto = minimo_reparto;
    }
}
