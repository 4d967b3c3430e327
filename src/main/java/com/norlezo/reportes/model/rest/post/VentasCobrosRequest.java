/*
 * Requests data from Service.WS_VENTAS_COBROS, narrowed by optional seller, months and commission
 * strings given to the constructor. getParams always sends the user, system, hash and database
 * fields. It adds each optional field only when StringHelper.isEmpty says it has content. The
 * reply is parsed by Gson into a VentasCobrosResponse for the listener's onSuccess, and an
 * IOException goes to onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.VentasCobrosResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VentasCobrosRequest extends SMRequest {

    private User mUser;
    private String mSeller;
    private String mMounths;
    private String mComision;
    private SMResponse<VentasCobrosResponse> mListener;

    public VentasCobrosRequest(User mUser, String mSeller, String mMounths,String mComision, SMResponse<VentasCobrosResponse> listener) {
        this.mUser     = mUser;
        this.mSeller   = mSeller;
        this.mMounths  = mMounths;
        this.mListener = listener;
        this.mComision = mComision;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENTAS_COBROS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        // Example: seller "12", months "" and commission "5" give vendedor=12 and comision=5 with
        // no meses key. The server then sees the months filter as absent rather than blank.
        if(!StringHelper.isEmpty(mSeller)){
            params.put("vendedor", mSeller);
        }
        if(!StringHelper.isEmpty(mMounths)){
            params.put("meses", mMounths);
        }
        // This if has no braces, so only the put belongs to it; a line added below it would run
        // unconditionally.
        if(!StringHelper.isEmpty(mComision))
            params.put("comision", mComision);
        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int code) {
        Gson gson = new Gson();
        VentasCobrosResponse ventasCobrosResponse = gson.fromJson(json, VentasCobrosResponse.class);
        mListener.onSuccess(ventasCobrosResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
