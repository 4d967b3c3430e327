/*
 * Wraps one call to the Service.WS_SALES_TELAS_DETALLE endpoint. It sends the user and two stored
 * preference values, plus whichever of five FilterVentaProductoDetalle fields are filled.
 * getParams builds that map. success parses the body with Gson into a
 * SalesByProductDetalleResponse for the listener, and failed hands the IOException and response
 * code to the listener's onFailure.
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

public class SalesByProductTelasDetalleRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByProductDetalleResponse> mListener;
    /**
     * May be null, in which case only the four fixed parameters (usuario, sistema, hash, database)
     * are sent.
     */
    private FilterVentaProductoDetalle mFilter;

    public SalesByProductTelasDetalleRequest(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_TELAS_DETALLE;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> mParams = new HashMap<>();
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));
        // Each of the five filter fields is checked on its own, so any subset may be sent; for
        // example, a filter with only periodo and vendedor filled yields six entries: the four
        // fixed ones plus those two.
        if (mFilter != null) {

            if (!StringHelper.isEmpty(mFilter.getPeriodo())) {
                mParams.put("periodo", mFilter.getPeriodo());
            }
            if (!StringHelper.isEmpty(mFilter.getVendedor())) {
                mParams.put("vendedor", mFilter.getVendedor());
            }
            if (!StringHelper.isEmpty(mFilter.getDiscontinuos())) {
                mParams.put("discontinuos", mFilter.getDiscontinuos());
            }
            if (!StringHelper.isEmpty(mFilter.getProductos())) {
                mParams.put("productos", mFilter.getProductos());
            }
            // The getter keeps the underscore spelling of the key it fills, so the parameter goes
            // out as codigo_unico.
            if (!StringHelper.isEmpty(mFilter.getCodigo_unico())) {
                mParams.put("codigo_unico", mFilter.getCodigo_unico());
            }
        }

        return mParams;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String response, int responseCode) {
        Gson gson = new Gson();
        // A fresh Gson is built per response; JSON fields absent from
        // SalesByProductDetalleResponse are ignored, and fields missing from the JSON keep their
        // Java defaults.
        SalesByProductDetalleResponse mResponse = gson.fromJson(response, SalesByProductDetalleResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
