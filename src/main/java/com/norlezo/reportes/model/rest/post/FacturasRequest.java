/*
 * Requests Service.WS_FACTURAS for a list narrowed by empresa and period and decodes the reply as
 * a ComprasResponse, handing it or the failure to one listener. It shares its path with
 * FacturasDocumentosRequest but sends empresa and periodo instead of pedido_id.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ComprasResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterCompra;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FacturasRequest extends SMRequest{

    private User mUser;
    /**
     * May be null, in which case only the four fixed keys are sent.
     */
    private FilterCompra mFilterCompra;
    private SMResponse<ComprasResponse> mListener;

    public FacturasRequest(User user, FilterCompra filterCompra, SMResponse<ComprasResponse> listener){
        mUser = user;
        mFilterCompra = filterCompra;
        mListener = listener;
    }

    @Override
    protected String getPath() {
        return Service.WS_FACTURAS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario", mUser.usuario);
        params.put("sistema", "reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));

        // Each optional field is added only when StringHelper.isEmpty reports it as holding a
        // value. The filter's fecha is sent unchanged under the key periodo, so fecha "abc" gives
        // periodo "abc".
        if(mFilterCompra != null){
            if(!StringHelper.isEmpty(mFilterCompra.getEmpresa())){
                params.put("empresa", mFilterCompra.getEmpresa());
            }
            if(!StringHelper.isEmpty(mFilterCompra.getFecha())){
                params.put("periodo", mFilterCompra.getFecha());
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
        // The body is decoded as ComprasResponse, matching the listener's type parameter, so
        // changing one requires changing the other.
        ComprasResponse response = gson.fromJson(json, ComprasResponse.class);

        mListener.onSuccess(response, statusCode);

    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e, statusCode);
    }
}
