/*
 * Plain holder for an order-profit report: GananciaPedido rows, a record count, a total row, an
 * Api object and an error message. Unlike the Parcelable responses, it only has getters and
 * setters and cannot be placed in a Parcel.
 */
package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.GananciaPedido;

import java.util.List;

public class GananciaPedidoResponse {
    private List<GananciaPedido> reporte;
    /**
     * The record count is kept as a String, so callers must parse it before doing any arithmetic.
     */
    private String total_registros;
    /**
     * The total uses the same GananciaPedido type as the rows.
     */
    private GananciaPedido total;
    private Api api;
    private String error;

    public List<GananciaPedido> getReporte() {
        return reporte;
    }

    public void setReporte(List<GananciaPedido> reporte) {
        this.reporte = reporte;
    }

    public String getTotal_registros() {
        return total_registros;
    }

    public void setTotal_registros(String total_registros) {
        this.total_registros = total_registros;
    }

    public GananciaPedido getTotal() {
        return total;
    }

    public void setTotal(GananciaPedido total) {
        this.total = total;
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
