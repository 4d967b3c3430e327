/*
 * Requests data from Service.WS_VENTAS_PROVEEDOR, optionally narrowed by a Filter's proveedor,
 * discontinuos and solo_stock values. getParams sends the base user, system, hash and database
 * fields and adds each filter value under its own key only when present. The reply is parsed with
 * Gson into a VentasProveedorResponse and handed to onSuccess with the status code, while an
 * IOException is forwarded to onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.VentasProveedorResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VentasProveedorRequest extends SMRequest {

    private User mUser;
    /**
     * Optional; a null filter leaves out all three filter keys.
     */
    private Filter mFilter;
    private SMResponse<VentasProveedorResponse> mListener;

    public VentasProveedorRequest( User mUser, Filter mFilter, SMResponse<VentasProveedorResponse> listener) {
        this.mUser = mUser;
        this.mListener = listener;
        this.mFilter = mFilter;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENTAS_PROVEEDOR;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));

        // The values are passed as strings exactly as the Filter holds them, with no conversion
        // here. A value that StringHelper.isEmpty reports as empty omits its key instead of
        // sending a blank.
        if(mFilter != null){
            if(!StringHelper.isEmpty(mFilter.getProveedor())){
                params.put("proveedor", mFilter.getProveedor());
            }
            if(!StringHelper.isEmpty(mFilter.getDiscontinuos())){
                params.put("discontinuos", mFilter.getDiscontinuos());
            }
            if(!StringHelper.isEmpty(mFilter.getSolo_stock())){
                params.put("solo_stock", mFilter.getSolo_stock());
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
        // The status code is passed through unchanged alongside the parsed response.
        VentasProveedorResponse ventasProveedorResponse = gson.fromJson(json, VentasProveedorResponse.class);
        mListener.onSuccess(ventasProveedorResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
