package com.norlezo.reportes.model.entity;

/**
 * Filter of the purchase invoices screen: company and period (fecha, sent as periodo). Both are
 * null on a new instance and are sent only when set.
 */
public class FilterCompra {

    private String empresa;
    private String fecha;

    public FilterCompra() {
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
