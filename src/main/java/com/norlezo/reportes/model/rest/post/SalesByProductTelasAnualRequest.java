/*
 * Wraps one call to the Service.WS_SALES_TELAS_ANUAL endpoint as an SMRequest subclass. The
 * constructor stores the user, an optional Filter and the listener. getPath and getParams supply
 * the endpoint and its string parameters, and getJson returns null. On success the body is parsed
 * into a SalesByProductAnualResponse and passed to the listener; on failure the IOException and
 * code are forwarded unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesByProductAnualResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesByProductTelasAnualRequest extends SMRequest {

    /**
     * Only its usuario field is read, in getParams, so it must be non-null by then or building the
     * parameters throws a NullPointerException.
     */
    private User mUser;
    private SMResponse<SalesByProductAnualResponse> mListener;
    private Filter mFilter;

    public SalesByProductTelasAnualRequest(User user, Filter filtro, SMResponse<SalesByProductAnualResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filtro;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_TELAS_ANUAL;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> mParams = new HashMap<>();
        // The four fixed entries are always present; hash and database are read from StorageHelper
        // on every getParams call rather than cached in the request.
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));
        // A null filter sends no productos entry, and a productos value that StringHelper.isEmpty
        // reports as empty is left out instead of being sent blank.
        if (mFilter != null) {

            if (!StringHelper.isEmpty(mFilter.getProductos())) {
                mParams.put("productos", mFilter.getProductos());
            }
        }

        return mParams;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String response, int responseCode) {
        Gson gson = new Gson();
        // Gson maps the body onto SalesByProductAnualResponse by field name; malformed JSON throws
        // the unchecked JsonSyntaxException here, which is not caught and so never reaches failed.
        SalesByProductAnualResponse mResponse = gson.fromJson(response, SalesByProductAnualResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
