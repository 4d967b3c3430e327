/*
 * Requests the detailed sales-by-product report at Service.WS_SALES_BLACKOUT_DETALLE. The
 * constructor stores the user, an optional FilterVentaProductoDetalle and the listener. getParams
 * sends four base keys plus up to ten optional filter fields, some of them case-normalised.
 * getJson returns null. success parses the reply into SalesByProductDetalleResponse for onSuccess,
 * and failed forwards the IOException and status.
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

public class SalesByProductBlackoutDetalleRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByProductDetalleResponse> mListener;
    private FilterVentaProductoDetalle mFilter;

    public SalesByProductBlackoutDetalleRequest(final User user, final FilterVentaProductoDetalle filter, final SMResponse<SalesByProductDetalleResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_BLACKOUT_DETALLE;
    }

    @Override
    protected Map<String, String> getParams(){

        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database",StorageHelper.getInstance().getPreferences("database"));
        // A null filter sends only the four base keys. Each optional field below is added only
        // when StringHelper.isEmpty rejects it, and each check is independent. So periodo and the
        // fechaInicio/fechaFin pair can both be sent in one request.
        if(mFilter!=null){

            if(StringHelper.isEmpty(mFilter.getPeriodo())==false)
                params.put("periodo", mFilter.getPeriodo());
            if(StringHelper.isEmpty(mFilter.getFechaInicio())==false)
                params.put("fechaInicio", mFilter.getFechaInicio());
            if(StringHelper.isEmpty(mFilter.getFechaFin())==false)
                params.put("fechaFin", mFilter.getFechaFin());

            if(StringHelper.isEmpty(mFilter.getVendedor())==false)
                params.put("vendedor", mFilter.getVendedor());

            if(StringHelper.isEmpty(mFilter.getMedida())==false)
                params.put("medida", mFilter.getMedida());

            if(StringHelper.isEmpty(mFilter.getColor())==false)
                params.put("color", mFilter.getColor());

            if(StringHelper.isEmpty(mFilter.getTodo())==false)
                params.put("todo", mFilter.getTodo());

            // Case is normalised before sending, using the default locale: discontinuos is
            // lowercased, and codigo and productos are uppercased. For example, a codigo of
            // "ab-12" is sent as "AB-12". All other fields pass through unchanged.
            if(StringHelper.isEmpty(mFilter.getDiscontinuos())==false)
                params.put("discontinuos", mFilter.getDiscontinuos().toLowerCase());

            if(StringHelper.isEmpty(mFilter.getCodigo())==false)
                params.put("codigo", mFilter.getCodigo().toUpperCase());

            if(StringHelper.isEmpty(mFilter.getProductos())==false)
                params.put("productos", mFilter.getProductos().toUpperCase());
        }

        return params;
    }

    @Override
    protected String getJson() {
        return null;
    }

    @Override
    protected void success(String json, int status) {

        Gson gson = new Gson();
        // The felpas detail request parses into this same response class. A null or empty body
        // reaches onSuccess as null.
        SalesByProductDetalleResponse response = gson.fromJson(json, SalesByProductDetalleResponse.class);
        mListener.onSuccess(response, status);
    }

    @Override
    protected void failed(IOException e, int status) {
        mListener.onFailure(e, status);
    }

}
