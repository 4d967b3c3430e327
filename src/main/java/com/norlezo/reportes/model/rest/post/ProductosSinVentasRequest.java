/*
 * Requests the no-sales products report at Service.WS_SIN_VENTAS and hands the parsed reply to a
 * typed listener. The constructor stores the user, an optional FilterSinVentas and the listener.
 * getParams turns these into a string map, reading hash and database from StorageHelper
 * preferences each time it runs rather than at construction. getJson returns null, so the map is
 * the only payload. success parses the reply with Gson and failed passes the IOException and
 * status straight to the listener.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ProductosSinVentasResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterSinVentas;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ProductosSinVentasRequest extends SMRequest {

    private User mUser;
    private FilterSinVentas mFilter;
    /**
     * Receives either the parsed ProductosSinVentasResponse or the IOException with its status; if
     * it is null, both success and failed throw NullPointerException.
     */
    private SMResponse<ProductosSinVentasResponse> mListener;

    public ProductosSinVentasRequest(final User user, FilterSinVentas filter, final SMResponse<ProductosSinVentasResponse> listener) {
        mUser = user;
        mFilter = filter;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_SIN_VENTAS;
    }

    @Override
    protected Map<String, String> getParams(){

        Map<String, String> params = new HashMap<>();
        // mUser must not be null here. The four base keys (usuario, the fixed sistema value, hash
        // and database) are sent on every call, whatever the filter holds.
        params.put("usuario", mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database",StorageHelper.getInstance().getPreferences("database"));
        // A null filter sends only the base keys. Otherwise each filter value is added only when
        // StringHelper.isEmpty rejects it, so an absent field is left out rather than sent blank.
        // The orden value goes under the key ordenar.
        if(mFilter!=null){
            if(StringHelper.isEmpty(mFilter.getCodigo())==false)
                params.put("codigo", mFilter.getCodigo());
            if(StringHelper.isEmpty(mFilter.getPeriodo())==false)
                params.put("periodo", mFilter.getPeriodo());
            if(StringHelper.isEmpty(mFilter.getCategoria())==false)
                params.put("categoria", mFilter.getCategoria());
            if(StringHelper.isEmpty(mFilter.getOrden())==false)
                params.put("ordenar", mFilter.getOrden());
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
        // Gson maps the body onto ProductosSinVentasResponse by field name. A null or empty body
        // yields null, which is then passed to onSuccess.
        ProductosSinVentasResponse response = gson.fromJson(json, ProductosSinVentasResponse.class);
        mListener.onSuccess(response, status);
    }

    @Override
    protected void failed(IOException e, int status) {
        mListener.onFailure(e, status);
    }

}
