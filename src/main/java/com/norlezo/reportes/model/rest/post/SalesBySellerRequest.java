/*
 * Wraps one call to the Service.WS_SALES_BY_SELLERS endpoint, optionally narrowed by currency code
 * and period. The constructor stores the user, an optional FilterSalesBySellers and the listener.
 * getParams assembles the four fixed entries plus any filled moneda and periodo values. success
 * parses the body into a SalesBySellerResponse for the listener, and failed forwards the
 * IOException and code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesBySellerResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesBySellerRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesBySellerResponse> mListener;
    /**
     * Only moneda and periodo are read here; the usuario and anio fields that the other seller
     * requests take from this filter type are ignored.
     */
    private FilterSalesBySellers mFilter;

    public SalesBySellerRequest(User user, FilterSalesBySellers filtro, SMResponse<SalesBySellerResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filtro;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_BY_SELLERS;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));
        // The two fields are independent: a filter with periodo filled but moneda empty sends
        // periodo alone, giving five entries in total.
        if (mFilter != null) {
            if (!StringHelper.isEmpty(mFilter.getMoneda())) {
                mParams.put("moneda", mFilter.getMoneda());
            }
            if (!StringHelper.isEmpty(mFilter.getPeriodo())) {
                mParams.put("periodo", mFilter.getPeriodo());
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
        // fromJson throws JsonSyntaxException on malformed input, which is not caught here, so the
        // listener hears nothing in that case.
        SalesBySellerResponse mResponse = gson.fromJson(response, SalesBySellerResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
