/*
 * Data holder for a response that carries a list of Caja entries, a dolar value, and descuento and
 * descubierto rates each in tna, tea and tem forms, plus Api data and an error text. Every value
 * except the list and Api is a String, so numeric use needs parsing by the caller.
 */
package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Caja;

import java.util.List;

public class CajasResponse {

    /**
     * Null until set; an empty list and a missing list are not told apart here.
     */
    private List<Caja> cajas;
    private String dolar;
    /**
     * The three descuento fields and the three descubierto fields each hold one rate form as text,
     * with no checks on format.
     */
    private String descuento_tna;
    private String descuento_tea;
    private String descuento_tem;
    private String descubierto_tna;
    private String descubierto_tea;
    private String descubierto_tem;
    /**
     * Api data kept alongside the payload; this class only stores it.
     */
    private Api api;
    /**
     * Error text from the response; this class sets no default and does not check it.
     */
    private String error;

    public List<Caja> getCajas() {
        return cajas;
    }

    public void setCajas(List<Caja> cajas) {
        this.cajas = cajas;
    }

    public String getDolar() {
        return dolar;
    }

    public void setDolar(String dolar) {
        this.dolar = dolar;
    }

    public String getDescuento_tna() {
        return descuento_tna;
    }

    public void setDescuento_tna(String descuento_tna) {
        this.descuento_tna = descuento_tna;
    }

    public String getDescuento_tea() {
        return descuento_tea;
    }

    public void setDescuento_tea(String descuento_tea) {
        this.descuento_tea = descuento_tea;
    }

    public String getDescuento_tem() {
        return descuento_tem;
    }

    public void setDescuento_tem(String descuento_tem) {
        this.descuento_tem = descuento_tem;
    }

    public String getDescubierto_tna() {
        return descubierto_tna;
    }

    public void setDescubierto_tna(String descubierto_tna) {
        this.descubierto_tna = descubierto_tna;
    }

    public String getDescubierto_tea() {
        return descubierto_tea;
    }

    public void setDescubierto_tea(String descubierto_tea) {
        this.descubierto_tea = descubierto_tea;
    }

    public String getDescubierto_tem() {
        return descubierto_tem;
    }

    public void setDescubierto_tem(String descubierto_tem) {
        this.descubierto_tem = descubierto_tem;
    }

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
