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

public class SalesByProductTipoProductoRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByProductAnualResponse> mListener;
    private Filter mFilter;

    public SalesByProductTipoProductoRequest(User user, Filter filtro, SMResponse<SalesByProductAnualResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filtro;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_TIPO_PRODUCTO_ANUAL;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> mParams = new HashMap<>();
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getVendedor())) {
            mParams.put("vendedor", mFilter.getVendedor());
        } else {
            mParams.put("TODOS".toLowerCase(), "1");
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
        // Malformed JSON makes fromJson throw the unchecked JsonSyntaxException, which is outside
        // failed's IOException path.
        SalesByProductAnualResponse mResponse = gson.fromJson(response, SalesByProductAnualResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
