/*
 * Pages through orders using an optional Filter. getParams always sends the user, system, stored
 * hash and database, and the paging window. It then adds one parameter per filter field only when
 * that field holds a meaningful value, so the server sees the filter as a sparse set of keys. The
 * reply is parsed into PedidosResponse and given to the listener, and failures are forwarded
 * unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PedidosFilterRequest extends SMRequest {

    private User mUser;
    private Filter mFilter;
    private int mStart;
    private int mCount;
    private SMResponse<PedidosResponse> mListener;

    /**
     * start and count are the paging window, sent as text. For example, start 40 and count 20
     * become record_start "40" and record_count "20". A null filter is allowed: only the fixed
     * parameters are sent.
     */
    public PedidosFilterRequest(User user, Filter filter, int start, int count, SMResponse<PedidosResponse> listener) {
        mUser = user;
        mFilter = filter;
        mStart = start;
        mCount = count;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_PEDIDOS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        params.put("record_start", String.valueOf(mStart));
        params.put("record_count", String.valueOf(mCount));

        // Every filter check repeats the mFilter null test, so a null filter simply skips all
        // optional keys.
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getCuit())) {
            params.put("cuit", mFilter.getCuit());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getEstado()) &&
                mFilter.getEstado().trim().toUpperCase().compareTo("TODOS") != 0) {
            params.put("estado", mFilter.getEstado());
        }
        //  Si la opción es entrega pendiente lo pide por orden Orden de Entrega
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getEstado()) &&
                mFilter.getEstado().compareTo("Entrega Pendiente") == 0) {
            // Unlike the estado check above, this match is exact and case-sensitive without
            // trimming. "Entrega Pendiente" sends both estado and this orden, while "entrega
            // pendiente" sends only estado.
            params.put("orden", "Orden de Entrega");
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getVendedor()) &&
                mFilter.getVendedor().trim().toUpperCase().compareTo("TODOS") != 0) {
            params.put("vendedor", mFilter.getVendedor());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getAnio())) {
            params.put("anio", mFilter.getAnio());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getMes())) {
            params.put("mes", mFilter.getMes());
        }
        // An amount is dropped only when its trimmed text is exactly "0.00". "0" or "0.0" still
        // differ textually and are sent.
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getMonto_desde()) &&
                mFilter.getMonto_desde().trim().toUpperCase().compareTo("0.00") != 0) {
            params.put("monto_desde", mFilter.getMonto_desde());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getMonto_hasta()) &&
                mFilter.getMonto_hasta().trim().toUpperCase().compareTo("0.00") != 0) {
            params.put("monto_hasta", mFilter.getMonto_hasta());
        }
        // The date bounds go through the same textual "0.00" comparison as the amounts. Any other
        // non-empty text, including a real date, passes through unchanged.
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getFecha_entrega_desde()) &&
                mFilter.getFecha_entrega_desde().trim().toUpperCase().compareTo("0.00") != 0) {
            params.put("fecha_entrega_desde", mFilter.getFecha_entrega_desde());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getFecha_entrega_hasta()) &&
                mFilter.getFecha_entrega_hasta().trim().toUpperCase().compareTo("0.00") != 0) {
            params.put("fecha_entrega_hasta", mFilter.getFecha_entrega_hasta());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getFecha_confirmado_desde()) &&
                mFilter.getFecha_confirmado_desde().trim().toUpperCase().compareTo("0.00") != 0) {
            params.put("fecha_confirmado_desde", mFilter.getFecha_confirmado_desde());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getFecha_confirmado_hasta()) &&
                mFilter.getFecha_confirmado_hasta().trim().toUpperCase().compareTo("0.00") != 0) {
            params.put("fecha_confirmado_hasta", mFilter.getFecha_confirmado_hasta());
        }
        // Each of these product flags is sent only when it equals "1" exactly. "0", "true" or " 1"
        // leave the key out, so the server only ever receives the flag set to "1".
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getTelas()) &&
                mFilter.getTelas().compareTo("1") == 0) {
            params.put("telas", mFilter.getTelas());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getHerrajes()) &&
                mFilter.getHerrajes().compareTo("1") == 0) {
            params.put("herrajes", mFilter.getHerrajes());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getVerticales()) &&
                mFilter.getVerticales().compareTo("1") == 0) {
            params.put("verticales", mFilter.getVerticales());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getMuestras()) &&
                mFilter.getMuestras().compareTo("1") == 0) {
            params.put("muestras", mFilter.getMuestras());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getDevolucion()) &&
                mFilter.getDevolucion().compareTo("1") == 0) {
            params.put("devolucion", mFilter.getDevolucion());
        }
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getTipo_venta())) {
            // tipo_venta has no sentinel value; any non-empty text is forwarded.
            params.put("tipo_venta", mFilter.getTipo_venta());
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
        // A null or empty body becomes a null PedidosResponse. Malformed JSON throws before the
        // listener runs.
        PedidosResponse response = gson.fromJson(json, PedidosResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }

}
