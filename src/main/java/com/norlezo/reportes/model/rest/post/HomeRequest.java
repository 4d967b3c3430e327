/*
 * Fetches Service.WS_HOME data for a user and decodes it as a HomeResponse, passing it, or the
 * IOException and status, to one listener. Only four fixed keys are sent: usuario, sistema
 * "reportes", and the stored hash and database.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.HomeResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HomeRequest extends SMRequest{

    private User mUser;
    /**
     * Receives one callback each time success or failed is invoked on this request.
     */
    private SMResponse<HomeResponse> mListener;

    public HomeRequest(User user,SMResponse<HomeResponse> listener){
        mUser = user;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_HOME;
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
    protected void success(String json, int statusCode) {

        Gson gson = new Gson();
        // Gson builds the response from the raw body. If the body is null, onSuccess gets null,
        // and malformed JSON throws before the listener is called.
        HomeResponse response = gson.fromJson(json, HomeResponse.class);

        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
