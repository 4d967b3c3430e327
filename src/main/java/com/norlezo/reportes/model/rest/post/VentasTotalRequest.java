/*
 * Requests data from Service.WS_VENTAS_TOTAL, optionally for one seller. getParams sends user,
 * system, hash and database, and adds vendedor only when the seller string has content per
 * StringHelper.isEmpty. The reply is parsed with Gson into a VentasTotalResponse for onSuccess
 * with the status code, and an IOException goes to onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.VentasTotalResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VentasTotalRequest extends SMRequest {

    private User mUser;
    /**
     * Optional; an empty value requests the total without a vendedor key.
     */
    private String mSeller;
    private SMResponse<VentasTotalResponse> mListener;

    public VentasTotalRequest(User mUser, String mSeller,SMResponse<VentasTotalResponse> listener) {
        this.mUser     = mUser;
        this.mSeller   = mSeller;
        this.mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENTAS_TOTAL;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        // Example: seller "3" gives five keys, while seller "" gives only the four base ones.
        if(!StringHelper.isEmpty(mSeller)){
            params.put("vendedor", mSeller);
        }
        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int code) {
        Gson gson = new Gson();
        // A malformed body makes Gson throw JsonSyntaxException here, which escapes before the
        // listener is told anything.
        VentasTotalResponse ventasTotalResponse = gson.fromJson(json, VentasTotalResponse.class);
        mListener.onSuccess(ventasTotalResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
