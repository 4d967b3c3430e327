/*
 * Sends the user's usuario and password to Service.WS_LOGIN along with an app name and a fixed
 * version number, then decodes the reply as a LoginResponse for one listener. Unlike the other
 * requests, it sends a password and no stored hash.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends SMRequest{

    private User mUser;
    private SMResponse<LoginResponse> mListener;

    public LoginRequest(User user, SMResponse<LoginResponse> listener){
        mUser = user;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_LOGIN;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("password", mUser.password);
        params.put("sistema", "reportes");

        // A non-null usuario uses the database saved in preferences, and a null one falls back to
        // Service.DATABASE_LIVE. Because the usuario key was already put above, in the null case
        // it maps to a null value.
        if(mUser.usuario != null){
            params.put("database", StorageHelper.getInstance().getPreferences("database"));
        }else{
            params.put("database", Service.DATABASE_LIVE);
        }

        // The app name is derived from the literal through StringHelper.toUpperFirst on every
        // call.
        params.put("app_name", StringHelper.toUpperFirst("reportes"));
        // The version is the fixed int 339, sent as the string "339".
        params.put("app_version", String.valueOf(339));
        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int statusCode) {

        Gson gson = new Gson();
        LoginResponse response = gson.fromJson(json, LoginResponse.class);

        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
