/*
 * Queries the product catalogue, optionally for a single code. The constructor stores the user,
 * the code and the listener. getParams sends the username, the fixed system name, the stored hash
 * and database, and the code when one was given. success parses the body with Gson into
 * ProductosResponse, and failed hands the exception and status code to the listener.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ProductosResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ProductosRequest extends SMRequest {

    private User mUser;
    private SMResponse<ProductosResponse> mListener;
    private String mCodigo;

    /**
     * A null code lists without a codigo key. The user must be non-null because its usuario is
     * read.
     */
    public ProductosRequest(User user, String codigo, SMResponse<ProductosResponse> listener) {
        mUser = user;
        mListener = listener;
        mCodigo = codigo;
    }

    @Override
    protected String getPath() {
        return Service.WS_PRODUCTOS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        // Only null omits the key: an empty string is still sent as codigo, unlike the isEmpty
        // checks in the order requests.
        if (mCodigo != null) {
            params.put("codigo", mCodigo);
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
        // Gson returns null for an empty or null body. Malformed JSON throws here, so the listener
        // is never called.
        ProductosResponse response = gson.fromJson(json, ProductosResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
