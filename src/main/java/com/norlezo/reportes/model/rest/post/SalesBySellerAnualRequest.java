/*
 * Wraps one call to the Service.WS_SALES_BY_SELLERS_ANUAL endpoint, optionally narrowed to one
 * seller taken from a FilterSalesBySellers. getParams builds the form map from the user, two
 * stored preferences and the filter. success parses the body into a SalesBySellerAnualResponse for
 * the listener, and failed passes the IOException and code along unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesBySellerAnualResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesBySellerAnualRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesBySellerAnualResponse> mListener;
    /**
     * Same filter type as SalesBySellerRequest and SalesBySellerSemanalRequest, each of which
     * reads different fields from it; here only getUsuario is used.
     */
    private FilterSalesBySellers mFilter;

    public SalesBySellerAnualRequest(User user, FilterSalesBySellers filtro, SMResponse<SalesBySellerAnualResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filtro;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_BY_SELLERS_ANUAL;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));
        if (mFilter != null) {
            // The filter's usuario goes out under the key vendedor, separate from the logged-in
            // user's usuario entry above, so both keys can be present with different values.
            if (!StringHelper.isEmpty(mFilter.getUsuario())) {
                mParams.put("vendedor", mFilter.getUsuario());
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
        // Gson builds the response object from the body; a JsonSyntaxException from bad JSON
        // propagates out of success instead of reaching the listener.
        SalesBySellerAnualResponse mResponse = gson.fromJson(response, SalesBySellerAnualResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
