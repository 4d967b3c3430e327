package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.UserPermission;

/**
 * Answer of the user request: the user's permissions (usuario_premisos keeps the API's spelling).
 */
public class UsuarioResponse {

    private UserPermission usuario_premisos;
    private Api api;
    private String error;

    public UserPermission getUsuario_premisos() {
        return usuario_premisos;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
