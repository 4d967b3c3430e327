/*
 * Requests data from Service.WS_VENDEDORES_PREMIOS with a fixed parameter set: the user name, the
 * system name, and the hash and database values read from StorageHelper at call time. getJson
 * returns no JSON body. A successful reply is parsed with Gson into a VendedorPremioResponse and
 * passed with the status code to the listener, while an IOException goes to onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.VendedorPremioResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VendedoresPremiosRequest extends SMRequest {

    private User mUser;
    private Filter mFilter;
    private SMResponse<VendedorPremioResponse> mListener;

    public VendedoresPremiosRequest( User user,Filter filter, SMResponse<VendedorPremioResponse> listener) {
        this.mUser = user;
        this.mListener = listener;
        this.mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENDEDORES_PREMIOS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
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
        // A malformed body makes Gson throw an unchecked JsonSyntaxException out of this method,
        // so neither onSuccess nor onFailure is called.
        VendedorPremioResponse premiosResponse = gson.fromJson(json, VendedorPremioResponse.class);
        mListener.onSuccess(premiosResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
