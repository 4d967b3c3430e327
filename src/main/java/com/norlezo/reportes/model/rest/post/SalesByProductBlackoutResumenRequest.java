/*
 * Requests the summary sales-by-product report at Service.WS_SALES_BLACKOUT_RESUMEN. The
 * constructor stores the user, an optional FilterVentaProductoResumen and the listener. getParams
 * adds at most three filter values to the four base keys. getJson returns null. success parses the
 * reply into SalesByProductResumenResponse for onSuccess, and failed forwards the IOException and
 * status unchanged.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesByProductResumenResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SalesByProductBlackoutResumenRequest extends SMRequest {

    private User mUser;
    private FilterVentaProductoResumen mFilter;
    private SMResponse<SalesByProductResumenResponse> mListener;

    public SalesByProductBlackoutResumenRequest(final User user,final FilterVentaProductoResumen filter, final SMResponse<SalesByProductResumenResponse> listener) {
        mUser = user;
        mFilter = filter;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_SALES_BLACKOUT_RESUMEN;
    }

    @Override
    protected Map<String, String> getParams(){

        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database",StorageHelper.getInstance().getPreferences("database"));

        // Without a filter, only usuario, sistema, hash and database are sent. With one, each of
        // periodo, vendedor and categoria is added only when StringHelper.isEmpty reports it
        // non-empty.
        if(mFilter!=null) {

            if (StringHelper.isEmpty(mFilter.getPeriodo()) == false)
                params.put("periodo", mFilter.getPeriodo());

            if (StringHelper.isEmpty(mFilter.getVendedor()) == false)
                params.put("vendedor", mFilter.getVendedor());

            // The category value is sent under the key codigo, not categoria. A filter category of
            // "X" produces codigo=X and no categoria key.
            if (StringHelper.isEmpty(mFilter.getCategoria()) == false)
                params.put("codigo", mFilter.getCategoria());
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
        // A new Gson maps the body by field name. A malformed body throws from success and does
        // not reach onFailure.
        SalesByProductResumenResponse response = gson.fromJson(json, SalesByProductResumenResponse.class);
        mListener.onSuccess(response, status);
    }

    @Override
    protected void failed(IOException e, int status) {
        mListener.onFailure(e, status);
    }

}
