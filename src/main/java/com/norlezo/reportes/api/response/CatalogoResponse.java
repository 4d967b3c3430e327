/*
 * Data holder for a response with a list of Catalogo entries, an error text and Api data. It has
 * only getters and setters, with no checks or defaults.
 */
package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Catalogo;

import java.util.List;

public class CatalogoResponse {

    private List<Catalogo> catalogo;
    /**
     * Stays null unless set; nothing here ties it to an empty catalogo.
     */
    private String error;
    private Api api;

    public List<Catalogo> getCatalogo() {
        return catalogo;
    }

    public void setCatalogo(List<Catalogo> catalogo) {
        this.catalogo = catalogo;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }
}
