/*
 * Wraps one call to the Service.WS_TIPO_PRODUCTO_DETALLE endpoint. It reuses
 * FilterVentaProductoDetalle and SalesByProductDetalleResponse, as
 * SalesByProductTelasDetalleRequest does. It reads periodo, grupo, discontinuos and vendedor from
 * the filter, and does not read productos or codigo_unico. getParams builds the form map. success
 * parses the body for the listener, and failed forwards the IOException and response code.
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

public class SalesByTipoProductoDetalleRequest extends SMRequest {

    private User mUser;
    private SMResponse<SalesByProductDetalleResponse> mListener;
    /**
     * May be null; then no optional key is added and only usuario, sistema, hash and database are
     * sent.
     */
    private FilterVentaProductoDetalle mFilter;

    public SalesByTipoProductoDetalleRequest(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        mUser = user;
        mListener = listener;
        mFilter = filter;
    }

    @Override
    protected String getPath() {
        return Service.WS_TIPO_PRODUCTO_DETALLE;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("usuario", mUser.usuario);
        mParams.put("sistema", "reportes");
        mParams.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        mParams.put("database", StorageHelper.getInstance().getPreferences("database"));
        // The four optional keys are tested independently, so a filter with grupo and discontinuos
        // filled and the rest empty produces six entries in all.
        if (mFilter != null) {

            if (!StringHelper.isEmpty(mFilter.getPeriodo())) {
                mParams.put("periodo", mFilter.getPeriodo());
            }
            // grupo is sent only by this request; the sibling detail request takes productos and
            // codigo_unico from the same filter type instead.
            if (!StringHelper.isEmpty(mFilter.getGrupo())) {
                mParams.put("grupo", mFilter.getGrupo());
            }
            if (!StringHelper.isEmpty(mFilter.getDiscontinuos())) {
                mParams.put("discontinuos", mFilter.getDiscontinuos());
            }
            if (!StringHelper.isEmpty(mFilter.getVendedor())) {
                mParams.put("vendedor", mFilter.getVendedor());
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
        // Malformed JSON raises JsonSyntaxException from fromJson, which is not caught and
        // bypasses the listener.
        SalesByProductDetalleResponse mResponse = gson.fromJson(response, SalesByProductDetalleResponse.class);

        mListener.onSuccess(mResponse, responseCode);
    }

    @Override
    protected void failed(IOException e, int responseCode) {
        mListener.onFailure(e, responseCode);
    }
}
