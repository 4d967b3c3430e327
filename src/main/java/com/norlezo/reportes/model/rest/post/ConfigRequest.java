/*
 * Fetches configuration using only the four base parameters: user login, fixed system name, and
 * the stored hash and database. The reply is parsed into a ConfigResponse, or the IOException is
 * passed on, and either goes to the listener with the status code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConfigRequest extends SMRequest {

    private User mUser;
    private SMResponse<ConfigResponse> mListener;

    public ConfigRequest(User user, SMResponse<ConfigResponse> listener){
        mUser = user;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_CONFIG;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario",mUser.usuario);
        params.put("sistema","reportes");
        // Hash and database are read from StorageHelper on each call to getParams, so they reflect
        // what is stored at that moment, not at construction.
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        return params;
    }

    @Override
    protected String getJson() {
        // Null here means this request supplies no JSON body of its own.
        return null;
    }

    @Override
    protected void success(String json, int statusCode) {
        Gson gson = new Gson();
        ConfigResponse response = gson.fromJson(json, ConfigResponse.class);
        mListener.onSuccess(response,statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e,statusCode);
    }
}
