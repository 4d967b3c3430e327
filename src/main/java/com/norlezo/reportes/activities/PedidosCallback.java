/*
 * Callback for the orders request. Both outcomes move to the UI thread and hide the progress
 * first. On success, a reported error triggers reLogin; otherwise a non-empty list opens the
 * orders screen. On failure, a retry is offered through RetryClickListener.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;

import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.ArrayList;

class PedidosCallback
        implements SMResponse<PedidosResponse> {

    final BaseActivity baseActivity;

    PedidosCallback(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void onSuccess(final PedidosResponse response, int statusCode) {
        baseActivity.runOnUiThread(new Runnable() {

            public void run() {
                baseActivity.hideProgress();
                ResourcesHelper.hideKeyboard(baseActivity);
                if (response != null) {
                    // An error accepted by checkErrors ends here with reLogin, before any orders
                    // are read.
                    if (baseActivity.checkErrors(response.getError())) {
                        baseActivity.reLogin();
                        return;
                    }
                    // A null response or an empty list only hides the progress and keyboard; the
                    // user stays on the current screen.
                    if (response.getPedidos() != null && response.getPedidos().size() > 0) {
                        Bundle bundlePedidos = new Bundle();
                        // The total count is added only when the API block has a non-empty
                        // record_total. The list is copied into an ArrayList for the bundle.
                        if (response.getApi() != null && !StringHelper.isEmpty(response.getApi().getRecord_total())) {
                            bundlePedidos.putString("KEY_ORDERS_TOTAL_COUNT", response.getApi().getRecord_total());
                        }
                        bundlePedidos.putParcelableArrayList("KEY_ORDERS",
                                new ArrayList<>(response.getPedidos()));
                        IntentHelper.goToPedidos(baseActivity, bundlePedidos);
                    }
                }
            }

        });
    }

    public void onFailure(IOException ioe, int statusCode) {
        baseActivity.runOnUiThread(new Runnable() {

            public void run() {
                baseActivity.hideProgress();
                DialogHelper.reintentar(baseActivity, new RetryClickListener(PedidosCallback.this));
            }

        });
    }

}
