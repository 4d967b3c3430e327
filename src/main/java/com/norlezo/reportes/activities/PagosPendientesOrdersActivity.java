/*
 * Shows the orders that still have pending payments, either for every client or for one client
 * picked by CUIT, and lets the user open an order's payments. onCreate reads the intent extras,
 * wires the search field, spinner and refresh gesture, then calls getPendingPayments, which sends
 * the current mSelectedCuit and mFilter to OrderController and hands a non-empty result to
 * showRecycler. The search field drives selection: an 11-digit number is taken as a CUIT, a
 * 6-digit number as an order id, and an autocomplete label is mapped back to its CUIT through
 * mClientesMap. mSelectedCuit, mFilter, mItemsCount and the static mAdapter are shared by the
 * load, display and filter paths, and mFilter survives recreation through the saved-instance
 * bundle.
 */
package com.norlezo.reportes.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.PendingPaymentAdapter;
import com.norlezo.reportes.api.response.ClienteByCuitResponse;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.api.response.PedidosPagosPendientesResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Pago;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.DrawableClickListener;
import com.norlezo.reportes.view.FilterWithSpaceAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagosPendientesOrdersActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRecyclerPendingPayments;
    private RelativeLayout mRelativeNoPayments;
    private TextView mTxtTotalInfo;
    private RelativeLayout mRelativeInfo;
    /**
     * Orders currently shown: first taken from the intent, replaced by each non-empty load in
     * showRecycler, set to null by reloadOrders, and pushed back into the adapter by update().
     */
    private List<Pedido> mPedidosList;

    private ImageView mImgCloseFilters;
    private TextView mInfoCount;
    private TextView mInfoUSD;

    private CustomEditText mEdtSearch;

    /**
     * Maps the upper-cased "RAZON_SOCIAL - NOMBRE_CORTO" label shown in the autocomplete to that
     * client's CUIT; checkIfSearchingIfNeeded uses it to turn a picked label into a CUIT search.
     */
    private Map<String, String> mClientesMap;

    private TextView mTxtClienteNombre;
    /**
     * Null or empty means all clients; it is passed as-is to the pending-payments request and
     * decides whether pull-to-refresh reloads anything.
     */
    private String mSelectedCuit;
    /**
     * Count from the last response kept as a String; showRecycler parses it with Integer.parseInt,
     * so it must hold digits before a non-empty list is displayed.
     */
    private String mItemsCount;

    private SwipeRefreshLayout mRefresh;
    private RelativeLayout mRelativeAdditionalInfo;

    private TextView mCuentaCorrienteValue;
    private TextView mCuentaCorrienteMontoValue;
    private TextView mCuentaCorrientePlazoValue;
    private Spinner mSpnOrden;
    /**
     * Stays false until the first onUserInteraction, so the spinner selection fired by setAdapter
     * or setSelection during setup does not start a reload.
     */
    private boolean userIsInteracting;
    /**
     * Static so the static filter() method can reach it; onDestroy clears it only when it is still
     * attached to this activity's recycler.
     */
    private static PendingPaymentAdapter mAdapter;
    private Filter mFilter;
    private List<String> mVendedoresList;
    private Cliente mClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_pagos_pendientes_orders);

        mRecyclerPendingPayments = findViewById(R.id.recyclerPagosPendientes);
        mRelativeNoPayments = findViewById(R.id.relativeNoPayments);
        mTxtTotalInfo = findViewById(R.id.txtTotalInfo);

        mRelativeInfo = findViewById(R.id.relative_info);

        mImgCloseFilters = findViewById(R.id.imgCloseFilters);
        mImgCloseFilters.setOnClickListener(this);

        mInfoCount = findViewById(R.id.infoCount);
        mInfoUSD = findViewById(R.id.infoUSD);

        mViewForSnackbar = findViewById(R.id.relativePagosPendientes);

        mEdtSearch = findViewById(R.id.edtSearch);
        mTxtClienteNombre = findViewById(R.id.txtClienteNombre);
        mRefresh = findViewById(R.id.swipe_refresh_layout);

        mRelativeAdditionalInfo = findViewById(R.id.relative_additional_info);

        mCuentaCorrienteValue = findViewById(R.id.cuenta_corriente_value);
        mCuentaCorrienteMontoValue = findViewById(R.id.cuenta_corriente_monto_value);
        mCuentaCorrientePlazoValue = findViewById(R.id.cuenta_corriente_plazo_value);

        mSpnOrden = findViewById(R.id.spnOrden);
        mFrameWait = findViewById(R.id.frame_wait);

        // KEY_CLIENTE supplies a CUIT directly; KEY_CLIENTE_OBJ, when it has a CUIT, overrides it
        // just below.
        mSelectedCuit = getIntent().getStringExtra("KEY_CLIENTE");
        mPedidosList = getIntent().getParcelableArrayListExtra("KEY_PENDING_PAYMENTS");
        mClient = getIntent().getParcelableExtra("KEY_CLIENTE_OBJ");

        // This runs before initialize() attaches the TextWatcher, so setting the search text here
        // does not trigger reloadOrders, which would null mSelectedCuit again.
        if (mClient != null && !StringHelper.isEmpty(mClient.getCuit())){
            mEdtSearch.setText(mClient.getNombre_busquedas());
            mSelectedCuit = mClient.getCuit();
            getClientDetailByCuit(mClient.getCuit());
            showHideSearch();
        }

        // When shouldLogin() reports true, setup stops here: no listeners are attached and no
        // orders are requested.
        if (shouldLogin()) return;
        initialize();

        // Restores the filter early so readLastFilters and the first request below can use it;
        // onRestoreInstanceState later reads the same key again.
        if (savedInstanceState != null){
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
        setupNavigationDrawer();

        builtAutoCompleteField();

        if (mSpnOrden != null){
            buildOrdenSpinner();
        }

        if (mFilter != null){
            readLastFilters();
        }else{
            removeFilterPagosPendientes();
        }

        // First load; mFilter may still be null here, and mSelectedCuit may come from either
        // intent extra.
        getPendingPayments(true, mFilter);
    }

    private void buildOrdenSpinner() {

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.pagos_pendientes_orden_filter, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item);
        mSpnOrden.setAdapter(adapter);

        mSpnOrden.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Acts only on user-driven changes: the label is saved under "ORDER" so
                // readLastFilters can restore it, position 0 clears the ordering, and every other
                // label is mapped to its request parameter before reloading with a progress
                // indicator.
                if (userIsInteracting) {

                    StorageHelper.getInstance().putPreferences("ORDER", mSpnOrden.getSelectedItem().toString());

                    if(mFilter == null) {
                        mFilter = new Filter();
                    }

                    if (mSpnOrden.getSelectedItemPosition() != 0){
                        mFilter.setOrden(getOrderToFilter(mSpnOrden.getSelectedItem().toString()));
                    }else{
                        mFilter.setOrden(null);
                    }

                    getPendingPayments(true, mFilter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

    }

    /**
     * Compares the displayed label case-insensitively with the two known labels and returns the
     * matching request parameter; any other label yields an empty string, not null.
     */
    private String getOrderToFilter(String order) {

        String orderFilter = "";

        if (order.compareToIgnoreCase(getResources().getString(R.string.filter_fecha_deuda)) == 0) orderFilter = getResources().getString(R.string.param_fecha_deuda);
        if (order.compareToIgnoreCase(getResources().getString(R.string.filter_monto_de_deuda)) == 0) orderFilter = getResources().getString(R.string.param_monto_deuda);

        return orderFilter;
    }

    private void initialize() {

        ResourcesHelper.hideSwipeRefreshLayout(mRefresh);
        ResourcesHelper.disableFullscreenKeyboard(mEdtSearch);

        mEdtSearch.addTextChangedListener(new TextWatcher() {

            // Emptying the field resets to all clients; otherwise a trimmed value of exactly six
            // digits (e.g. "123456") is treated as an order id and opens its details at once,
            // while typing continues, with the KEY_ACTION_PAYMENT action.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mEdtSearch == null || mEdtSearch.getText() == null || StringHelper.isEmpty(mEdtSearch.getText().toString())) {

                    reloadOrders();

                } else {
                    if (mEdtSearch.getText().toString().trim().length()==6 && StringHelper.isLong(mEdtSearch.getText().toString().trim())) {
                        Pedido p = new Pedido(Long.valueOf(mEdtSearch.getText().toString().trim()));
                        showDetails(p, "KEY_ACTION_PAYMENT");
                    }
                }
                showHideSearch();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the adapter is re-fed with mPedidosList on each
                // keystroke; update() does nothing before the first load.
                update();
            }
        });
        mEdtSearch.setDrawableClickListener(getDrawableClickListener());
        // Enter on key-down resolves the typed text; returning true consumes the key so the field
        // does not get a newline or other default handling.
        mEdtSearch.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (mEdtSearch!=null && mEdtSearch.getText()!=null) {
                    checkIfSearchingIfNeeded(mEdtSearch.getText().toString());
                }
                return true;
            }
            return false;
        });
        // Picking a suggestion saves the field's text as the last client name, which
        // readLastFilters puts back in landscape, then resolves the picked label to its CUIT.
        mEdtSearch.setOnItemClickListener((parent, arg1, pos, id) -> {
            Object item = parent.getItemAtPosition(pos);
            if (item instanceof String) {
                StorageHelper.getInstance().putPreferences("KEY_CLIENT_NAME", mEdtSearch.getText().toString());
                checkIfSearchingIfNeeded(((String)item).trim());
            }
        });
        // Pull-to-refresh reloads only in the all-clients view; with a client selected the spinner
        // is stopped straight away and nothing is requested.
        mRefresh.setOnRefreshListener(() -> {
            if (StringHelper.isEmpty(mSelectedCuit)) {
                mStopUserInteractions = true;
                reloadOrders();
            } else {
                mRefresh.setRefreshing(false);
            }
        });

        mVendedoresList = new ArrayList<>();
        mVendedoresList.add("TODOS");
    }

    private DrawableClickListener getDrawableClickListener() {
        // The right icon opens the filter screen and the left (close) icon clears the search;
        // showHideSearch decides which icons are visible.
        return target -> {
            switch (target) {
                case RIGHT:
                    initializeFilters();
                    break;
                case LEFT:
                    handleLeftDrawableClick();
                    break;
                default:
                    break;
            }
        };
    }

    /**
     * The CUIT and cached list are cleared before the request so it asks for all clients; mFilter
     * is kept.
     */
    private void reloadOrders() {
        mSelectedCuit = null;
        mPedidosList = null;
        getPendingPayments(true, mFilter);
        mTxtTotalInfo.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Another instance may already have put its own adapter in the static field; comparing
        // with this recycler's adapter avoids clearing that one.
        if (mRecyclerPendingPayments != null && mRecyclerPendingPayments.getAdapter() == mAdapter) {
            mAdapter = null;
        }
        super.onDestroy();
    }

    private void handleLeftDrawableClick() {
        // Setting the text to empty also fires the TextWatcher, whose empty-text branch calls
        // reloadOrders.
        mEdtSearch.setText(Constantes.EMPTY);
        reloadOrders();
    }

    private void initializeFilters() {
        // The chosen filter comes back in onActivityResult under REQUEST_FILTER.
        IntentHelper.goToPagosPendientesFilterWithParams(PagosPendientesOrdersActivity.this, null, Constantes.REQUEST_FILTER);
    }

    private void readLastFilters() {

        // Saved order and client name are restored only in landscape; setting the search text here
        // goes through the TextWatcher like typed input.
        if (ResourcesHelper.isLandscape(this)){

            String selectedOrder = StorageHelper.getInstance().getPreferences("ORDER");
            if (!StringHelper.isEmpty(selectedOrder)){
                setSelectionSprinnerFilter(mSpnOrden, R.array.pagos_pendientes_orden_filter, selectedOrder);
            }

            String selectClient = StorageHelper.getInstance().getPreferences("KEY_CLIENT_NAME");
            if (!StringHelper.isEmpty(selectClient)) mEdtSearch.setText(selectClient);
        }

    }

    /**
     * Suggestions come from the client list already cached in OrderController; nothing is fetched.
     * Clients with an empty name or CUIT are skipped, and when two clients share a label the map
     * keeps the later CUIT while the suggestion list holds the label twice.
     */
    private void builtAutoCompleteField() {

        mClientesMap = new HashMap<>();
        List<Cliente> clientes = OrderController.getInstance().getmClientes();

        if (clientes!=null && clientes.size()>0) {

            List<String> clientesString = new ArrayList<>();
            for (Cliente c : clientes) {
                if (c != null && !StringHelper.isEmpty(c.getNombre()) && !StringHelper.isEmpty(c.getCuit())) {
                    mClientesMap.put(c.getRazon_social().toUpperCase() + " - " + c.getNombre_corto().toUpperCase(), c.getCuit());
                    clientesString.add(c.getRazon_social().toUpperCase() + " - " + c.getNombre_corto().toUpperCase());
                }
            }

            if (clientesString.size()>0) {
                FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<>
                        (getBaseContext(), R.layout.simple_spinner_item, clientesString);
                // A threshold of 1 shows suggestions from the first typed character.
                mEdtSearch.setThreshold(1);
                mEdtSearch.setAdapter(adapter);
            }
        }

    }

    /**
     * Numeric input is routed by trimmed length: 11 digits (e.g. "20123456789") selects that CUIT,
     * loads the client panel and reloads the orders; 6 digits opens that order's details; other
     * lengths do nothing. Text that is not numeric is looked up as an autocomplete label, and a
     * found CUIT re-enters this method, normally reaching the 11-digit branch.
     */
    private void checkIfSearchingIfNeeded(String text) {

        if (text != null && !StringHelper.isEmpty(text)){

            if (StringHelper.isLong(text.trim())){
                if (text.trim().length()==11) {
                    mSelectedCuit = text.trim();
                    getClientDetailByCuit(text.trim());
                    getPendingPayments(true, mFilter);
                }else if (text.trim().length()==6) {
                    Pedido p = new Pedido(Long.valueOf(text.trim()));
                    showDetails(p, null);
                }
            }else{
                String cuit = mClientesMap.get(text.trim());
                if (!StringHelper.isEmpty(cuit)) {
                    checkIfSearchingIfNeeded(cuit);
                }else{
                    DialogHelper.showTopToast(this, getString(R.string.not_client), AlertType.WarningType.getValue());
                }
            }
        }
    }

    /**
     * Upper-casing the name as the map key removes duplicates regardless of case, e.g. "Ana" and
     * "ANA" add one entry; the list is not cleared, so each load appends to what earlier loads
     * added.
     */
    private void setVendedoresList(List<Pedido> pedidos) {

        Map<String, String> mVendedoresMap = new HashMap<>();
        for (Pedido pedido : pedidos){
            if (!StringHelper.isEmpty(pedido.getVendedor_nombre())) {
                mVendedoresMap.put(pedido.getVendedor_nombre().toUpperCase(), pedido.getVendedor_nombre().toUpperCase());
            }
        }

        mVendedoresList.addAll(mVendedoresMap.values());
    }

    public void showHideSearch(){
        boolean isReady = false;
        // The close icon is shown only while the field has text; the filter icon is left out in
        // landscape.
        if (mEdtSearch!=null && mEdtSearch.getText().toString().length() > 0) isReady = true;
        int filterIcon = ResourcesHelper.isLandscape(this) ?  0 :  R.drawable.ic_filter;
        if (isReady) {
            mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_black, 0, filterIcon, 0);
        } else {
            mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, filterIcon, 0);
        }
        // The listener is set again each time the drawables change.
        mEdtSearch.setDrawableClickListener(getDrawableClickListener());
    }

    public void showNoOrders(){

        mRelativeNoPayments.setVisibility(View.VISIBLE);
        mRecyclerPendingPayments.setVisibility(View.GONE);
        mRelativeInfo.setVisibility(View.GONE);
        // Passing 0 gives "Mostrando 0 de N Pedidos", with N taken from mItemsCount as set by the
        // caller.
        showTotalItemsInfo(0);
        hideProgress();

    }

    /**
     * The request always uses the current mSelectedCuit; the filter is passed in separately, so
     * onActivityResult can send the new result while other callers send mFilter.
     */
    private void getPendingPayments(boolean shouldShowProgress, Filter filter) {

        if (shouldShowProgress){
            showProgress();
        }

        OrderController.getInstance().onPedidosPagosPendientes(UserController.getInstance().getUser(), mSelectedCuit, filter, new SMResponse<PedidosPagosPendientesResponse>() {

            @Override
            public void onSuccess(PedidosPagosPendientesResponse response, int statusCode) {
                // The callback may arrive off the main thread, so all view work is posted to the
                // UI thread; progress, the refresh spinner and the interaction block are reset
                // first so every outcome releases the screen.
                runOnUiThread(() -> {

                    hideProgress();
                    mStopUserInteractions = false;
                    mRefresh.setRefreshing(false);
                    ResourcesHelper.hideKeyboard(PagosPendientesOrdersActivity.this);

                    if (response != null) {

                        // A response error that checkErrors flags sends the user to log in again
                        // and skips the rest, leaving mClient unchanged.
                        if (checkErrors(response.getError())) {
                            reLogin();
                            return;
                        }

                        if (response.getPedidos_pagos_pendientes() == null || response.getPedidos_pagos_pendientes().size() == 0) {

                            // The list may come back null instead of empty
                            mItemsCount = String.valueOf(response.getPedidos_pagos_pendientes() == null ? 0 : response.getPedidos_pagos_pendientes().size());

                            setVisibilityIfExist(mRelativeAdditionalInfo, View.VISIBLE);

                            showNoOrders();
                        }else {
                            // Set before showRecycler, which parses it.
                            mItemsCount = String.valueOf(response.getPedidos_pagos_pendientes().size());

                            showRecycler(response.getPedidos_pagos_pendientes());
                            // With a client selected, the search text is replaced by the first
                            // order's "RAZON_SOCIAL - NOMBRE_CORTO" label; this edit also passes
                            // through the TextWatcher.
                            if (!StringHelper.isEmpty(mSelectedCuit) && !StringHelper.isEmpty(response.getPedidos_pagos_pendientes().get(0).getRazon_social())) {
                                mEdtSearch.setText(response.getPedidos_pagos_pendientes().get(0).getRazon_social().toUpperCase() + " - " + response.getPedidos_pagos_pendientes().get(0).getNombre_corto().toUpperCase());
                                setVisibilityIfExist(mRelativeAdditionalInfo, View.VISIBLE);
                            }else {
                                setVisibilityIfExist(mRelativeAdditionalInfo, View.GONE);
                            }
                        }

                        // Re-resolves mClient from the CUIT after every handled response; with no
                        // CUIT selected this is whatever getClienteByCuit returns for null.
                        mClient = BaseActivity.getClienteByCuit(mSelectedCuit);
                    }
                });
            }

            @Override
            public void onFailure(IOException exception, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    mStopUserInteractions = false;
                    mRefresh.setRefreshing(false);

                    // The retry reloads with mFilter, not with the filter argument of the failed
                    // call.
                    DialogHelper.reintentar(PagosPendientesOrdersActivity.this, view -> getPendingPayments(true, mFilter));
                });
            }
        });
    }

    /**
     * Fills the account panel for one client: term in days, whether the client has an account, and
     * its amount. Its result does not touch the orders list.
     */
    public void getClientDetailByCuit(final String cuit) {

        showProgress();

        UserController.getInstance().onGetClienteByCuit(cuit, new SMResponse<ClienteByCuitResponse>() {

            @Override
            public void onSuccess(ClienteByCuitResponse response, int statusCode) {
                runOnUiThread(() -> {

                    hideProgress();

                    if (response != null) {

                        if (checkErrors(response.getError())) {
                            reLogin();
                            return;
                        }

                        hideProgress();

                        if (response.getCliente() != null && !StringHelper.isEmpty(response.getCliente().getNombre())) {

                            if (!StringHelper.isEmpty(response.getCliente().getCc_plazo())){
                                mCuentaCorrientePlazoValue.setText(response.getCliente().getCc_plazo() + " " + getString(R.string.dias_title));
                                mCuentaCorrientePlazoValue.setTextColor(getResources().getColor(R.color.apiGreen));
                            }

                            // Any value other than exactly "1" counts as no account; then the term
                            // field is also set to "no" in red, overwriting a term written just
                            // above.
                            if (StringHelper.isEmpty(response.getCliente().getCuenta_corriente()) || response.getCliente().getCuenta_corriente().compareTo("1")!=0){
                                mCuentaCorrienteValue.setText(getResources().getString(R.string.no));
                                mCuentaCorrienteValue.setTextColor(getResources().getColor(R.color.red));

                                mCuentaCorrientePlazoValue.setText(getResources().getString(R.string.no));
                                mCuentaCorrientePlazoValue.setTypeface(null, Typeface.BOLD);
                                mCuentaCorrientePlazoValue.setTextColor(getResources().getColor(R.color.red));

                            }else {
                                mCuentaCorrienteValue.setText("SI");
                                mCuentaCorrienteValue.setTextColor(getResources().getColor(R.color.apiGreen));
                            }

                            // The zero test is a string comparison, so only "0.00" or empty shows
                            // "no"; for example "0" or "0.0" goes to the formatting branch.
                            if (StringHelper.isEmpty(response.getCliente().getCc_monto()) || response.getCliente().getCc_monto().compareTo("0.00")==0){
                                mCuentaCorrienteMontoValue.setText(getResources().getString(R.string.no));
                                mCuentaCorrienteMontoValue.setTextColor(getResources().getColor(R.color.red));
                            }else {
                                String montoCC = StringHelper.applyAmountFormat(response.getCliente().getCc_monto());
                                mCuentaCorrienteMontoValue.setText(montoCC);
                                mCuentaCorrienteMontoValue.setTextColor(getResources().getColor(R.color.gray80));
                            }

                        } else {
                            // A missing client or one with an empty name only shows a warning; the
                            // panel keeps its earlier values.
                            DialogHelper.showTopToast(PagosPendientesOrdersActivity.this, getString(R.string.client_not_found), AlertType.WarningType.getValue());
                        }
                    }

                });

            }

            @Override
            public void onFailure(IOException exception, int statusCode) {

                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(PagosPendientesOrdersActivity.this, view -> getClientDetailByCuit(cuit));
                });

            }
        });
    }

    /**
     * Builds a new adapter on every load and stores it in the static field, so filter() always
     * reaches the adapter of the latest list.
     */
    private void showRecycler(List<Pedido> pedidoList) {

        mPedidosList = pedidoList;
        setVendedoresList(mPedidosList);

        mTxtTotalInfo.setVisibility(View.VISIBLE);

        mRelativeNoPayments.setVisibility(View.GONE);
        mRecyclerPendingPayments.setVisibility(View.VISIBLE);

        showTotalItemsInfo(pedidoList.size());

        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerPendingPayments.setLayoutManager(slm);

        mAdapter = new PendingPaymentAdapter(mPedidosList, this);
        mRecyclerPendingPayments.setAdapter(mAdapter);
        // Tapping an order fetches its payment detail only when its id is positive.
        mAdapter.mCallBack = (order, v) -> {
            if (order != null && order.getId() > 0) {
                getPedidoDetalle(order);
            }
        };
        mRelativeInfo.setVisibility(View.VISIBLE);

        // Shows the close-filters icon when the server count is larger than the list shown.
        if (Integer.parseInt(mItemsCount) > pedidoList.size()) {
            mImgCloseFilters.setVisibility(View.VISIBLE);
        }else {
            mImgCloseFilters.setVisibility(View.GONE);
        }

        refreshInfoBar(pedidoList);

        hideProgress();

    }

    /**
     * Sums getPagos_pendiente parsed as double, so a non-numeric value throws. Example: "10.50"
     * and "4.50" give 15.0, which becomes "15.0" before formatAmount and the "USD " prefix.
     */
    private void refreshInfoBar(List<Pedido> pendingPaymentsList) {

        String countPendings = String.valueOf(pendingPaymentsList.size());
        double totalAmmount = 0;
        for (Pedido p : pendingPaymentsList){
            totalAmmount += Double.valueOf(p.getPagos_pendiente());
        }
        String totalUSD = String.valueOf(totalAmmount);

        // The USD total is written only when the search field has text or the user's
        // administracion permission is "1"; otherwise mInfoUSD is cleared.
        if (!StringHelper.isEmpty(mEdtSearch.getText().toString()) || UserController.getInstance().getUserPermission().getAdministracion().compareTo("1")==0){
            mInfoUSD.setText("USD " + StringHelper.formatAmount(totalUSD));
        }else {
            mInfoUSD.setText(Constantes.EMPTY);
        }

        mInfoCount.setText("Total " + countPendings + " pedido(s)");
    }

    public void showTotalItemsInfo(int cantidadActual){

        // Example: three shown out of mItemsCount "3" gives "Mostrando 3 de 3 Pedidos".
        mTxtTotalInfo.setText("Mostrando " + cantidadActual + " de " + mItemsCount + " Pedidos");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Phones get menu_caja with its first item forced visible; tablets get menu_orientation
        // instead.
        if (!ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_caja, menu);
            menu.getItem(0).setVisible(true);
        }else {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }

    @Override
    public void onClick(View view) {

        // The close-filters icon drops the selected client and reloads all clients with the
        // current filter, without the progress indicator; other views go on to BaseActivity.
        if (view.getId() == R.id.imgCloseFilters){
            mSelectedCuit = null;
            getPendingPayments(false, mFilter);
        }
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result replaces mFilter even when it is null, but a reload is started only for a
        // non-null filter.
        if (requestCode == Constantes.REQUEST_FILTER && resultCode == RESULT_OK) {
            Filter filterResult = data.getParcelableExtra("KEY_FILTER_RESULT");
            mFilter = filterResult;
            if (filterResult != null) {
                getPendingPayments(true, filterResult);
            }
        }
    }

    /**
     * Works on the static adapter, so it must only be called after a non-empty load and before
     * onDestroy clears mAdapter; otherwise mAdapter is null.
     */
    public static void filter(String selectedSeleer, String selectedDeliveryType) {

        mAdapter.filter(selectedSeleer, selectedDeliveryType);

    }

    @Override
    public void onResume() {
        super.onResume();
        setItemDefaultSelected(1);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Never set back to false, so after the first touch every spinner selection change,
        // including programmatic ones, starts a reload.
        userIsInteracting = true;
    }

    private void getPedidoDetalle(Pedido pedido) {

        // Modal wait dialog that the user cannot cancel; only the success or failure callback
        // dismisses it.
        ProgressDialog loading = ProgressDialog.show(this, getString(R.string.retrieving_payments), getString(R.string.aguarde, ""), true, true);
        loading.setCancelable(false);

        OrderController.getInstance().onGetPedidoDetalle(UserController.getInstance().getUser(), String.valueOf(pedido.getId()), new SMResponse<PedidoDetalleResponse>() {
            @Override
            public void onSuccess(PedidoDetalleResponse detail, int statusCode) {

                runOnUiThread(() -> loading.dismiss());

                if (detail != null) {

                    // A flagged error goes to re-login; any other non-empty error is shown as a
                    // toast and closes this screen.
                    if (checkErrors(detail.getError())) {
                        reLogin();
                        return;
                    }

                    if (!StringHelper.isEmpty(detail.getError())) {
                        runOnUiThread(() -> {
                            DialogHelper.showTopToast(PagosPendientesOrdersActivity.this, detail.getError(), AlertType.ErrorType.getValue());
                            finish();
                        });
                    }else{
                        runOnUiThread(() -> {
                            loading.dismiss();
                            // Opens the payment screen with request code 104 only when the detail
                            // lists payments; otherwise the dialog closes and nothing else
                            // happens. The tapped order is sent with its payments.
                            if (detail != null && detail.getPedido_pagos()!=null){
                                List<Pago> mPagos = detail.getPedido_pagos();
                                Bundle bundle = new Bundle();
                                if (mPagos != null) bundle.putParcelableArrayList("KEY_PAYMENT", new ArrayList<>(mPagos));
                                bundle.putParcelable("KEY_PEDIDO_ID", pedido);
                                IntentHelper.goToPaymentWithResult(PagosPendientesOrdersActivity.this, bundle, 104);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(IOException exception, int statusCode) {
                runOnUiThread(() -> {
                    loading.dismiss();
                    // The retry calls this method again with the same order, opening a new wait
                    // dialog.
                    DialogHelper.reintentar(PagosPendientesOrdersActivity.this, view -> getPedidoDetalle(pedido));
                });
            }
        });
    }

    public void update() {
        if (mPedidosList != null && mAdapter!= null) {
            // Re-submits the current list to the existing adapter instead of building a new one.
            mAdapter.update(mPedidosList);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null filter is not stored, so after recreation onCreate finds none and takes the
        // removeFilterPagosPendientes branch.
        if (mFilter != null) {
            outState.putParcelable("FILTER", mFilter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so it restores mFilter again, but the first request was already
        // sent with the copy read in onCreate.
        if(savedInstanceState != null){
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
    }
}
