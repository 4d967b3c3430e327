package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.User;

import java.util.List;

/**
 * Answer of the users request.
 */
public class UsuariosResponse {

    private List<User> usuarios;
    private Api api;
    private String error;

    public List<User> getUsuarios() {
        return usuarios;
    }

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
