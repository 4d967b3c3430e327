/*
 * Issues the invoice, delivery note, receipt and client price requests through SMRestServices and
 * hands each result unchanged to the caller's listener. Each method wraps the caller's SMResponse
 * in an inner one that forwards success and failure. It then starts the request with newCall,
 * passing 3 as the second argument. None of the calls caches a result, and callers share one
 * instance through getInstance.
 */
package com.norlezo.reportes.model.controller;

import com.norlezo.reportes.api.response.CajasResponse;
import com.norlezo.reportes.api.response.ClientePreciosResponse;
import com.norlezo.reportes.api.response.FacturasResponse;
import com.norlezo.reportes.api.response.RemitosResponse;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.SMRestServices;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;

/**
 * Controller for invoice info and orders list
 */

public class PaymentController {
    /**
     * Created lazily by the synchronized getInstance, which stops two first callers from building
     * separate instances.
     */
    private static PaymentController instance;
    private CajasResponse cajas;

    public static synchronized PaymentController getInstance() {
        if (null == instance) {
            instance = new PaymentController();
        }

        return instance;
    }

    /**
     * comprobante is passed to the request builder as given, and the response is not stored.
     */
    public void onGetFacturas(User user, String comprobante, final SMResponse<FacturasResponse> listener) {
        SMRequest request = SMRestServices.createFacturasDocumentosRequest(user, comprobante
                , new SMResponse<FacturasResponse>() {
            @Override
            public void onSuccess(FacturasResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });

        // Each call in this class passes the literal 3 here, where OrderController passes its
        // mRetrys value of 1.
        SMRestServices.newCall(request, 3);
    }

    public void onGetPedidoRemitos(User user, String comprobante, final SMResponse<RemitosResponse> listener) {
        SMRequest request = SMRestServices.createRemitosRequest(user, comprobante
                , new SMResponse<RemitosResponse>() {
            @Override
            public void onSuccess(RemitosResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });

        SMRestServices.newCall(request, 3);
    }

    /**
     * Receipts also arrive as RemitosResponse, so this listener gets the same response class as
     * onGetPedidoRemitos.
     */
    public void onGetPedidoRecibos(User user, String comprobante, final SMResponse<RemitosResponse> listener) {
        SMRequest request = SMRestServices.createPedidoRecibosRequest(user, comprobante
                , new SMResponse<RemitosResponse>() {
            @Override
            public void onSuccess(RemitosResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });

        SMRestServices.newCall(request, 3);
    }

    /**
     * onlySemaphore is a String passed straight to createClientePreciosRequest; this method does
     * not interpret it.
     */
    public void onClientePrecios(User user, String cuit, String onlySemaphore, final SMResponse<ClientePreciosResponse> listener) {
        SMRequest request = SMRestServices.createClientePreciosRequest(user, cuit, onlySemaphore
                , new SMResponse<ClientePreciosResponse>() {
            @Override
            public void onSuccess(ClientePreciosResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });

        SMRestServices.newCall(request, 3);
    }

}
