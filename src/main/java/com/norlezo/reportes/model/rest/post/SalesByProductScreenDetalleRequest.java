/*
 * Requests the screen detail sales report and sends the widest set of filter fields among the
 * detail requests. It can send dates, seller, measure, color, a discontinued value, a code and
 * products, each taken from an optional FilterVentaProductoDetalle only when set. success parses
 * the reply into a SalesByProductDetalleResponse, and failed forwards the error, both to the same
 * listener.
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

public class SalesByProductScreenDetalleRequest extends SMRequest {


    private User mUser;
    private SMResponse<SalesByProductDetalleResponse> mListener;
    private FilterVentaProductoDetalle mFilter;

    public SalesByProductScreenDetalleRequest(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_SCREEN_DETALLE;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");

        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));

        // A null filter leaves only usuario, sistema, hash and database in the map.
        if (mFilter != null) {

            if (!StringHelper.isEmpty(mFilter.getPeriodo()))
                params.put("periodo", mFilter.getPeriodo());

            if (!StringHelper.isEmpty(mFilter.getFechaInicio()))
                params.put("fechaInicio", mFilter.getFechaInicio());

            if (!StringHelper.isEmpty(mFilter.getFechaFin()))
                params.put("fechaFin", mFilter.getFechaFin());

            if (!StringHelper.isEmpty(mFilter.getVendedor()))
                params.put("vendedor", mFilter.getVendedor());

            if (!StringHelper.isEmpty(mFilter.getMedida()))
                params.put("medida", mFilter.getMedida());

            if (!StringHelper.isEmpty(mFilter.getColor()))
                params.put("color", mFilter.getColor());


            // Lowercased with the JVM default locale before sending, so a filter value of "AbC"
            // goes out as "abc". The other fields, apart from productos, are sent as given.
            if (!StringHelper.isEmpty(mFilter.getDiscontinuos()))
                params.put("discontinuos", mFilter.getDiscontinuos().toLowerCase());

            if (!StringHelper.isEmpty(mFilter.getCodigo()))
                params.put("codigo", mFilter.getCodigo());

            // Uppercased with the default locale, so "abc,def" goes out as "ABC,DEF". This is the
            // opposite case from discontinuos just above.
            if (!StringHelper.isEmpty(mFilter.getProductos()))
                params.put("productos", mFilter.getProductos().toUpperCase());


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
        // Malformed JSON makes Gson throw JsonSyntaxException, so onSuccess is not called.
        SalesByProductDetalleResponse response = gson.fromJson(json, SalesByProductDetalleResponse.class);
        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
