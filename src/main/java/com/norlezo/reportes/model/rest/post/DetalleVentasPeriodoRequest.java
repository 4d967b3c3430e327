/*
 * Requests per-product sales for a period. getParams always sends the four base keys and copies
 * each non-empty field of a FilterVentaPeriodo under its own key, without reshaping it; a null
 * filter sends only the base keys. There is no paging in this request, and Gson parses the reply
 * into a DetalleVentasPeriodoResponse for the listener.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.DetalleVentasPeriodoResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentaPeriodo;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DetalleVentasPeriodoRequest extends SMRequest {

    private User mUser;
    private SMResponse<DetalleVentasPeriodoResponse> mListener;
    private FilterVentaPeriodo mFilter;

    /**
     * The filter may be null; the user and listener are used later and must not be.
     */
    public DetalleVentasPeriodoRequest(User user, FilterVentaPeriodo filter, SMResponse<DetalleVentasPeriodoResponse> listener){
        mUser = user;
        mFilter = filter;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENTAS_PERIODO_PRODUCTO;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario",mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        // Fields rejected by StringHelper.isEmpty are left out entirely rather than sent with an
        // empty value.
        if(mFilter!=null){
            if(!StringHelper.isEmpty(mFilter.getEstado())){
                params.put("estado", mFilter.getEstado());
            }
            if(!StringHelper.isEmpty(mFilter.getVendedor())){
                params.put("vendedor", mFilter.getVendedor());
            }
            // Month and year are separate fields here, each sent only when non-empty, so a year
            // without a month sends anio alone; nothing combines or validates them.
            if(!StringHelper.isEmpty(mFilter.getMes())){
                params.put("mes", mFilter.getMes());
            }
            if(!StringHelper.isEmpty(mFilter.getAnio())){
                params.put("anio", mFilter.getAnio());
            }
            if(!StringHelper.isEmpty(mFilter.getCategoria())){
                params.put("categoria", mFilter.getCategoria());
            }
            if(!StringHelper.isEmpty(mFilter.getParent())){
                params.put("parent", mFilter.getParent());
            }
            if(!StringHelper.isEmpty(mFilter.getCodigo())){
                params.put("codigo", mFilter.getCodigo());
            }
            if(!StringHelper.isEmpty(mFilter.getClienteNombre())){
                params.put("cuit", mFilter.getClienteNombre());
            }
            if(!StringHelper.isEmpty(mFilter.getProveedor_id())){
                params.put("proveedor_id", mFilter.getProveedor_id());
            }
            if(!StringHelper.isEmpty(mFilter.getDiscontinuos())){
                params.put("discontinuos", mFilter.getDiscontinuos());
            }
            // solo_stock and discontinuos are sent in whatever case the filter holds, unlike
            // DetalleVentasRequest, which lower-cases discontinuos.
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
    protected void success(String json, int statusCode) {
        Gson gson = new Gson();
        DetalleVentasPeriodoResponse response = gson.fromJson(json, DetalleVentasPeriodoResponse.class);
        // The listener gets the parsed object together with the unchanged status code.
        mListener.onSuccess(response,statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e,statusCode);
    }
}
