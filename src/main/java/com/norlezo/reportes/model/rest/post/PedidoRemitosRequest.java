/*
 * Requests the remitos (delivery notes) of one order. The user, order id and listener are captured
 * at construction. getParams builds the parameter map, including the stored hash and database.
 * success parses the body into a RemitosResponse for the listener, and failed forwards the
 * exception and status code unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.RemitosResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PedidoRemitosRequest extends SMRequest {

    private User mUser;
    private String mPedidoId;
    private SMResponse<RemitosResponse> mListener;

    /**
     * pedidoId is not validated; a null id is put into the map as a null value.
     */
    public PedidoRemitosRequest(User user, String pedidoId, SMResponse<RemitosResponse> listener) {
        mUser = user;
        mPedidoId = pedidoId;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_PEDIDO_REMITOS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Only the username identifies the caller here; unlike the detail and pending-payments
        // requests, no password is added.
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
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
        // Gson gives null for an empty body, and throws on malformed JSON before the listener is
        // notified.
        RemitosResponse response = gson.fromJson(json, RemitosResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
