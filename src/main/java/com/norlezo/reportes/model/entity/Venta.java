/*
 * Holds twenty-six String values, each with one public getter and one public setter that only
 * store or return the reference as given. Nothing converts, validates or defaults them. There is
 * no explicit constructor, so an instance comes from the implicit no-argument one with every field
 * null, and callers fill it through setters. Amounts and counts are kept as text, so any
 * arithmetic or formatting has to parse them outside this class. Unlike VendedorPremio, it
 * implements neither Parcelable nor Serializable, so as declared it cannot go through
 * Parcel.writeParcelable or Java serialization.
 */
package com.norlezo.reportes.model.entity;

public class Venta {
    /**
     * Eight month fields: mes_actual and mes_anterior each carry cantidad, monto, pedidos and
     * facturacion, so the two months keep matching suffixes. Their usd and dolar_promedio
     * companions are declared apart, further down.
     */
    private String ventas_generales_mes_actual_cantidad;
    private String ventas_generales_mes_actual_monto;
    private String ventas_generales_mes_actual_pedidos;
    private String ventas_generales_mes_actual_facturacion;
    private String ventas_generales_mes_anterior_cantidad;
    private String ventas_generales_mes_anterior_monto;
    private String ventas_generales_mes_anterior_pedidos;
    private String ventas_generales_mes_anterior_facturacion;
    /**
     * Two day windows, 30 and 60, each held as a cantidad and monto pair; the general group has no
     * 90-day pair, unlike the vendedor group below.
     */
    private String ventas_generales_30_dias_cantidad;
    private String ventas_generales_30_dias_monto;
    private String ventas_generales_60_dias_cantidad;
    private String ventas_generales_60_dias_monto;
    /**
     * Stored as given: no code here derives incremento or diferencia from the 30- and 60-day
     * values. They stay consistent with those fields only if the caller sets them together.
     */
    private String ventas_generales_incremento;
    private String ventas_generales_diferencia;
    /**
     * Three day windows, 30, 60 and 90, each held as a cantidad and monto pair, set and read
     * independently of the general group.
     */
    private String ventas_vendedor_30_dias_cantidad;
    private String ventas_vendedor_30_dias_monto;
    private String ventas_vendedor_60_dias_cantidad;
    private String ventas_vendedor_60_dias_monto;
    private String ventas_vendedor_90_dias_cantidad;
    private String ventas_vendedor_90_dias_monto;
    /**
     * A single cantidad and monto pair with no time window in its name.
     */
    private String mis_ventas_cantidad;
    private String mis_ventas_monto;

    /**
     * Declared only for mes_actual and mes_anterior, a monto_usd and a dolar_promedio each; none
     * of the day-window fields has a usd counterpart.
     */
    private String ventas_generales_mes_actual_monto_usd;
    private String ventas_generales_mes_actual_dolar_promedio;
    private String ventas_generales_mes_anterior_monto_usd;
    private String ventas_generales_mes_anterior_dolar_promedio;

    /**
     * Each accessor name is get or set plus the field name with its first letter capitalised and
     * underscores kept. The pairs are not in field order, so find one by name rather than by
     * position.
     */
    public String getVentas_generales_30_dias_cantidad() {
        return ventas_generales_30_dias_cantidad;
    }

    /**
     * Accepts any String, including null or empty, and overwrites the previous value without
     * checks; every setter in this class behaves the same way.
     */
    public void setVentas_generales_30_dias_cantidad(String ventas_generales_30_dias_cantidad) {
        this.ventas_generales_30_dias_cantidad = ventas_generales_30_dias_cantidad;
    }

    public String getVentas_generales_30_dias_monto() {
        return ventas_generales_30_dias_monto;
    }

    public void setVentas_generales_30_dias_monto(String ventas_generales_30_dias_monto) {
        this.ventas_generales_30_dias_monto = ventas_generales_30_dias_monto;
    }

    public String getVentas_generales_60_dias_cantidad() {
        return ventas_generales_60_dias_cantidad;
    }

    public void setVentas_generales_60_dias_cantidad(String ventas_generales_60_dias_cantidad) {
        this.ventas_generales_60_dias_cantidad = ventas_generales_60_dias_cantidad;
    }

