/*
 * Requests a client's monthly purchases. getParams sends the user, the system name and the stored
 * hash and database, plus the filter's CUIT when one is set. On success the JSON is parsed into a
 * ComprasClienteResponse for the listener; on failure the IOException goes to the listener with
 * the status code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ComprasClienteResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ComprasClientesRequest extends SMRequest {

    private User mUser;
    private SMResponse<ComprasClienteResponse> mListener;
    private Filter mFilter;

    public ComprasClientesRequest(User user, Filter filter, SMResponse<ComprasClienteResponse> listener){
        mUser = user;
        mFilter = filter;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_CLIENTE_COMPRAS_MENSUALES;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario",mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        if(mFilter != null) {
            // This check skips only null, unlike the isEmpty checks in the other requests, so an
            // empty CUIT string is still sent as cuit; a null filter sends only the four base
            // keys.
            if(mFilter.getCuit() != null)
                 params.put("cuit",mFilter.getCuit());
        }
        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int statusCode) {
        Gson gson = new Gson();
        ComprasClienteResponse response = gson.fromJson(json, ComprasClienteResponse.class);
        // The listener must be non-null; it receives the parsed object and the unchanged status
        // code.
        mListener.onSuccess(response,statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e,statusCode);
    }
}
