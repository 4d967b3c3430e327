/*
 * Requests a paged listing of product-sales detail. getParams always sends the four base keys plus
 * record_start and record_count, then copies the non-empty fields of a FilterVentaProductoDetalle,
 * using either an explicit date range or a period. On success the JSON is parsed into a
 * DetalleVentasResponse for the listener; on failure the IOException is forwarded. Both paths
 * carry the status code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.DetalleVentasResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DetalleVentasRequest extends SMRequest {

    private User mUser;
    private SMResponse<DetalleVentasResponse> mListener;
    private FilterVentaProductoDetalle mFilter;
    private String mStart;
    private String mCount;

    /**
     * The order here is start, count, filter, while DetalleGananciaRequest takes filter, start,
     * count; both paging values are Strings, so swapping them still compiles and only changes the
     * paging.
     */
    public DetalleVentasRequest(User user, String start, String count, FilterVentaProductoDetalle filter, SMResponse<DetalleVentasResponse> listener){
        mUser = user;
        mListener = listener;
        mFilter = filter;
        mStart = start;
        mCount = count;
    }

    @Override
    protected String getPath() {
        return Service.WS_VENTAS_PRODUCTO_DETALLE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario",mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        // The paging keys are put without any check, even when start or count is null, since
        // HashMap accepts null values.
        params.put("record_start", mStart);
        params.put("record_count", mCount);
        if(mFilter!=null){
            if(!StringHelper.isEmpty(mFilter.getCodigo_unico())){
                params.put("codigo_unico", mFilter.getCodigo_unico());
            }
            // A date range takes precedence over the period
            if(!StringHelper.isEmpty(mFilter.getFecha_hasta()) || !StringHelper.isEmpty(mFilter.getFecha_desde())){
                // Each bound is sent only if present, so a lone bound still suppresses periodo:
                // fecha_desde set, fecha_hasta empty and periodo set sends only fecha_desde.
                if(!StringHelper.isEmpty(mFilter.getFecha_hasta())){
                    params.put("fecha_hasta", mFilter.getFecha_hasta());
                }
                if(!StringHelper.isEmpty(mFilter.getFecha_desde())){
                    params.put("fecha_desde", mFilter.getFecha_desde());
                }
            }else if(!StringHelper.isEmpty(mFilter.getPeriodo())){
                params.put("periodo", mFilter.getPeriodo());
            }
            if(!StringHelper.isEmpty(mFilter.getCategoria())){
                params.put("categoria", mFilter.getCategoria());
            }
            if(!StringHelper.isEmpty(mFilter.getProveedor())){
                params.put("proveedor", mFilter.getProveedor());
            }
            if(!StringHelper.isEmpty(mFilter.getDecorativas())){
                params.put("decorativas", mFilter.getDecorativas());
            }
            if(!StringHelper.isEmpty(mFilter.getVendedor())){
                params.put("vendedor", mFilter.getVendedor());
            }
            if(!StringHelper.isEmpty(mFilter.getGrupo())){
                params.put("grupo", mFilter.getGrupo());
            }
            if(!StringHelper.isEmpty(mFilter.getDiscontinuos())){
                // Only discontinuos is lower-cased in this request, using the default locale; the
                // other filter values are passed unchanged.
                params.put("discontinuos", mFilter.getDiscontinuos().toLowerCase());
            }
            if(!StringHelper.isEmpty(mFilter.getCuit())){
                params.put("cuit", mFilter.getCuit());
            }
            if(!StringHelper.isEmpty(mFilter.getSolo_stock())){
                params.put("solo_stock", mFilter.getSolo_stock());
            }
            // The listing of product codes and the reference listing are single strings sent as
            // they are, under codigos and codigo_referencia; their format is whatever the filter
            // holds.
            if(!StringHelper.isEmpty(mFilter.getListado_codigos_productos())){
                params.put("codigos", mFilter.getListado_codigos_productos());
            }
            if(!StringHelper.isEmpty(mFilter.getListado_codigo_referencia())){
                params.put("codigo_referencia", mFilter.getListado_codigo_referencia());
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
        DetalleVentasResponse response = gson.fromJson(json, DetalleVentasResponse.class);
        // A new Gson parses each reply, and the status code is forwarded unchanged with it.
        mListener.onSuccess(response,statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e,statusCode);
    }
}
