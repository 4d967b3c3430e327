/*
 * Wraps one call to the Service.WS_STOCK_MOVIMIENTOS endpoint for a single codigo_unico passed to
 * the constructor. getParams sends the four fixed entries plus that identifier. success parses the
 * body into a StockMovimientosResponse and passes it to the listener, and failed forwards the
 * IOException and response code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.StockMovimientosResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StockMovimientosRequest extends SMRequest {

    private User mUser;
    private SMResponse<StockMovimientosResponse> mListener;
    /**
     * Set once in the constructor and sent as-is; no class-level check is made on its content.
     */
    private String mCodigoUnico;

    public StockMovimientosRequest(User user, String codigoUnico, SMResponse<StockMovimientosResponse> listener) {
        mUser = user;
        mListener = listener;
        mCodigoUnico = codigoUnico;
    }

    @Override
    protected String getPath() {
        return Service.WS_STOCK_MOVIMIENTOS;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));
        // Unlike the filter-based requests, this key is put without an emptiness check. Whatever
        // the constructor received, null included, is placed in the map, and HashMap accepts a
        // null value.
        mParams.put("codigo_unico", mCodigoUnico);

        return mParams;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String response, int responseCode) {
        Gson gson = new Gson();
        // Malformed JSON makes fromJson throw JsonSyntaxException here, outside the IOException
        // path that failed handles.
        StockMovimientosResponse mResponse = gson.fromJson(response, StockMovimientosResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
