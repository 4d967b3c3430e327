/*
 * Requests the sales-by-price-type report at Service.WS_SALES_BY_PRICE_TYPE. getParams sends the
 * user name, a fixed sistema value, the stored hash and database and, when one is given, a
 * vendedor filter. success parses the reply into SalesByPriceTypeResponse and hands it to the
 * listener. failed forwards the IOException and status unchanged. getJson returns null, so no JSON
 * body is supplied.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesByPriceTypeResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesByPriceTypeRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByPriceTypeResponse> mListener;
    private Filter mFilter;

    public SalesByPriceTypeRequest(final User user, final Filter filter, final SMResponse<SalesByPriceTypeResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_BY_PRICE_TYPE;
    }

    @Override
    protected Map<String, String> getParams(){

        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database",StorageHelper.getInstance().getPreferences("database"));
        // The null check comes first, so a missing filter short-circuits before getVendedor is
        // called. A filter whose vendedor is empty also leaves only the four base keys.
        if (mFilter!= null && StringHelper.isEmpty(mFilter.getVendedor()) == false) {
            params.put("vendedor", mFilter.getVendedor());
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
        // A new Gson is built on each call. A null body gives onSuccess a null response object.
        SalesByPriceTypeResponse response = gson.fromJson(json, SalesByPriceTypeResponse.class);
        mListener.onSuccess(response, status);
    }

    @Override
    protected void failed(IOException e, int status) {
        mListener.onFailure(e, status);
    }

}
