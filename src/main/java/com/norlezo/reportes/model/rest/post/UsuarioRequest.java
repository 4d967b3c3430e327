/*
 * Builds the request for the Service.WS_USUARIO endpoint for one user and returns the reply
 * through an SMResponse listener. The SMRequest hooks supply the path and a parameter map, and
 * getJson returns no JSON body. A reply is either parsed with Gson into a UsuarioResponse for
 * onSuccess, or its IOException is passed to onFailure, both with the status code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.UsuarioResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UsuarioRequest extends SMRequest {

    private User mUser;
    private SMResponse<UsuarioResponse> mListener;

    public UsuarioRequest(User mUser, SMResponse<UsuarioResponse> listener) {
        this.mUser      = mUser;
        this.mListener  = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_USUARIO;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        // Hash and database are read from StorageHelper when the map is built, not when the
        // request is constructed, so later changes to the stored preferences are picked up.
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int code) {
        Gson gson = new Gson();
        UsuarioResponse usuarioResponse = gson.fromJson(json, UsuarioResponse.class);
        mListener.onSuccess(usuarioResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
