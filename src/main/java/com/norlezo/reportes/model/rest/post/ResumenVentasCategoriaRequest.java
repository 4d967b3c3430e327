/*
 * Requests the sales-by-category summary at Service.WS_REPORTE_VENTAS_CATEGORIA and returns it
 * through an SMResponse typed as VentasProveedorResponse. The constructor stores the user, an
 * optional Filter and the listener. getParams builds a string map from the user, two StorageHelper
 * preferences and up to three filter values. success deserializes the reply with Gson before
 * calling onSuccess. getJson returns null, leaving the map as the only payload.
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

public class ResumenVentasCategoriaRequest extends SMRequest {

    private User mUser;
    private SMResponse<VentasProveedorResponse> mListener;
    private Filter mFilter;

    public ResumenVentasCategoriaRequest(final User user,final Filter filter, final SMResponse<VentasProveedorResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_REPORTE_VENTAS_CATEGORIA;
    }

    @Override
    protected Map<String, String> getParams(){

        Map<String, String> params = new HashMap<>();
        // These base keys match the other report requests: usuario comes from mUser, which must
        // not be null, and hash and database are read from stored preferences at call time.
        params.put("usuario", mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database",StorageHelper.getInstance().getPreferences("database"));
        // Only categoria, discontinuos and solo_stock are read from the Filter. Each is copied
        // verbatim and skipped when StringHelper.isEmpty reports it empty, so a null or all-empty
        // filter yields just the four base keys.
        if(mFilter!=null){
            if(StringHelper.isEmpty(mFilter.getCategoria())==false)
                params.put("categoria", mFilter.getCategoria());
            if(StringHelper.isEmpty(mFilter.getDiscontinuos())==false)
                params.put("discontinuos", mFilter.getDiscontinuos());
            if(StringHelper.isEmpty(mFilter.getSolo_stock())==false)
                params.put("solo_stock", mFilter.getSolo_stock());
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
        // The reply is parsed into VentasProveedorResponse, the class the listener is typed for. A
        // JsonSyntaxException from a malformed body is thrown from success and does not reach
        // failed.
        VentasProveedorResponse response = gson.fromJson(json, VentasProveedorResponse.class);
        mListener.onSuccess(response, status);
    }

    @Override
    protected void failed(IOException e, int status) {
        mListener.onFailure(e, status);
    }

}
