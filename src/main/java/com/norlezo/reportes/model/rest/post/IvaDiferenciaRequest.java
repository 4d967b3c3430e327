/*
 * Queries Service.WS_DIFERENCIA_IVA for a user, optionally narrowed by seller and period, and
 * decodes the reply as an IvaDiferenciaResponse for one listener. The constructor takes only the
 * user, filter and listener. getParams builds the map, and success or failed forwards the outcome.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.IvaDiferenciaResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IvaDiferenciaRequest extends SMRequest {

    private User mUser;
    private Filter mFilter;
    private SMResponse<IvaDiferenciaResponse> mListener;
    private String mSeller;
    private String mMounths;

    public IvaDiferenciaRequest(User user, Filter filter, SMResponse<IvaDiferenciaResponse> listener){
        mUser = user;
        mFilter = filter;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_DIFERENCIA_IVA;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));

        // Only vendedor and periodo are taken from the filter, and a null filter sends just the
        // four fixed keys.
        if(mFilter != null){
            if(!StringHelper.isEmpty(mFilter.getVendedor())) {
                params.put("vendedor", mFilter.getVendedor());
            }
            // Unlike the ganancia requests, the period is sent whole under periodo without a
            // hyphen split, so this method requires no particular format.
            if(!StringHelper.isEmpty(mFilter.getPeriodo())) {
                params.put("periodo", mFilter.getPeriodo());
            }
        }

        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int statusCode) {

        Gson gson = new Gson();
        IvaDiferenciaResponse response = gson.fromJson(json, IvaDiferenciaResponse.class);

        // A null body yields a null response here, while malformed JSON throws from fromJson
        // before this call.
        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
