package com.norlezo.reportes.model.entity;

/**
 * Invoice of an order: voucher type, point of sale and number, client, date, total and the PDF
 * path that is appended to the files host.
 */
public class Factura {

    private String comprobante;
    private String tipo_comprobante;
    private String punto_venta;
    private String numero_comprobante;
    private String fecha;
    private String cuit;
    private String razon_social;
    private String total;
    private String pdf;

    public String getComprobante() {
        return comprobante;
    }

    public String getTipo_comprobante() {
        return tipo_comprobante;
    }

    public String getPunto_venta() {
        return punto_venta;
    }

    public String getNumero_comprobante() {
        return numero_comprobante;
    }

    public String getFecha() {
        return fecha;
    }

    public String getCuit() {
        return cuit;
    }

    public String getRazon_social() {
        return razon_social;
    }

    public String getTotal() {
        return total;
    }

    public String getPdf() {
        return pdf;
    }
}
