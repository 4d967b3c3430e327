/*
 * Fetches the detail of one order. The constructor stores the user, order id and listener.
 * getParams turns them, plus the stored hash and database names, into request parameters. The
 * reply comes back through success, which parses the body with Gson into a PedidoDetalleResponse,
 * or through failed, which passes the IOException and status code straight to the listener.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PedidoDetalleRequest extends SMRequest {

    private User mUser;
    private SMResponse<PedidoDetalleResponse> mListener;
    private String mPedidoId;

    /**
     * The user must not be null, because getParams reads its usuario and password. pedidoId is
     * sent unchanged as pedido_id.
     */
    public PedidoDetalleRequest(User user, String pedidoId, SMResponse<PedidoDetalleResponse> listener) {
        mUser = user;
        mListener = listener;
        mPedidoId = pedidoId;
    }

    @Override
    protected String getPath() {
        return Service.WS_PEDIDO_DETALLE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Of the requests here, only this one and the pending-payments request send the user's
        // password as well as the username.
        params.put("usuario", mUser.usuario);
        params.put("password", mUser.password);
        params.put("sistema", "reportes");
        // The hash and database are read from StorageHelper each time the parameters are built,
        // not when the request is constructed, so they reflect the values stored at that moment.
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
        // Gson returns null for a null or empty body, so the listener can receive a null response.
        // Malformed JSON throws out of this method before the listener is reached.
        PedidoDetalleResponse response = gson.fromJson(json, PedidoDetalleResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
