/*
 * Requests the mesh detail sales report and parses the reply into a SalesByProductDetalleResponse
 * for the listener. The parameters combine the user and the stored session preferences with
 * whichever fields of an optional FilterVentaProductoDetalle are set. Unlike the herrajes and
 * ruedas detail requests, it can send a date range and measure and color filters, and it sends no
 * discontinued, product or order fields. Errors reach the listener through failed with the
 * original exception and status code.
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

public class SalesByProductMeshDetalleRequest extends SMRequest {


    /**
     * Read without a null check in getParams.
     */
    private User mUser;
    private SMResponse<SalesByProductDetalleResponse> mListener;
    private FilterVentaProductoDetalle mFilter;

    public SalesByProductMeshDetalleRequest(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_MESH_DETALLE;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");

        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));

        // With a null filter, only usuario, sistema, hash and database are sent.
        if (mFilter != null) {

            if (!StringHelper.isEmpty(mFilter.getPeriodo()))
                params.put("periodo", mFilter.getPeriodo());

            // fechaInicio and fechaFin are checked independently, so a start date can go without
            // an end date and the other way round. The values are passed through as given, with no
            // format check here.
            if (!StringHelper.isEmpty(mFilter.getFechaInicio()))
                params.put("fechaInicio", mFilter.getFechaInicio());

            if (!StringHelper.isEmpty(mFilter.getFechaFin()))
                params.put("fechaFin", mFilter.getFechaFin());

            if (!StringHelper.isEmpty(mFilter.getVendedor()))
                params.put("vendedor", mFilter.getVendedor());

            if (!StringHelper.isEmpty(mFilter.getMedida()))
                params.put("medida", mFilter.getMedida());

            if (!StringHelper.isEmpty(mFilter.getColor()))
                params.put("color", mFilter.getColor());

            // The filter's codigo goes out under the key codigo here, whereas the ruedas detail
            // request sends the same getter under codigo_referencia.
            if (!StringHelper.isEmpty(mFilter.getCodigo()))
                params.put("codigo", mFilter.getCodigo());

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
        // Malformed JSON makes Gson throw JsonSyntaxException out of this method, so onSuccess is
        // skipped.
        SalesByProductDetalleResponse response = gson.fromJson(json, SalesByProductDetalleResponse.class);
        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
