package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;

/**
 * Answer of the client's prices and payment-light request. Only the api block and the error are
 * read.
 */
public class ClientePreciosResponse {

    private Api api;
    private String error;

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
