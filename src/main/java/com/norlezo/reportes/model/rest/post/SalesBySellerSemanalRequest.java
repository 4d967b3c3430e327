/*
 * Wraps one call to the Service.WS_SALES_BY_SELLERS_SEMANAL endpoint. It narrows the report by
 * seller and year taken from a FilterSalesBySellers. getParams assembles the four fixed entries
 * and up to two optional ones, each read fresh from the filter. success parses the reply into a
 * SalesBySellerSemanalResponse for the listener, and failed forwards the IOException and response
 * code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesBySellerSemanalResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesBySellerSemanalRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesBySellerSemanalResponse> mListener;
    /**
     * Read only in getParams, so changes made to the filter after construction but before the
     * parameters are built are included.
     */
    private FilterSalesBySellers mFilter;

    public SalesBySellerSemanalRequest(User user, FilterSalesBySellers filtro, SMResponse<SalesBySellerSemanalResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filtro;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_BY_SELLERS_SEMANAL;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));
        // Up to two optional entries, vendedor from getUsuario and anio. With both filled the map
        // has six entries; with a null filter it has the four fixed ones.
        if (mFilter != null) {
            if (!StringHelper.isEmpty(mFilter.getUsuario())) {
                // The seller filter uses the key vendedor even though the getter is getUsuario,
                // keeping it distinct from the fixed usuario entry.
                mParams.put("vendedor", mFilter.getUsuario());
            }
            if (!StringHelper.isEmpty(mFilter.getAnio())) {
                mParams.put("anio", mFilter.getAnio());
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
        // Unchecked JsonSyntaxException from bad JSON escapes success and does not go through
        // failed.
        SalesBySellerSemanalResponse mResponse = gson.fromJson(response, SalesBySellerSemanalResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