    public String getVentas_generales_60_dias_monto() {
        return ventas_generales_60_dias_monto;
    }

    public void setVentas_generales_60_dias_monto(String ventas_generales_60_dias_monto) {
        this.ventas_generales_60_dias_monto = ventas_generales_60_dias_monto;
    }

    /**
     * Returns the stored text unchanged, or null if it was never set. Callers treating it as a
     * number must handle both null and unparsable text.
     */
    public String getVentas_generales_incremento() {
        return ventas_generales_incremento;
    }

    public void setVentas_generales_incremento(String ventas_generales_incremento) {
        this.ventas_generales_incremento = ventas_generales_incremento;
    }

    public String getVentas_generales_diferencia() {
        return ventas_generales_diferencia;
    }

    public void setVentas_generales_diferencia(String ventas_generales_diferencia) {
        this.ventas_generales_diferencia = ventas_generales_diferencia;
    }

    public String getVentas_vendedor_30_dias_cantidad() {
        return ventas_vendedor_30_dias_cantidad;
    }

    public void setVentas_vendedor_30_dias_cantidad(String ventas_vendedor_30_dias_cantidad) {
        this.ventas_vendedor_30_dias_cantidad = ventas_vendedor_30_dias_cantidad;
    }

    public String getVentas_vendedor_30_dias_monto() {
        return ventas_vendedor_30_dias_monto;
    }

    public void setVentas_vendedor_30_dias_monto(String ventas_vendedor_30_dias_monto) {
        this.ventas_vendedor_30_dias_monto = ventas_vendedor_30_dias_monto;
    }

    public String getVentas_vendedor_60_dias_cantidad() {
        return ventas_vendedor_60_dias_cantidad;
    }

    public void setVentas_vendedor_60_dias_cantidad(String ventas_vendedor_60_dias_cantidad) {
        this.ventas_vendedor_60_dias_cantidad = ventas_vendedor_60_dias_cantidad;
    }

    public String getVentas_vendedor_60_dias_monto() {
        return ventas_vendedor_60_dias_monto;
    }

    public void setVentas_vendedor_60_dias_monto(String ventas_vendedor_60_dias_monto) {
        this.ventas_vendedor_60_dias_monto = ventas_vendedor_60_dias_monto;
    }

    public String getVentas_vendedor_90_dias_cantidad() {
        return ventas_vendedor_90_dias_cantidad;
    }

    public void setVentas_vendedor_90_dias_cantidad(String ventas_vendedor_90_dias_cantidad) {
        this.ventas_vendedor_90_dias_cantidad = ventas_vendedor_90_dias_cantidad;
    }

    public String getVentas_vendedor_90_dias_monto() {
        return ventas_vendedor_90_dias_monto;
    }

    public void setVentas_vendedor_90_dias_monto(String ventas_vendedor_90_dias_monto) {
        this.ventas_vendedor_90_dias_monto = ventas_vendedor_90_dias_monto;
    }

    /**
     * Like every getter here, reading triggers no computation, so repeated calls return the same
     * reference until the matching setter runs.
     */
    public String getMis_ventas_cantidad() {
        return mis_ventas_cantidad;
    }

    public void setMis_ventas_cantidad(String mis_ventas_cantidad) {
        this.mis_ventas_cantidad = mis_ventas_cantidad;
    }

    public String getMis_ventas_monto() {
        return mis_ventas_monto;
    }

    public void setMis_ventas_monto(String mis_ventas_monto) {
        this.mis_ventas_monto = mis_ventas_monto;
    }

    /**
     * The usd and dolar_promedio accessors are independent of the monto accessor for the same
     * month; setting one does not update the other.
     */
    public String getVentas_generales_mes_actual_monto_usd() {
        return ventas_generales_mes_actual_monto_usd;
    }

    public void setVentas_generales_mes_actual_monto_usd(String ventas_generales_mes_actual_monto_usd) {
        this.ventas_generales_mes_actual_monto_usd = ventas_generales_mes_actual_monto_usd;
    }

