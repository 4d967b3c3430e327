/*
 * Wraps one call to the Service.WS_STOCK endpoint, narrowed by up to seven optional Filter fields.
 * getParams starts from the four fixed entries and adds each filter value that
 * StringHelper.isEmpty does not reject. success parses the body into a StockResponse for the
 * listener, and failed forwards the IOException and code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.StockResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StockRequest extends SMRequest {

    private User mUser;
    private SMResponse<StockResponse> mListener;
    /**
     * Optional; when null only the four fixed entries are sent.
     */
    private Filter mFilter;

    public StockRequest(User user, Filter filter, SMResponse<StockResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_STOCK;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));
        // Each of the seven fields is checked separately and added only when non-empty. With
        // codigo and orden filled, for example, the map holds six entries.
        if(mFilter != null){
            if(!StringHelper.isEmpty(mFilter.getCodigo())){
                mParams.put("codigo", mFilter.getCodigo());
            }
            if(!StringHelper.isEmpty(mFilter.getProveedor())){
                mParams.put("proveedor", mFilter.getProveedor());
            }
            if(!StringHelper.isEmpty(mFilter.getCategoria())){
                mParams.put("categoria", mFilter.getCategoria());
            }
            // The listado_ keys carry a single string each, passed through exactly as the filter
            // holds it.
            if(!StringHelper.isEmpty(mFilter.getListado_de_categoria())){
                mParams.put("listado_de_categoria", mFilter.getListado_de_categoria());
            }
            if(!StringHelper.isEmpty(mFilter.getListado_de_codigo_unico())){
                mParams.put("listado_de_codigo_unico", mFilter.getListado_de_codigo_unico());
            }
            if(!StringHelper.isEmpty(mFilter.getOrden())){
                mParams.put("orden", mFilter.getOrden());
            }
            // The getter is getSolo_stock but the key sent is stock, so the two names differ
            // between the filter and the request.
            if(!StringHelper.isEmpty(mFilter.getSolo_stock())){
                mParams.put("stock", mFilter.getSolo_stock());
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
        // fromJson throws JsonSyntaxException on malformed JSON, and nothing here catches it.
        StockResponse mResponse = gson.fromJson(response, StockResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
