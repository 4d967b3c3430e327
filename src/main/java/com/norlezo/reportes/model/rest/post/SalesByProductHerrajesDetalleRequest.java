/*
 * Builds the parameter map for the herrajes detail sales report and turns the reply into a
 * SalesByProductDetalleResponse for the caller's listener. The constructor stores the user, an
 * optional filter and the listener. getParams reads them, along with two stored preferences, each
 * time it runs, and getPath names the service endpoint. success and failed report the outcome to
 * the same listener. getJson returns null, so the request supplies no JSON body of its own and its
 * data goes through the parameter map.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesByProductDetalleResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesByProductHerrajesDetalleRequest extends SMRequest {


    /**
     * Must be non-null by the time getParams runs, because its usuario field is read without a
     * check.
     */
    private User mUser;
    private SMResponse<SalesByProductDetalleResponse> mListener;
    private FilterVentaProductoDetalle mFilter;

    public SalesByProductHerrajesDetalleRequest(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_HERRAJES_DETALLE;
    }

    @Override
    protected Map<String, String> getParams() {

        // A fresh map on each call, so every call picks up the hash and database preferences
        // stored at that moment.
        Map<String, String> params = new HashMap<>();

        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");

        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));

        // A null filter sends only usuario, sistema, hash and database. Each filter field below is
        // added only when StringHelper.isEmpty is false for it, so an unset field is left out
        // instead of being sent blank.
        if (mFilter != null) {

            if (!StringHelper.isEmpty(mFilter.getPeriodo()))
                params.put("periodo", mFilter.getPeriodo());

            if (!StringHelper.isEmpty(mFilter.getVendedor()))
                params.put("vendedor", mFilter.getVendedor());

            if (!StringHelper.isEmpty(mFilter.getDiscontinuos()))
                params.put("discontinuos", mFilter.getDiscontinuos());

            if (!StringHelper.isEmpty(mFilter.getProductos()))
                params.put("productos", mFilter.getProductos());

            if (!StringHelper.isEmpty(mFilter.getCodigo_unico()))
                params.put("codigo_unico", mFilter.getCodigo_unico());

            if (!StringHelper.isEmpty(mFilter.getOrden()))
                params.put("orden", mFilter.getOrden());

        }

        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int statusCode) {

        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on malformed text, so in that case the listener is never
        // reached.
        SalesByProductDetalleResponse response = gson.fromJson(json, SalesByProductDetalleResponse.class);
        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
