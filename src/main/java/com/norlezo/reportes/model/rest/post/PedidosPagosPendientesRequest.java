/*
 * Lists orders with pending payments. The user, an optional CUIT, an optional Filter and the
 * listener are fixed at construction. getParams always sends the credentials, system name, stored
 * hash and database, then adds a vendedor scope, the CUIT and a sort key when each applies. The
 * body is parsed into PedidosPagosPendientesResponse for the listener, and failures are forwarded
 * with their status code.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.PedidosPagosPendientesResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PedidosPagosPendientesRequest extends SMRequest {

    private User mUser;
    private SMResponse<PedidosPagosPendientesResponse> mListener;
    private String mCuit;
    private Filter mFilter;

    /**
     * cuit comes from this argument, not from the filter. Only the filter's orden field is read
     * here, and the filter may be null.
     */
    public PedidosPagosPendientesRequest(User user, String cuit, Filter filter, SMResponse<PedidosPagosPendientesResponse> listener) {
        mUser = user;
        mListener = listener;
        mCuit = cuit;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_PEDIDOS_PAGOS_PENDIENTES;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("password", mUser.password);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        // A user whose vendedor flag equals 1 is scoped to their own orders: their username is
        // sent again as vendedor. Any other flag value, for example 0, sends no vendedor key.
        if (mUser.vendedor == 1) {
            params.put("vendedor", mUser.usuario);
        }
        // A null or empty CUIT leaves the key out, so the query is not limited to one customer.
        if (!StringHelper.isEmpty(mCuit)) {
            params.put("cuit", mCuit);
        }
        //   Filtro de ordenar por
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getOrden())) {
            // The filter's orden value is sent under the key ordenar_por.
            params.put("ordenar_por", mFilter.getOrden());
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
        // Gson returns null for an empty body, which the listener receives as is. Malformed JSON
        // throws out of success.
        PedidosPagosPendientesResponse response = gson.fromJson(json, PedidosPagosPendientesResponse.class);
        mListener.onSuccess(response, statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }

}
