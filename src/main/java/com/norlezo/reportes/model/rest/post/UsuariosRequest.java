/*
 * Requests the user list from Service.WS_USUARIOS. It sends the same user, system, hash and
 * database fields as the other requests in this package, plus an optional inactivos value taken
 * from a Filter. Gson turns the reply into a UsuariosResponse, which goes to the listener's
 * onSuccess with the status code. An IOException goes to onFailure unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.UsuariosResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UsuariosRequest extends SMRequest {

    private User mUser;
    /**
     * May be null; getParams then sends only the four base fields.
     */
    private Filter mFilter;
    private SMResponse<UsuariosResponse> mListener;

    public UsuariosRequest( User mUser, Filter mFilter, SMResponse<UsuariosResponse> listener) {
        this.mUser = mUser;
        this.mFilter = mFilter;
        this.mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_USUARIOS;
    }


    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));


        // The key is added only if the filter exists and StringHelper.isEmpty reports content. A
        // filter whose inactivos value is empty therefore sends no inactivos parameter at all,
        // rather than an empty one.
        if(mFilter != null && !StringHelper.isEmpty(mFilter.getInactivos())) {
            params.put("inactivos", mFilter.getInactivos());
        }
        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int code) {
        Gson gson = new Gson();
        UsuariosResponse usuariosResponse = gson.fromJson(json, UsuariosResponse.class);
        mListener.onSuccess(usuariosResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
