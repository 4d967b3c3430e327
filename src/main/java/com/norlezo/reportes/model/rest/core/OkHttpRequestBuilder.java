package com.norlezo.reportes.model.rest.core;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the POST requests SMRequest sends: base URL + path, with the params as a form (null
 * values are left out) or with a JSON body.
 */
public class OkHttpRequestBuilder {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public Request buildRequest(String base, String path, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        return new Request.Builder().url(base + path).post(form.build()).build();
    }

    public Request buildJsonRequest(String base, String path, String json) {
        RequestBody body = RequestBody.create(json == null ? "" : json, JSON);
        return new Request.Builder().url(base + path).post(body).build();
    }
}
