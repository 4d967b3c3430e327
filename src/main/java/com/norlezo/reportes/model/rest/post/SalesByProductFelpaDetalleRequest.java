/*
 * Requests the detailed sales report at Service.WS_SALES_FELPAS_MOSQUITERAS_DETALLE. It uses the
 * same FilterVentaProductoDetalle and SalesByProductDetalleResponse types as the blackout detail
 * request but reads fewer fields from the filter. getParams builds the string map, and getJson
 * returns null. success parses the reply with Gson for the listener, and failed forwards the
 * IOException and status.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesByProductDetalleResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesByProductFelpaDetalleRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByProductDetalleResponse> mListener;
    private FilterVentaProductoDetalle mFilter;

    public SalesByProductFelpaDetalleRequest(final User user, final FilterVentaProductoDetalle filter, final SMResponse<SalesByProductDetalleResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_FELPAS_MOSQUITERAS_DETALLE;
    }

    @Override
    protected Map<String, String> getParams(){

        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database",StorageHelper.getInstance().getPreferences("database"));
        if(mFilter!=null){

            if(StringHelper.isEmpty(mFilter.getPeriodo())==false)
                params.put("periodo", mFilter.getPeriodo());

            if(StringHelper.isEmpty(mFilter.getVendedor())==false)
                params.put("vendedor", mFilter.getVendedor());

            if(StringHelper.isEmpty(mFilter.getDiscontinuos())==false)
                params.put("discontinuos", mFilter.getDiscontinuos());

            // categoria is lowercased with the default locale, so "Felpa" is sent as "felpa".
            // discontinuos is passed as given, whereas the blackout detail request lowercases it.
            if(StringHelper.isEmpty(mFilter.getCategoria())==false)
                params.put("categoria", mFilter.getCategoria().toLowerCase());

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
        // A null or empty body yields a null response, which is still passed to onSuccess.
        SalesByProductDetalleResponse response = gson.fromJson(json, SalesByProductDetalleResponse.class);
        mListener.onSuccess(response, status);
    }

    @Override
    protected void failed(IOException e, int status) {
        mListener.onFailure(e, status);
    }

}
