/*
 * Requests a paged listing of profit detail. record_start and record_count are always sent next to
 * the four base keys, and each filter field adds its own key only when it is non-empty. Some
 * values are reshaped first: the period is split into anio and mes, order type and sort order are
 * lower-cased, and the returns and samples flags are sent only when set to "1". The reply becomes
 * a DetalleGananciaResponse for the listener.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.DetalleGananciaResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DetalleGananciaRequest extends SMRequest {

    private User mUser;
    private SMResponse<DetalleGananciaResponse> mListener;
    private Filter mFilter;
    private String mCount;
    private String mStart;

    /**
     * The paging values arrive as strings and are sent unchanged; nothing here checks that they
     * are numeric or non-null.
     */
    public DetalleGananciaRequest(User user, Filter filter, String start, String count, SMResponse<DetalleGananciaResponse> listener){
        mUser = user;
        mFilter = filter;
        mListener = listener;
        mStart = start;
        mCount = count;
    }

    @Override
    protected String getPath() {
        return Service.WS_DETALLE_GANANCIA;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario",mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        params.put("record_start", mStart);
        params.put("record_count", mCount);
        if(mFilter != null) {
            if(!StringHelper.isEmpty(mFilter.getPedido_id())){
                params.put("pedido_id", mFilter.getPedido_id());
            }
            // A period "A-B" yields anio "A" and mes "B"; any parts after a second hyphen are
            // dropped, and a period with no hyphen makes index 1 throw
            // ArrayIndexOutOfBoundsException.
            if(!StringHelper.isEmpty(mFilter.getPeriodo())){
                // Period is "year-month"
                params.put("anio", mFilter.getPeriodo().split("-")[0]);
                params.put("mes", mFilter.getPeriodo().split("-")[1]);
            }
            if(!StringHelper.isEmpty(mFilter.getEstado())){
                params.put("estado", mFilter.getEstado());
            }
            if(!StringHelper.isEmpty(mFilter.getVendedor())){
                params.put("vendedor", mFilter.getVendedor());
            }
            if(!StringHelper.isEmpty(mFilter.getTipo_pedido())){
                // toLowerCase uses the default locale, so the order type, and ordenar_por below,
                // go out in lower case whatever the filter holds.
                params.put("tipo_pedido", mFilter.getTipo_pedido().toLowerCase());
            }
            if(!StringHelper.isEmpty(mFilter.getCuit())){
                params.put("cuit", mFilter.getCuit());
            }
            if(!StringHelper.isEmpty(mFilter.getCodigo())){
                params.put("codigo_producto", mFilter.getCodigo());
            }
            if(!StringHelper.isEmpty(mFilter.getMonto_desde())){
                params.put("monto_desde", mFilter.getMonto_desde());
            }
            if(!StringHelper.isEmpty(mFilter.getMonto_hasta())){
                params.put("monto_hasta", mFilter.getMonto_hasta());
            }
            if(!StringHelper.isEmpty(mFilter.getOrden())){
                params.put("ordenar_por", mFilter.getOrden().toLowerCase());
            }
            // compareTo returning 0 means an exact match, so only "1" is sent; "0", "true" or any
            // other value leaves devoluciones out, and the same holds for muestras below.
            if(!StringHelper.isEmpty(mFilter.getVer_devoluciones()) && mFilter.getVer_devoluciones().compareTo("1")==0){
                params.put("devoluciones", mFilter.getVer_devoluciones());
            }
            if(!StringHelper.isEmpty(mFilter.getMuestras()) && mFilter.getMuestras().compareTo("1")==0){
                params.put("muestras", mFilter.getMuestras());
            }
            // Unlike the two flags above, discontinuos is sent with any non-empty value.
            if(!StringHelper.isEmpty(mFilter.getDiscontinuos())){
                params.put("discontinuos", mFilter.getDiscontinuos());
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
        DetalleGananciaResponse response = gson.fromJson(json, DetalleGananciaResponse.class);
        mListener.onSuccess(response,statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e,statusCode);
    }
}
