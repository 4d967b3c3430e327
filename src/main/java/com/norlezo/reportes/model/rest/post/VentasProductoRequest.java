/*
 * Requests data from Service.WS_VENTAS_PRODUCTO, optionally narrowed by a FilterVentaProducto
 * carrying codigo_producto, codigo_unico and vendedor. getParams always sends the user, system,
 * hash and database fields. The filter fields are added only when the filter exists and
 * StringHelper.isEmpty reports content. Gson turns the reply into a VentasProductoResponse, passed
 * with the status code to onSuccess, and an IOException is forwarded to onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.VentasProductoResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentaProducto;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VentasProductoRequest extends SMRequest {


    private User mUser;
    /**
     * May be null, in which case only the four base parameters are sent.
     */
    private FilterVentaProducto mFilter;
    private SMResponse<VentasProductoResponse> mListener;

    public VentasProductoRequest(User mUser, FilterVentaProducto mFilter, SMResponse<VentasProductoResponse> listener) {
        this.mUser     = mUser;
        this.mFilter   = mFilter;
        this.mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENTAS_PRODUCTO;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));


        // Each field is tested on its own, so any mix can be sent. For example, codigo_producto
        // "A1" with an empty codigo_unico and an empty vendedor adds just codigo_producto.
        if(mFilter != null){
            if(!StringHelper.isEmpty(mFilter.getCodigo_producto())){
                params.put("codigo_producto", mFilter.getCodigo_producto());
            }
            if(!StringHelper.isEmpty(mFilter.getCodigo_unico())){
                params.put("codigo_unico", mFilter.getCodigo_unico());
            }
            if(!StringHelper.isEmpty(mFilter.getVendedor())){
                params.put("vendedor", mFilter.getVendedor());
            }
        }

        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int code) {
        Gson gson = new Gson();
        // The listener receives whatever Gson returns, with no further check of the parsed object.
        VentasProductoResponse ventasProductoResponse = gson.fromJson(json, VentasProductoResponse.class);
        mListener.onSuccess(ventasProductoResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