    public String getVentas_generales_mes_actual_dolar_promedio() {
        return ventas_generales_mes_actual_dolar_promedio;
    }

    public void setVentas_generales_mes_actual_dolar_promedio(String ventas_generales_mes_actual_dolar_promedio) {
        this.ventas_generales_mes_actual_dolar_promedio = ventas_generales_mes_actual_dolar_promedio;
    }

    public String getVentas_generales_mes_anterior_monto_usd() {
        return ventas_generales_mes_anterior_monto_usd;
    }

    public void setVentas_generales_mes_anterior_monto_usd(String ventas_generales_mes_anterior_monto_usd) {
        this.ventas_generales_mes_anterior_monto_usd = ventas_generales_mes_anterior_monto_usd;
    }

    public String getVentas_generales_mes_anterior_dolar_promedio() {
        return ventas_generales_mes_anterior_dolar_promedio;
    }

    public void setVentas_generales_mes_anterior_dolar_promedio(String ventas_generales_mes_anterior_dolar_promedio) {
        this.ventas_generales_mes_anterior_dolar_promedio = ventas_generales_mes_anterior_dolar_promedio;
    }

    /**
     * Month accessors for monto, cantidad, facturacion and pedidos start here, with mes_actual and
     * mes_anterior pairs interleaved. If a suffix is renamed, both months' pairs need the same
     * change to keep matching.
     */
    public String getVentas_generales_mes_actual_monto() {
        return ventas_generales_mes_actual_monto;
    }

    public void setVentas_generales_mes_actual_monto(String ventas_generales_mes_actual_monto) {
        this.ventas_generales_mes_actual_monto = ventas_generales_mes_actual_monto;
    }

    public String getVentas_generales_mes_actual_cantidad() {
        return ventas_generales_mes_actual_cantidad;
    }

    public void setVentas_generales_mes_actual_cantidad(String ventas_generales_mes_actual_cantidad) {
        this.ventas_generales_mes_actual_cantidad = ventas_generales_mes_actual_cantidad;
    }

    public String getVentas_generales_mes_actual_facturacion() {
        return ventas_generales_mes_actual_facturacion;
    }

    public void setVentas_generales_mes_actual_facturacion(String ventas_generales_mes_actual_facturacion) {
        this.ventas_generales_mes_actual_facturacion = ventas_generales_mes_actual_facturacion;
    }

    public String getVentas_generales_mes_anterior_monto() {
        return ventas_generales_mes_anterior_monto;
    }

    public void setVentas_generales_mes_anterior_monto(String ventas_generales_mes_anterior_monto) {
        this.ventas_generales_mes_anterior_monto = ventas_generales_mes_anterior_monto;
    }

    public String getVentas_generales_mes_anterior_pedidos() {
        return ventas_generales_mes_anterior_pedidos;
    }

    public void setVentas_generales_mes_anterior_pedidos(String ventas_generales_mes_anterior_pedidos) {
        this.ventas_generales_mes_anterior_pedidos = ventas_generales_mes_anterior_pedidos;
    }

    public String getVentas_generales_mes_actual_pedidos() {
        return ventas_generales_mes_actual_pedidos;
    }

    public void setVentas_generales_mes_actual_pedidos(String ventas_generales_mes_actual_pedidos) {
        this.ventas_generales_mes_actual_pedidos = ventas_generales_mes_actual_pedidos;
    }

    public String getVentas_generales_mes_anterior_facturacion() {
        return ventas_generales_mes_anterior_facturacion;
    }

    public void setVentas_generales_mes_anterior_facturacion(String ventas_generales_mes_anterior_facturacion) {
        this.ventas_generales_mes_anterior_facturacion = ventas_generales_mes_anterior_facturacion;
    }

    public String getVentas_generales_mes_anterior_cantidad() {
        return ventas_generales_mes_anterior_cantidad;
    }

    /**
     * Only the shared name ties this setter to its field and getter, so renaming the field means
     * renaming both accessors by hand.
     */
    public void setVentas_generales_mes_anterior_cantidad(String ventas_generales_mes_anterior_cantidad) {
        this.ventas_generales_mes_anterior_cantidad = ventas_generales_mes_anterior_cantidad;
    }
}
