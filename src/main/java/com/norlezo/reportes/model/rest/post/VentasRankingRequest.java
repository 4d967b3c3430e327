/*
 * Requests data from Service.WS_VENTAS_RANKING with up to seven optional filters from a
 * FilterVentasRanking. getParams always sends user, system, hash and database. It then adds
 * vendedor, periodo, codigo, orden, categoria, cuit and tipo_de_producto for each filter value
 * that StringHelper.isEmpty reports as non-empty. Gson parses the reply into a
 * VentasRankingResponse, passed with the status code to onSuccess, and an IOException is forwarded
 * to onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.VentasRankingResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentasRanking;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VentasRankingRequest extends SMRequest {

    private User mUser;
    /**
     * May be null, which sends an unfiltered request with just the four base keys.
     */
    private FilterVentasRanking mFilter;
    private SMResponse<VentasRankingResponse> mListener;

    public VentasRankingRequest(User mUser, FilterVentasRanking mFilter, SMResponse<VentasRankingResponse> listener) {
        this.mUser     = mUser;
        this.mFilter   = mFilter;
        this.mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENTAS_RANKING;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));


        // Each check is independent. For example, a filter with vendedor "7" and orden "desc" and
        // every other field empty yields six keys: the four base ones plus vendedor and orden.
        if(mFilter != null){
            if(!StringHelper.isEmpty(mFilter.getVendedor())){
                params.put("vendedor", mFilter.getVendedor());
            }
            if(!StringHelper.isEmpty(mFilter.getPeriodo())){
                params.put("periodo", mFilter.getPeriodo());
            }
            if(!StringHelper.isEmpty(mFilter.getCodigo())){
                params.put("codigo", mFilter.getCodigo());
            }
            if(!StringHelper.isEmpty(mFilter.getOrden())){
                params.put("orden", mFilter.getOrden());
            }
            if(!StringHelper.isEmpty(mFilter.getCategoria())){
                params.put("categoria", mFilter.getCategoria());
            }
            // The client value is sent under the cuit key, and getTipoProducto under
            // tipo_de_producto, so server key names do not follow the getter names and must be
            // kept as they are when the filter changes.
            if(!StringHelper.isEmpty(mFilter.getCliente())){
                params.put("cuit", mFilter.getCliente());
            }
            if(!StringHelper.isEmpty(mFilter.getTipoProducto())){
                params.put("tipo_de_producto", mFilter.getTipoProducto());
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
        VentasRankingResponse ventasRankResponse = gson.fromJson(json, VentasRankingResponse.class);
        mListener.onSuccess(ventasRankResponse, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

}
