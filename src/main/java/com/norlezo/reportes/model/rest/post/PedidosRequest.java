/*
 * Pages through orders with optional CUIT, state and date-range criteria passed as separate
 * strings. The constructor stores them untouched. getParams decides which become parameters,
 * filling in today's date as the upper bound when only a start date is given. The reply is decoded
 * into PedidosResponse for the listener, and failures go straight to onFailure.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PedidosRequest extends SMRequest {

    private User mUser;
    private String mSearchedCuit;
    private String mEstado;
    private String mFechaDesde;
    private String mFechaHasta;
    /**
     * Start and count are kept as text and sent verbatim, with no numeric parsing or range check.
     */
    private String mStart;
    private String mCount;
    private SMResponse<PedidosResponse> mListener;
    /**
     * Argument order differs from field order: the dates come before the state, so callers must
     * pass fechaDesde, fechaHasta, then estado.
     */
    public PedidosRequest(User user, String start, String count,
                          String searchedCuit,
                          String fechaDesde,
                          String fechaHasta,
                          String estado,
                          SMResponse<PedidosResponse> listener) {

        mUser = user;
        mSearchedCuit = searchedCuit;
        mFechaDesde = fechaDesde;
        mFechaHasta = fechaHasta;
        mEstado = estado;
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
        params.put("record_start", mStart);
        params.put("record_count", mCount);
        // The explicit null test sits in front of isEmpty, so a null or empty CUIT omits the key.
        if (mSearchedCuit != null && !StringHelper.isEmpty(mSearchedCuit)) {
            params.put("cuit", mSearchedCuit);
        }
        // The range is keyed on the start date alone. With desde "2020-01-01" and hasta null,
        // fecha_hasta becomes StringHelper.today(). With desde empty, no date keys are sent even
        // if hasta is set. A non-null empty hasta is sent as an empty string.
        if (!StringHelper.isEmpty(mFechaDesde)) {
            params.put("fecha_desde", mFechaDesde);
            if(mFechaHasta != null){
                params.put("fecha_hasta", mFechaHasta);
            }else{
                params.put("fecha_hasta", StringHelper.today());
            }
        }
        if (!StringHelper.isEmpty(mEstado)) {
            params.put("estado", mEstado);
        }

        // Hash and database are read from storage last. Insertion order carries no meaning in a
        // HashMap.
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));

        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int statusCode) {
        Gson gson = new Gson();
        // A null or empty body produces a null response. Malformed JSON throws before onSuccess.
        PedidosResponse response = gson.fromJson(json, PedidosResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }

}
