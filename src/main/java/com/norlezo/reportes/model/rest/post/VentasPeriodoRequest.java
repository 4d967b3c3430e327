/*
 * Requests data from Service.WS_VENTAS_PERIODO, narrowed by a FilterVentaPeriodo. getParams sends
 * the base user, system, hash and database fields, then copies each non-null filter getter into
 * its own key. The reply is parsed with Gson into a VentasPeriodoResponse for the listener's
 * onSuccess along with the status code, and an IOException is passed on to onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.VentasPeriodoResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.FilterVentaPeriodo;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VentasPeriodoRequest extends SMRequest {

    private User mUser;
    private FilterVentaPeriodo mFilter;
    private SMResponse<VentasPeriodoResponse> mListener;

    public VentasPeriodoRequest(User mUser, FilterVentaPeriodo mFilter, SMResponse<VentasPeriodoResponse> listener) {
        this.mUser      = mUser;
        this.mFilter    = mFilter;
        this.mListener  = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENTAS_PERIODO;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));


        // Unlike the StringHelper.isEmpty checks used by the other requests, these lines only test
        // for null. An empty string from the filter is therefore still sent, as a key with an
        // empty value.
        if(mFilter != null){
            if( mFilter.getEstado() != null  )params.put("estado",mFilter.getEstado() );
            if( mFilter.getVendedor() != null  )params.put("vendedor",mFilter.getVendedor() );
            if( mFilter.getMes() != null  )params.put("mes",mFilter.getMes() );
            if( mFilter.getAnio() != null  )params.put("anio",mFilter.getAnio() );
            if( mFilter.getCategoria() != null  )params.put("categoria",mFilter.getCategoria() );
            // Keys here differ from the getter names: getCodigo is sent as codigo_producto and
            // getClienteNombre as cuit. Renaming either side must keep these pairs in step.
            if( mFilter.getCodigo() != null  )params.put("codigo_producto",mFilter.getCodigo() );
            if( mFilter.getClienteNombre() != null  )params.put("cuit",mFilter.getClienteNombre() );
            if( mFilter.getGrupo() != null  )params.put("grupo",mFilter.getGrupo() );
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
        VentasPeriodoResponse ventasResponse = gson.fromJson(json, VentasPeriodoResponse.class);
        mListener.onSuccess(ventasResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
