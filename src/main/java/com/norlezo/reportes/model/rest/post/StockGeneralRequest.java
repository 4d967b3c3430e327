/*
 * Wraps one unfiltered call to the Service.WS_STOCK_GENERAL endpoint. Only the user and listener
 * are stored. getParams always sends the same four keys. The reply is parsed into a
 * StockGeneralResponse for the listener, and an IOException is forwarded with its code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.StockGeneralResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StockGeneralRequest extends SMRequest {

    /**
     * Must be non-null when getParams runs, since its usuario field is read there.
     */
    private User mUser;
    private SMResponse<StockGeneralResponse> mListener;

    public StockGeneralRequest(User user, SMResponse<StockGeneralResponse> listener) {
        mUser = user;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_STOCK_GENERAL;
    }

    @Override
    protected Map<String, String> getParams() {

        // Always exactly four entries: no filter exists for this endpoint, so every call sends the
        // same keys and only the values vary.
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));

        return mParams;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String response, int responseCode) {
        Gson gson = new Gson();
        // A JsonSyntaxException from malformed JSON is unchecked and leaves success before the
        // listener is called.
        StockGeneralResponse mResponse = gson.fromJson(response, StockGeneralResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
