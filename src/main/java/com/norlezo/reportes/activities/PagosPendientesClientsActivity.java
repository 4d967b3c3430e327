/*
 * Shows the clients that have pending payments, taken from the launching intent's
 * "KEY_PENDING_PAYMENTS" list, either as a one-column recycler or as an empty panel. Pulling down
 * to refresh reloads that list through OrderController.onPagosPendientes and makes the same panel
 * choice again. Tapping a client opens the pending-payment orders screen, in some cases after
 * first requesting that client's orders through OrderController.onPedidosPagosPendientes. Both
 * network callbacks move their work onto the UI thread with runOnUiThread. A failure offers a
 * retry dialog that repeats the same call.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.PendingPaymentClientAdapter;
import com.norlezo.reportes.api.response.PagosPendientesResponse;
import com.norlezo.reportes.api.response.PedidosPagosPendientesResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.PagoPendiente;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PagosPendientesClientsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRelativeNoPayments;
    private RecyclerView mRecyclerPendingPayments;
    private SwipeRefreshLayout mRefresh;

    /**
     * Starts as the intent extra, which may be null, and is replaced by each successful reload;
     * the adapter is built over whatever list this holds when showRecycler runs.
     */
    private List<PagoPendiente> mPagoPendienteList;

    private PendingPaymentClientAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagos_pendientes_clients);

        mRecyclerPendingPayments = findViewById(R.id.recyclerPagosPendientes);
        mRelativeNoPayments = findViewById(R.id.relativeNoPayments);
        mRefresh = findViewById(R.id.swipe_refresh_layout);

        // getParcelableArrayListExtra gives null when the extra is missing, and
        // checkIfShoulShowDetails treats that the same as an empty list.
        mPagoPendienteList = getIntent().getParcelableArrayListExtra("KEY_PENDING_PAYMENTS");

        setupNavigationDrawer();
        initialize();
    }

    private void initialize() {
        ResourcesHelper.hideSwipeRefreshLayout(mRefresh);

        // A pull-down starts reloadPendingOrdersClient, and both of its callbacks call
        // setRefreshing(false) so the spinner stops whether or not the request succeeds.
        mRefresh.setOnRefreshListener(() -> {
            reloadPendingOrdersClient();
        });

        checkIfShoulShowDetails();
    }

    /**
     * Shows the empty panel when the list is null or has size 0, and the recycler otherwise. It
     * runs once at startup and again after every successful reload, so each reload builds a new
     * layout manager and adapter.
     */
    private void checkIfShoulShowDetails(){
        if(mPagoPendienteList == null || mPagoPendienteList.size() <= 0)
            showNoPayments();
        else
            showRecycler();
    }

    private void showRecycler() {
        mRelativeNoPayments.setVisibility(View.GONE);
        mRecyclerPendingPayments.setVisibility(View.VISIBLE);
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerPendingPayments.setLayoutManager(slm);
        // The adapter is recreated on every call, so the click callback below has to be attached
        // again each time.
        mAdapter = new PendingPaymentClientAdapter(mPagoPendienteList, this);
        mRecyclerPendingPayments.setAdapter(mAdapter);
        // A client with a non-empty CUIT opens the orders screen directly, passing the CUIT and
        // the client, whose account detail that screen loads. Only the other branch requests the
        // orders before navigating.
        mAdapter.mCallBack = (object, view) -> {
            if(object != null && !StringHelper.isEmpty(object.getCuit())){
                Bundle bundle = new Bundle();
                bundle.putString("KEY_CLIENTE", object.getCuit());
                bundle.putParcelable("KEY_CLIENTE_OBJ", getClienteByCuit(object.getCuit()));
                IntentHelper.goToPagosPendientesOrders(this, bundle);
            }else{
                goToPendingPaymentsOrdersByClient(object.getCuit());
            }
        };

        hideProgress();
    }

    public void showNoPayments() {
        mRelativeNoPayments.setVisibility(View.VISIBLE);
        mRecyclerPendingPayments.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Requests the pending-payment orders for one CUIT, passing null as the third argument, and
     * then opens the orders screen. Progress is shown before the request and hidden in both
     * callbacks.
     */
    private void goToPendingPaymentsOrdersByClient(String clientCuit){
        showProgress();

        OrderController.getInstance().onPedidosPagosPendientes(UserController.getInstance().getUser(), clientCuit, null, new SMResponse<PedidosPagosPendientesResponse>(){

            @Override
            public void onSuccess(PedidosPagosPendientesResponse response, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();

                    // When checkErrors reports an error, the user is sent to log in again and no
                    // navigation happens.
                    if (checkErrors(response.getError())) {
                        reLogin();
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // A null or empty order list leaves "KEY_PENDING_PAYMENTS" out of the bundle,
                    // so the orders screen gets only the CUIT. The list is copied because
                    // putParcelableArrayList requires an ArrayList.
                    if(response.getPedidos_pagos_pendientes() != null && response.getPedidos_pagos_pendientes().size() > 0)
                        bundle.putParcelableArrayList("KEY_PENDING_PAYMENTS", new ArrayList<>(response.getPedidos_pagos_pendientes()));

                    bundle.putString("KEY_CLIENTE",clientCuit);

                    IntentHelper.goToPagosPendientesOrders(PagosPendientesClientsActivity.this, bundle);
                });
            }

            @Override
            public void onFailure(IOException exception, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    // Retrying calls this method again with the same CUIT, which shows progress
                    // again and repeats the request.
                    DialogHelper.reintentar(PagosPendientesClientsActivity.this, view -> {
                        goToPendingPaymentsOrdersByClient(clientCuit);
                    });
                });
            }
        });
    }

    /**
     * Fetches the current user's pending payments again, then redraws through
     * checkIfShoulShowDetails.
     */
    public void reloadPendingOrdersClient(){
        showProgress();

        OrderController.getInstance().onPagosPendientes(UserController.getInstance().getUser(), new SMResponse<PagosPendientesResponse>(){

            @Override
            public void onSuccess(PagosPendientesResponse response, int statusCode) {
                runOnUiThread(() -> {
                    // The inherited mStopUserInteractions flag and the refresh spinner are reset
                    // before the error check, so the flag is also cleared on the reLogin path and
                    // on failure.
                    mStopUserInteractions = false;
                    mRefresh.setRefreshing(false);

                    hideProgress();

                    if (checkErrors(response.getError())) {
                        reLogin();
                        return;
                    }

                    // A null result keeps the previous list. An empty result replaces it, so the
                    // empty panel is shown.
                    if(response.getPagos_pendientes() != null)
                        mPagoPendienteList = new ArrayList<>(response.getPagos_pendientes());

                    checkIfShoulShowDetails();
                });
            }

            @Override
            public void onFailure(IOException exception, int statusCode) {
                runOnUiThread(() -> {
                    mStopUserInteractions = false;
                    mRefresh.setRefreshing(false);

                    hideProgress();
                    DialogHelper.reintentar(PagosPendientesClientsActivity.this, view -> {
                        reloadPendingOrdersClient();
                    });
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation menu is added only on tablets. The method returns true in both cases.
        if (ResourcesHelper.isTablet(this))
            getMenuInflater().inflate(R.menu.menu_orientation, menu);

        return true;
    }
}
