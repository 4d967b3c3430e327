/*
 * Calls Service.WS_CLIENTE_BY_CUIT with the user, the stored hash and database preferences and the
 * given CUIT as form parameters, and passes the Gson-parsed ClienteByCuitResponse to the listener;
 * failures go to onFailure unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ClienteByCuitResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Api para obtener info de cliente
 */
public class ClienteByCuitRequest extends SMRequest {

    private SMResponse<ClienteByCuitResponse> mListener;
    private User mUser;
    private String mCuit;


    public ClienteByCuitRequest(User user, String cuit, SMResponse<ClienteByCuitResponse> listener) {
        mUser = user;
        mCuit = cuit;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_CLIENTE_BY_CUIT;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        // The cuit is put as given, with no empty check, unlike the optional code in
        // CatalogoRequest.
        params.put("cuit", mCuit);

        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String response, int statusCode) {
        Gson gson = new Gson();
        // A body that does not map onto the response type makes Gson throw, which SMRequest's
        // callback broadcasts instead of calling onFailure.
        ClienteByCuitResponse clienteByCuitResponse = gson.fromJson(response, ClienteByCuitResponse.class);

        mListener.onSuccess(clienteByCuitResponse, statusCode);
    }

    @Override
    protected void failed(IOException ioe, int statusCode) {
        mListener.onFailure(ioe, statusCode);
    }


}
