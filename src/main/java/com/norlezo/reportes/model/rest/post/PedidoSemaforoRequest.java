/*
 * Retrieves the semáforo status of a single order. The constructor keeps the user, the order id
 * and a typed listener. getParams assembles the username, the fixed system name, the stored hash
 * and database, and pedido_id. success decodes the response body into PedidoSemaforoResponse with
 * Gson, and failed relays the IOException and status code to the same listener.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.PedidoSemaforoResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PedidoSemaforoRequest extends SMRequest {

    private User mUser;
    private String mPedidoId;
    private SMResponse<PedidoSemaforoResponse> mListener;

    /**
     * The user must be non-null because its usuario is read when parameters are built. The
     * listener must be non-null because both callbacks call it.
     */
    public PedidoSemaforoRequest(User user, String pedidoId, SMResponse<PedidoSemaforoResponse> listener) {
        mUser = user;
        mPedidoId = pedidoId;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_PEDIDO_SEMAFORO;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        // Hash and database come from StorageHelper at parameter-building time, not from the
        // constructor.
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
        // If the body is null or empty, Gson returns null and the listener gets null. Malformed
        // JSON raises an exception here instead of reaching onSuccess.
        PedidoSemaforoResponse response = gson.fromJson(json, PedidoSemaforoResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
