package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;

/**
 * Plain holder for an order's status values: an order status string, a product status string, a
 * confirm flag, an error message and an Api object. It is not Parcelable and only has getters and
 * setters.
 */
public class PedidoSemaforoResponse {
    private String semaforo;
    private String semaforo_productos;
    /**
     * This is an int, not a boolean, and it stays 0 if nothing sets it.
     */
    private int puede_confirmar;
    private String error;
    private Api api;

    public String getSemaforo() {
        return semaforo;
    }

    public void setSemaforo(String semaforo) {
        this.semaforo = semaforo;
    }

    public String getSemaforo_productos() {
        return semaforo_productos;
    }

    public void setSemaforo_productos(String semaforo_productos) {
        this.semaforo_productos = semaforo_productos;
    }

    public int getPuede_confirmar() {
        return puede_confirmar;
    }

    public void setPuede_confirmar(int puede_confirmar) {
        this.puede_confirmar = puede_confirmar;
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
