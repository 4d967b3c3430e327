/*
 * Builds the query for a client list and turns the JSON reply into a ClientesResponse for the
 * listener. Four keys are always sent: the user's login, a fixed system name, and the hash and
 * database values, which are read from StorageHelper preferences each time getParams runs. With no
 * FilterCliente it asks for the complete list, either for all sellers or for the user only; with a
 * filter, only the filter's non-empty fields are added.
 */
package com.norlezo.reportes.model.rest.post;

import com.google.gson.Gson;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ClientesResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterCliente;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ClientesRequest extends SMRequest {

    private User mUser;
    private SMResponse<ClientesResponse> mListener;
    private FilterCliente mFilterCliente;
    /**
     * Read only when no filter is given; once a filter exists, only the filter's own seller field
     * decides whether vendedor is sent.
     */
    private boolean mFilterBySeller;
    /**
     * Used only when a filter is present and its CUIT is empty; with no filter it is never sent.
     */
    private String mClientName;

    /**
     * Only stores references, so the user and the filter are read when getParams runs; the user
     * and listener must be non-null by then.
     */
    public ClientesRequest(User user, boolean filterBySeller, String clientName, FilterCliente filterCliente,SMResponse<ClientesResponse> listener){
        mUser = user;
        mListener = listener;
        mFilterCliente = filterCliente;
        mFilterBySeller = filterBySeller;
        mClientName = clientName;
    }

    @Override
    protected String getPath() {
        return Service.WS_CLIENTES;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usuario",mUser.usuario);
        params.put("sistema","reportes");
        params.put("hash", StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        params.put("database", StorageHelper.getInstance().getPreferences("database"));
        if(mFilterCliente==null){
            params.put("tipo_listado", "completo");
            if(mFilterBySeller==false) {
                params.put("vendedor", "Todos");
            }else{
                params.put("vendedor", mUser.usuario);
            }
        }else{
            if(!StringHelper.isEmpty(mFilterCliente.getClienteNombre())){
                params.put("nombre", mFilterCliente.getClienteNombre());
            }
            if(!StringHelper.isEmpty(mFilterCliente.getVendedor())){
                params.put("vendedor", mFilterCliente.getVendedor());
            }
            // HashMap.put replaces an earlier value, so with an empty CUIT a non-empty mClientName
            // overrides the filter's name: filter name "abc" and client name "xyz" send nombre
            // "xyz".
            if(!StringHelper.isEmpty(mFilterCliente.getCuit())){
                params.put("cuit", mFilterCliente.getCuit());
            }else{
                if(!StringHelper.isEmpty(mClientName)){
                    params.put("nombre", mClientName);
                }

            }
            if(!StringHelper.isEmpty(mFilterCliente.getSoloHerrajes())){
                params.put("solo_herrajes", mFilterCliente.getSoloHerrajes());
            }
            if(!StringHelper.isEmpty(mFilterCliente.getSoloTelas())){
                params.put("solo_telas", mFilterCliente.getSoloTelas());
            }
            if(!StringHelper.isEmpty(mFilterCliente.getInactivo())){
                // Map the selected activity option to the inactivity flags
                switch (mFilterCliente.getInactivo()){
                    // Cases match the whole string exactly and case-sensitively; each of these
                    // four sets a single flag, so the 90-day option sends inactivos90=1 and no
                    // inactivos60 key.
                    case "ver solo clientes activos":
                        params.put("inactivos60","0");
                        break;
                    case "ver solo clientes inactivos (60 dias)":
                        params.put("inactivos60","1");
                        break;
                    case "ver solo clientes inactivos (90 dias)":
                        params.put("inactivos90","1");
                        break;
                    case "ver solo clientes inactivos (180 dias)":
                        params.put("inactivos180","1");
                        break;
                    // Any other non-empty text sets all three flags to 0; an empty value skips the
                    // switch and sends none of them.
                    default:
                        params.put("inactivos60","0");
                        params.put("inactivos90","0");
                        params.put("inactivos180","0");
                }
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
        // A fresh Gson parses the body, and the status code is passed on unchanged.
        ClientesResponse response = gson.fromJson(json, ClientesResponse.class);
        mListener.onSuccess(response,statusCode);
    }

    @Override
    protected void failed(IOException e, int statusCode) {
        mListener.onFailure(e,statusCode);
    }
}
