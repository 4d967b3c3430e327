/*
 * Sends a paged, filtered query to Service.WS_GANANCIAS_PEDIDOS and decodes the reply as a
 * GananciaPedidoResponse for one listener. The caller fixes the page through start and count and
 * the criteria through a Filter. Each time it runs, getParams turns these into a flat string map.
 * The map always holds user, system, hash, database and paging keys, plus one key per non-empty
 * filter field. success and failed both forward to the same listener.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.GananciaPedidoResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GananciaPedidoRequest extends SMRequest{

    private User mUser;
    private Filter mFilter;
    private SMResponse<GananciaPedidoResponse> mListener;
    /**
     * The page offset and size are passed through as the given strings, with no parsing or range
     * check here. For example, start "20" and count "10" are sent verbatim as record_start and
     * record_count.
     */
    private String mStart;
    private String mCount;

    public GananciaPedidoRequest(User user, Filter filter, String start, String count, SMResponse<GananciaPedidoResponse> listener){
        mUser = user;
        mFilter = filter;
        mListener = listener;
        mStart = start;
        mCount = count;
    }

    @Override
    protected String getPath() {
        return Service.WS_GANANCIAS_PEDIDOS;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        params.put("record_start", mStart);
        params.put("record_count", mCount);

        // With a null filter only the fixed keys are sent.
        if(mFilter != null){

            if(!StringHelper.isEmpty(mFilter.getPedido_id())) {
                params.put("pedido_id", mFilter.getPedido_id());
            }
            // The period is split on hyphens, and parts 0 and 1 become anio and mes, so "x-y"
            // sends anio "x" and mes "y". A period without a hyphen makes the [1] access throw
            // ArrayIndexOutOfBoundsException, and any parts after a second hyphen are dropped.
            if(!StringHelper.isEmpty(mFilter.getPeriodo())) {
                params.put("anio", mFilter.getPeriodo().split("-")[0]);
                params.put("mes", mFilter.getPeriodo().split("-")[1]);
            }
            if(!StringHelper.isEmpty(mFilter.getEstado())) {
                params.put("estado", mFilter.getEstado());
            }
            if(!StringHelper.isEmpty(mFilter.getVendedor())) {
                params.put("vendedor", mFilter.getVendedor());
            }
            // The order type is lowercased before sending, whereas orden below is sent as given.
            if(!StringHelper.isEmpty(mFilter.getTipo_pedido())) {
                params.put("tipo_pedido", mFilter.getTipo_pedido().toLowerCase());
            }
            if(!StringHelper.isEmpty(mFilter.getCodigo())) {
                params.put("codigo_producto", mFilter.getCodigo());
            }
            if(!StringHelper.isEmpty(mFilter.getCuit())) {
                params.put("cuit", mFilter.getCuit());
            }
            if(!StringHelper.isEmpty(mFilter.getMonto_desde())) {
                params.put("monto_desde", mFilter.getMonto_desde());
            }
            if(!StringHelper.isEmpty(mFilter.getMonto_hasta())) {
                params.put("monto_hasta", mFilter.getMonto_hasta());
            }
            if(!StringHelper.isEmpty(mFilter.getOrden())) {
                params.put("orden", mFilter.getOrden());
            }
            if(!StringHelper.isEmpty(mFilter.getGanancia_desde())) {
                params.put("ganancia_desde", mFilter.getGanancia_desde());
            }
            if(!StringHelper.isEmpty(mFilter.getGanancia_hasta())) {
                params.put("ganancia_hasta", mFilter.getGanancia_hasta());
            }
            // The filter's ver_devoluciones value goes out under the key devoluciones.
            if(!StringHelper.isEmpty(mFilter.getVer_devoluciones())) {
                params.put("devoluciones", mFilter.getVer_devoluciones());
            }
            if(!StringHelper.isEmpty(mFilter.getMuestras())) {
                params.put("muestras", mFilter.getMuestras());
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
        // A null body yields a null response for onSuccess, while malformed JSON throws from
        // fromJson before the listener is called.
        GananciaPedidoResponse response = gson.fromJson(json, GananciaPedidoResponse.class);

        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
