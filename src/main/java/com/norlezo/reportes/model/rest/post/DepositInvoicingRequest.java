/*
 * Queries deposit invoicing for a period. The four base keys are always sent, and periodo is added
 * only when a filter exists and its period is non-empty. The reply is parsed into a
 * DepositInvoicingResponse for the listener; an IOException goes to onFailure with the status
 * code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.DepositInvoicingResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DepositInvoicingRequest extends SMRequest {

    private User mUser;
    private Filter mFilter;
    private SMResponse<DepositInvoicingResponse> mListener;

    public DepositInvoicingRequest(User user, Filter filter, SMResponse<DepositInvoicingResponse> listener){
        mUser = user;
        mFilter = filter;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_DEPOSIT_INVOICING;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario",mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        if(mFilter != null) {
            // The period is passed on as one string, unlike DetalleGananciaRequest, which splits
            // it into year and month; a null filter or an empty period leaves periodo out.
            if(!StringHelper.isEmpty(mFilter.getPeriodo())) {
                params.put("periodo",mFilter.getPeriodo());

            }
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
        // A new Gson is built for each reply, so no parser state carries over between responses.
        DepositInvoicingResponse response = gson.fromJson(json, DepositInvoicingResponse.class);
        mListener.onSuccess(response,statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e,statusCode);
    }

}
