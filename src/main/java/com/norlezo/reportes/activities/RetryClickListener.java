/*
 * Retry button for a failed orders request: it repeats the request by calling goToPedidos on the
 * failed PedidosCallback's activity.
 */
package com.norlezo.reportes.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final com.norlezo.reportes.activities.PedidosCallback pedidosCallback;

    RetryClickListener(com.norlezo.reportes.activities.PedidosCallback pedidosCallback) {
        this.pedidosCallback = pedidosCallback;
    }

    public void onClick(View view) {
        pedidosCallback.baseActivity.goToPedidos();
    }

}
