/*
 * Asks Service.WS_INVOICING_COMPANY for data tied to the user and decodes the reply as an
 * InvoicingCompanyResponse for one listener. It takes no filter, so the map always holds the same
 * four keys. Hash and database are read from StorageHelper preferences when getParams runs.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.InvoicingCompanyResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InvoicingCompanyRequest extends SMRequest{

    private User mUser;
    private SMResponse<InvoicingCompanyResponse> mListener;

    public InvoicingCompanyRequest(User user, SMResponse<InvoicingCompanyResponse> listener){
        mUser = user;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_INVOICING_COMPANY;
    }

    @Override
    protected Map<String, String> getParams() {
        // A new HashMap is built on every call, so changing a returned map does not affect the
        // next one.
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
        InvoicingCompanyResponse response = gson.fromJson(json, InvoicingCompanyResponse.class);

        // The status code travels to the listener unchanged alongside the parsed body, and a null
        // body arrives as a null response.
        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
