/*
 * Requests the mesh summary sales report and parses the reply into a
 * SalesByProductMeshResumenResponse for the listener. Parameters come from the user, the stored
 * hash and database preferences, and an optional FilterVentaProductoResumen whose periodo and
 * vendedor are sent only when set. Failures go to the listener's onFailure unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesByProductMeshResumenResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesByProductMeshResumenRequest extends SMRequest {


    private User mUser;
    private FilterVentaProductoResumen mFilter;
    private SMResponse<SalesByProductMeshResumenResponse> mListener;

    public SalesByProductMeshResumenRequest(User user, FilterVentaProductoResumen filter, SMResponse<SalesByProductMeshResumenResponse> listener) {
        mUser = user;
        mFilter = filter;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_MESH_RESUMEN;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");

        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));

        if (mFilter != null) {

            if (!StringHelper.isEmpty(mFilter.getPeriodo()))
                params.put("periodo", mFilter.getPeriodo());

            if (!StringHelper.isEmpty(mFilter.getVendedor()))
                params.put("vendedor", mFilter.getVendedor());

            //Sin productos se piden TODOS
            if (!StringHelper.isEmpty(mFilter.getProductos()))
                params.put("productos", mFilter.getProductos());
            else
                params.put("productos", "TODOS");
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
        // Gson throws JsonSyntaxException on malformed text, which leaves the listener uncalled.
        SalesByProductMeshResumenResponse response = gson.fromJson(json, SalesByProductMeshResumenResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
