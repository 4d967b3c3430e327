/*
 * Calls Service.WS_CLIENTE_PRECIOS with the user, the stored hash and database preferences, the
 * CUIT and a solo_semaforo flag as form parameters, and passes the Gson-parsed
 * ClientePreciosResponse to the listener; failures go to onFailure unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ClientePreciosResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Api para obtener precios y semaforo
 */

public class ClientePreciosRequest extends SMRequest {

    private SMResponse<ClientePreciosResponse> mListener;
    private User mUser;
    private String mCuit;
    /**
     * Sent as solo_semaforo exactly as the caller passes it; no default is applied.
     */
    private String mOnlySemaphore;


    public ClientePreciosRequest(User user, String cuit, String onlySemaphore, SMResponse<ClientePreciosResponse> listener) {
        mUser = user;
        mCuit = cuit;
        mOnlySemaphore = onlySemaphore;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_CLIENTE_PRECIOS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        // The cuit is put as given, with no empty check.
        params.put("cuit", mCuit);
        params.put("solo_semaforo", mOnlySemaphore);

        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String response, int statusCode) {
        Gson gson = new Gson();
        // A mapping error thrown here is broadcast by SMRequest's callback and never reaches
        // onFailure.
        ClientePreciosResponse model = gson.fromJson(response, ClientePreciosResponse.class);

        mListener.onSuccess(model, statusCode);
    }

    @Override
    protected void failed(IOException ioe, int statusCode) {
        mListener.onFailure(ioe, statusCode);
    }


}
