/*
 * Requests Service.WS_PAGOS_PENDIENTES for a user and decodes the reply as a
 * PagosPendientesResponse for one listener. It takes no filter and sends a fixed set of five keys.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.PagosPendientesResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PagosPendientesRequest extends SMRequest{

    private User mUser;
    private SMResponse<PagosPendientesResponse> mListener;

    public PagosPendientesRequest(User user, SMResponse<PagosPendientesResponse> listener){
        mUser = user;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_PAGOS_PENDIENTES;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        // This request also sends the user's password field next to the hash, unlike the other
        // non-login requests here.
        params.put("password", mUser.password);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        // Hash and database are read from preferences on each getParams call.
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int statusCode) {

        Gson gson = new Gson();
        // A null body yields a null response for onSuccess, while malformed JSON throws from
        // fromJson and the listener gets no call.
        PagosPendientesResponse response = gson.fromJson(json, PagosPendientesResponse.class);

        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }

}
