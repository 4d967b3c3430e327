package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.GananciaProducto;

import java.util.List;

/**
 * Answer of the earnings-by-product report: one row per product and order, the totals row and the
 * row count (a String), like GananciaPedidoResponse.
 */
public class GananciaProductoResponse {

    private List<GananciaProducto> reporte;
    private GananciaProducto total;
    private String total_registros;
    private Api api;
    private String error;

    public List<GananciaProducto> getReporte() {
        return reporte;
    }

    public GananciaProducto getTotal() {
        return total;
    }

    public String getTotal_registros() {
        return total_registros;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
