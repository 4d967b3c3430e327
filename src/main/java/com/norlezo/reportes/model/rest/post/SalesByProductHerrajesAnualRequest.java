/*
 * Requests the yearly sales report at Service.WS_SALES_HERRAJES_ANUAL. The constructor stores the
 * user, an optional Filter and the listener. getParams sends the four base keys and, when present,
 * the filter's productos value. getJson returns null. success parses the reply into
 * SalesByProductAnualResponse for onSuccess, and failed passes the IOException and status on
 * unchanged.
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

public class SalesByProductHerrajesAnualRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByProductAnualResponse> mListener;
    private Filter mFilter;

    public SalesByProductHerrajesAnualRequest(final User user, final Filter filter, final SMResponse<SalesByProductAnualResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_HERRAJES_ANUAL;
    }

    @Override
    protected Map<String, String> getParams(){

        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database",StorageHelper.getInstance().getPreferences("database"));
        // Only productos is read from the Filter and it is sent as given, with no case change,
        // unlike the blackout detail request. The null check runs first, so a missing filter never
        // reaches getProductos.
        if (mFilter != null && StringHelper.isEmpty(mFilter.getProductos()) == false) {
            params.put("productos", mFilter.getProductos());
        }

        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int status) {

        Gson gson = new Gson();
        // The response class is shared with the other yearly requests. A malformed body throws
        // from success and does not reach onFailure.
        SalesByProductAnualResponse response = gson.fromJson(json, SalesByProductAnualResponse.class);
        mListener.onSuccess(response, status);
    }

    @Override
    protected void failed(IOException e, int status) {
        mListener.onFailure(e, status);
    }

}
