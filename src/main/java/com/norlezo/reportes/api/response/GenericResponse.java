package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;

/**
 * Any answer of the API read only for its api block (CustomResponseInterceptor) and its error.
 */
public class GenericResponse {

    private Api api;
    private String error;

    public Api getApi() {
        return api;
    }

    public String getError() {
        return error;
    }
}
