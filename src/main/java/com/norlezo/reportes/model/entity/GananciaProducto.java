package com.norlezo.reportes.model.entity;

/**
 * Earnings row of one product in one order: net, VAT, total, cost and earnings in USD as Doubles,
 * the earnings percentage as a String with a dot as decimal separator, and the colour
 * (#rrggbb) that marks it.
 */
public class GananciaProducto {

    private String pedido;
    private String producto;
    private String cliente;
    private Double neto;
    private Double iva;
    private Double total;
    private Double costo;
    private Double ganancia;
    private String porcentaje;
    private String color_ganancia;

    public String getPedido() {
        return pedido;
    }

    public String getProducto() {
        return producto;
    }

    public String getCliente() {
        return cliente;
    }

    public Double getNeto() {
        return neto;
    }

    public Double getIva() {
        return iva;
    }

    public Double getTotal() {
        return total;
    }

    public Double getCosto() {
        return costo;
    }

    public Double getGanancia() {
        return ganancia;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public String getColor_ganancia() {
        return color_ganancia;
    }
}
