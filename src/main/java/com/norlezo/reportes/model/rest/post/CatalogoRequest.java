/*
 * Calls the catalog service with a form request built from the user, the stored hash and database
 * preferences and an optional code, and hands the Gson-parsed CatalogoResponse to the listener.
 * Failures pass unchanged to the listener's onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.CatalogoResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CatalogoRequest extends SMRequest{

    private SMResponse<CatalogoResponse> mListener;
    private User mUser;
    private String mCategoriaId;
    private String mCatalogoCodigo;

    public CatalogoRequest(User user, String categoriaId, String codigo,  SMResponse<CatalogoResponse> listener){
        mUser = user;
        mListener = listener;
        mCategoriaId = categoriaId;
        mCatalogoCodigo = codigo;
    }

    @Override
    protected String  getPath() {
        return Service.WS_CATALOGO;
    }

    @Override
    protected Map<String, String> getParams() {
        // Values go into a HashMap, so iteration order is not the order of these puts; hash and
        // database are read from preferences when getParams runs, which SMRequest's caching limits
        // to the first build.
        Map<String, String> params = new HashMap<>();

        params.put("usuario", mUser .usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        // The codigo key is left out entirely when the code is empty.
        if (!StringHelper.isEmpty(mCatalogoCodigo)){
            params.put("codigo", mCatalogoCodigo);
        }
        return params;
    }
    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String response, int statusCode) {
        Gson gson = new Gson();
        CatalogoResponse model = gson.fromJson(response, CatalogoResponse.class);
        // A null parse result is replaced by an empty CatalogoResponse so the listener gets a
        // non-null model.
        if(model == null) {
            model = new CatalogoResponse();
        }
        mListener.onSuccess(model, statusCode);
    }

    @Override
    protected void failed(IOException ioe, int statusCode) {
        mListener.onFailure(ioe, statusCode);
    }
}
