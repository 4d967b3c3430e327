/*
 * Requests the screen summary sales report and parses the reply into a
 * SalesByProductResumenResponse, a different type from the one the mesh summary request uses. The
 * parameters combine the user, the stored hash and database preferences, and the set fields of an
 * optional FilterVentaProductoResumen: periodo, vendedor, codigo and discontinuos.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesByProductResumenResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesByProductScreenResumenRequest extends SMRequest {


    private User mUser;
    private FilterVentaProductoResumen mFilter;
    private SMResponse<SalesByProductResumenResponse> mListener;

    public SalesByProductScreenResumenRequest(User user, FilterVentaProductoResumen filter, SMResponse<SalesByProductResumenResponse> listener) {
        mUser = user;
        mFilter = filter;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_SCREEN_RESUMEN;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        // Throws NullPointerException if the user is null.
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");

        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));

        if (mFilter != null) {

            if (!StringHelper.isEmpty(mFilter.getPeriodo()))
                params.put("periodo", mFilter.getPeriodo());

            if (!StringHelper.isEmpty(mFilter.getVendedor()))
                params.put("vendedor", mFilter.getVendedor());

            if (!StringHelper.isEmpty(mFilter.getCodigo()))
                params.put("codigo", mFilter.getCodigo());

            // Sent as given, without the lowercasing that the screen detail request applies.
            if (!StringHelper.isEmpty(mFilter.getDiscontinuos()))
                params.put("discontinuos", mFilter.getDiscontinuos());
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
        // On malformed text, Gson throws a JsonSyntaxException that skips onSuccess.
        SalesByProductResumenResponse response = gson.fromJson(json, SalesByProductResumenResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
