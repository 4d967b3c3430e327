/*
 * Requests the yearly sales report at Service.WS_SALES_FELPAS_MOSQUITERAS_ANUAL. It takes only a
 * user and a listener. getParams sends the four base keys, success parses the reply into
 * SalesByProductAnualResponse for onSuccess, and failed forwards the IOException and status.
 * getJson returns null.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesByProductAnualResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesByProductFelpasMosquiterasAnualRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByProductAnualResponse> mListener;

    public SalesByProductFelpasMosquiterasAnualRequest(final User user, final SMResponse<SalesByProductAnualResponse> listener) {
        mUser = user;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_FELPAS_MOSQUITERAS_ANUAL;
    }

    @Override
    protected Map<String, String> getParams(){

        // There is no filter and no extra key, so every call sends exactly usuario, sistema, hash
        // and database. hash and database are re-read from StorageHelper preferences on each call.
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database",StorageHelper.getInstance().getPreferences("database"));

        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int status) {

        Gson gson = new Gson();
        // This request shares SalesByProductAnualResponse with the blackout and herrajes yearly
        // requests. A null body reaches onSuccess as null.
        SalesByProductAnualResponse response = gson.fromJson(json, SalesByProductAnualResponse.class);
        mListener.onSuccess(response, status);
    }

    @Override
    protected void failed(IOException e, int status) {
        mListener.onFailure(e, status);
    }

}
