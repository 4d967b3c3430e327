/*
 * Requests data from Service.WS_VENTAS_FACTURACION with a fixed parameter set: user name, system
 * name, and the hash and database preferences. getJson returns null. A successful reply is parsed
 * with Gson into a VentasFacturacionResponse and handed with the status code to the listener, and
 * an IOException is forwarded to onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.VentasFacturacionResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VentasFacturacionRequest extends SMRequest {

    private User mUser;
    private String mSeller;
    private SMResponse<VentasFacturacionResponse> mListener;

    public VentasFacturacionRequest(User mUser, String mSeller, SMResponse<VentasFacturacionResponse> listener) {
        this.mUser     = mUser;
        this.mSeller   = mSeller;
        this.mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENTAS_FACTURACION;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Dereferences mUser, so a request built with a null user fails here with
        // NullPointerException rather than in the constructor.
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        // Read from the StorageHelper singleton on every call, so the values match the stored
        // preferences at the moment the parameters are built.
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
        VentasFacturacionResponse ventasFacturacionResponse = gson.fromJson(json, VentasFacturacionResponse.class);
        mListener.onSuccess(ventasFacturacionResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
