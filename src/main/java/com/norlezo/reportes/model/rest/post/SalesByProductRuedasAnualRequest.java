/*
 * Requests the ruedas annual sales report with no filter and hands the reply, parsed into a
 * SalesByProductAnualResponse, to the listener. It sends only the user name, the fixed system name
 * reportes and the stored hash and database preferences. IO failures are forwarded with their
 * status code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesByProductAnualResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesByProductRuedasAnualRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByProductAnualResponse> mListener;

    public SalesByProductRuedasAnualRequest(User user, SMResponse<SalesByProductAnualResponse> listener) {
        mUser = user;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_RUEDAS_ANUAL;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        // Throws NullPointerException if the constructor was given a null user.
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");

        // Read from StorageHelper on every call, not captured at construction.
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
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
        // The mesh and screen annual requests parse into the same response type, so a change to
        // its fields affects all three.
        SalesByProductAnualResponse response = gson.fromJson(json, SalesByProductAnualResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
