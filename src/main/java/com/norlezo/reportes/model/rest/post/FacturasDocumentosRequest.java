/*
 * Builds one request to Service.WS_FACTURAS for a single pedido id and turns the reply into a
 * FacturasResponse. The constructor stores the user, the id and the listener. getPath and
 * getParams supply the target and the parameter map, and success and failed route the outcome to
 * that listener.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.FacturasResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FacturasDocumentosRequest extends SMRequest{

    private User mUser;
    private String mPedidoId;
    private SMResponse<FacturasResponse> mListener;

    public FacturasDocumentosRequest(User user, String pedidoId, SMResponse<FacturasResponse> listener){
        mUser = user;
        mPedidoId = pedidoId;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_FACTURAS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        // The hash and database values are read from StorageHelper preferences each time getParams
        // runs, so they reflect what is stored at that moment rather than at construction.
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        params.put("pedido_id", mPedidoId);
        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int statusCode) {

        Gson gson = new Gson();
        FacturasResponse response = gson.fromJson(json, FacturasResponse.class);

        // A null body gives a null response passed to onSuccess, while malformed JSON makes
        // fromJson throw, so onSuccess is not reached.
        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }



}
