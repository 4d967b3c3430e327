/*
 * Calls Service.WS_CLIENTES_PAGO_CAJA with the user, the stored hash and database preferences and
 * the given CUIT as form parameters, and passes the Gson-parsed ClientePagosCajaResponse to the
 * listener; failures go to onFailure unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ClientePagosCajaResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ClientePagosCajaRequest extends SMRequest {

    private SMResponse<ClientePagosCajaResponse> mListener;
    private User mUser;
    private String mCuit;


    public ClientePagosCajaRequest(User user, String cuit, SMResponse<ClientePagosCajaResponse> listener) {
        mUser = user;
        mCuit = cuit;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_CLIENTES_PAGO_CAJA;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // The same four base parameters as the other requests in this package, read when the
        // request is first built; only the cuit entry varies.
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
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
        // A mapping error thrown here is broadcast by SMRequest's callback and never reaches
        // onFailure.
        ClientePagosCajaResponse model = gson.fromJson(response, ClientePagosCajaResponse.class);

        mListener.onSuccess(model, statusCode);
    }

    @Override
    protected void failed(IOException ioe, int statusCode) {
        mListener.onFailure(ioe, statusCode);
    }


}
