/*
 * Requests the report at Service.WS_SALES_BLACKOUT_ANUAL. It takes no filter, so getParams sends
 * the same keys on every call, with only usuario, hash and database varying. success parses the
 * reply into SalesByProductAnualResponse for the listener. getJson returns null, so the map is the
 * whole payload.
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

public class SalesByProductBlackoutAnualRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByProductAnualResponse> mListener;

    public SalesByProductBlackoutAnualRequest(final User user, final SMResponse<SalesByProductAnualResponse> listener) {
        mUser = user;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_BLACKOUT_ANUAL;
    }

    @Override
    protected Map<String, String> getParams(){

        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database",StorageHelper.getInstance().getPreferences("database"));
        // discontinuos is fixed to "1" on every call, whereas the filter-driven requests send it
        // only when a filter supplies it. Changing this value changes it for every caller of this
        // class.
        params.put("discontinuos","1");
        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int status) {

        Gson gson = new Gson();
        // The felpas/mosquiteras and herrajes yearly requests parse into the same
        // SalesByProductAnualResponse class, so all three replies must map onto the same fields.
        SalesByProductAnualResponse response = gson.fromJson(json, SalesByProductAnualResponse.class);
        mListener.onSuccess(response, status);
    }

    @Override
    protected void failed(IOException e, int status) {
        mListener.onFailure(e, status);
    }

}
