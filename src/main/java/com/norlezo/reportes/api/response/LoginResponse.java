package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.User;

/**
 * Answer of the login: whether the user logged in or the login failed (with the error and its
 * description), the user, the password hash the app keeps for later requests, and the api block
 * with the versions and the database.
 */
public class LoginResponse {

    private boolean successfullyLogged;
    private boolean hasError;
    private String error;
    private String error_descripcion;
    private User user;
    private String password_hash;
    private Api api;

    public boolean isSuccessfullyLogged() {
        return successfullyLogged;
    }

    public boolean isHasError() {
        return hasError;
    }

    public String getError() {
        return error;
    }

    public String getError_descripcion() {
        return error_descripcion;
    }

    public User getUser() {
        return user;
    }

    public String getPassword_hash() {
        return password_hash;
    }

    public Api getApi() {
        return api;
    }
}
