/*
 * Shows a client's purchase report as a list and lets the user pick the client through an
 * autocomplete search field. The client's tax id (cuit) is kept in the shared Filter. Typed
 * six-digit text, the keyboard Done key and a picked suggestion all resolve the cuit through
 * checkIfSearchingIfNeeded, and the intent extras supply it directly; each path then passes the
 * Filter to getCompras. getCompras asks UserController for the report and routes the answer to
 * showRecycler or showNoSales on the UI thread. Tapping a row opens the client's orders or a sale
 * detail for that period, and the Filter is saved and restored under the "FILTER" key when the
 * activity is recreated.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.ComprasClienteAdapter;
import com.norlezo.reportes.api.response.ComprasClienteResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.CompraCliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.FilterWithSpaceAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComprasClienteActivity extends BaseActivity {

    /**
     * showRecycler and showNoSales toggle these two views so that only one of the list and the
     * empty-state panel is visible.
     */
    public RecyclerView mRecyclerSales;
    public RelativeLayout mRelativeNoSales;

    /**
     * Maps each client's upper-cased search name to its cuit. builtAutoCompleteField fills it and
     * checkIfSearchingIfNeeded reads it, so a lookup only succeeds when the text equals a
     * suggestion exactly.
     */
    private Map<String, String> mClientesMap;
    private CustomEditText mEdtSearch, mEdtCodProduct;
    private TextView mTxtCliente, mTxtCuit;

    private ComprasClienteAdapter mAdapter;

    /**
     * Query state sent with every request and saved on recreation; this class changes only its
     * cuit, and clears it whenever the search is cleared.
     */
    private Filter mFilter = new Filter();

    /**
     * Last cuit accepted by checkIfSearchingIfNeeded; it is kept when a later lookup fails and is
     * cleared only by the clear icon.
     */
    private String mSearchedCuit;
    /**
     * Client cuit and display name received in the intent as KEY_CUIT and KEY_CLIENTE; when a cuit
     * arrives and there is no saved state, the screen opens already filtered to that client.
     */
    private String mCuitFiltered, mClienteNombreFiltered;
    /**
     * Cached so that clearCodigoSearch removes and re-adds the very same watcher instance.
     */
    private TextWatcher mCodigoTextWatcher;
    private boolean userIsInteracting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_compras_cliente);

        mRecyclerSales = findViewById(R.id.recyclerSales);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mFrameWait = findViewById(R.id.frame_wait);

        mEdtSearch = findViewById(R.id.edtSearch);
        mTxtCuit = findViewById(R.id.txtCuit);
        mTxtCliente = findViewById(R.id.txtCliente);

        mCuitFiltered = getIntent().getStringExtra("KEY_CUIT");
        mClienteNombreFiltered = getIntent().getStringExtra("KEY_CLIENTE");

        setupNavigationDrawer();

        // When login is required the method stops here, so initialize and the first fetch don't
        // run.
        if (shouldLogin()) {
            return;
        }

        // A recreated activity keeps the saved filter instead of starting with a fresh one.
        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
        }

        initialize();

        // Load purchases with the current filter, or with the client received in the intent
        if (savedInstanceState != null || mCuitFiltered == null)
            getCompras(true, mFilter);
        else if (mCuitFiltered != null) {
            // The cuit goes into the filter before the fetch, and the header shows the name up to
            // its first hyphen, e.g. "CLIENTE UNO-42" shows "CLIENTE UNO". Setting the search text
            // also runs the watcher added in initialize, which refreshes the clear icon.
            showProgress();
            mFilter.setCuit(mCuitFiltered);
            getCompras(true, mFilter);
            mEdtSearch.setText(mClienteNombreFiltered);
            if (mTxtCuit != null) mTxtCuit.setText(StringHelper.getCuitFormat(mCuitFiltered));
            if (mTxtCliente != null) mTxtCliente.setText(mClienteNombreFiltered.split("-")[0]);
        }
    }

    /**
     * Wires the search field so that the text watcher, the Done key and the clear icon each update
     * the filter's cuit and refetch; it ends by hiding the progress overlay.
     */
    private void initialize() {
        if (mEdtSearch != null) {

            ResourcesHelper.disableFullscreenKeyboard(mEdtSearch);
            // Must run before any lookup, since checkIfSearchingIfNeeded reads the mClientesMap
            // built here.
            builtAutoCompleteField();
            setOnItemClickListener(mEdtSearch);

            // Search automatically when a 6-digit number is typed
            mEdtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires only for exactly six digits after trimming, e.g. "123456" searches but
                    // "12345" or "12345a" doesn't. The lookup uses the untrimmed text, so it only
                    // matches a suggestion equal to that text.
                    if (mEdtSearch.getText().toString().trim().length() == 6 && StringHelper.isLong(mEdtSearch.getText().toString().trim())) {
                        checkIfSearchingIfNeeded(mEdtSearch.getText().toString());

                        if (mFilter == null) {
                            mFilter = new Filter();
                        }

                        // If the lookup found nothing, this reuses the previous mSearchedCuit,
                        // which may be null.
                        mFilter.setCuit(mSearchedCuit);
                        if (mTxtCuit != null) mTxtCuit.setText(StringHelper.getCuitFormat(mSearchedCuit));
                        mTxtCliente.setText(mEdtSearch.getText().toString().split("-")[0]);
                        getCompras(true, mFilter);
                    }
                    // Runs on every change so the close icon appears only while the field has
                    // text.
                    enableClearSearch(mEdtSearch);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    update();
                }
            });

            mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done key is handled; returning true consumes it, while false leaves
                    // other actions to default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        checkIfSearchingIfNeeded(mEdtSearch.getText().toString());

                        if (mFilter == null) {
                            mFilter = new Filter();
                        }

                        mFilter.setCuit(mSearchedCuit);
                        getCompras(true, mFilter);
                        enableClearSearch(mEdtSearch);
                        return true;
                    }

                    return false;
                }
            });

            // The RIGHT drawable is the close icon set by enableClearSearch. Tapping it empties
            // the field, forgets the searched cuit and refetches without a client.
            mEdtSearch.setDrawableClickListener(target -> {

                switch (target) {
                    case RIGHT:
                        mEdtSearch.setText(Constantes.EMPTY);
                        mSearchedCuit = null;
                        mFilter.setCuit(null);

                        if (mTxtCuit != null) mTxtCuit.setText(Constantes.EMPTY);
                        if (mTxtCliente != null) mTxtCliente.setText(Constantes.EMPTY);
                        getCompras(true, mFilter);
                        break;
                    default:
                        break;
                }
            });
        }
        hideProgress();
    }

    /**
     * Builds a new adapter for each non-empty result and rewrites the header from the filter's
     * cuit and the search text. Null or empty lists show the empty panel instead, and both cases
     * hide the progress overlay.
     */
    private void showRecycler(List<CompraCliente> compras) {

        if (compras == null || compras.size() == 0) {
            showNoSales();
        } else {
            if (mTxtCuit != null) mTxtCuit.setText(StringHelper.getCuitFormat(mFilter.getCuit()));
            if (mTxtCliente != null) mTxtCliente.setText(mEdtSearch.getText().toString().split("-")[0]);
            mAdapter = new ComprasClienteAdapter(compras, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerSales.setLayoutManager(layoutManager);
            mRecyclerSales.setHasFixedSize(true);
            mRecyclerSales.setAdapter(mAdapter);

            // Row taps read the filter's cuit at tap time, not at load time, together with the
            // row's period. shouldShowEarnings chooses between the orders list and the sale detail
            // screen.
            mAdapter.mCallBack = new ComprasClienteAdapter.ISalesCallBack() {
                @Override
                public void callbackCall(CompraCliente order, View v) {
                    if (!shouldShowEarnings()) {
                        goToPedidosCliente(mFilter.getCuit(), order.getPeriodo());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_PERIOD_FILTERED", order.getPeriodo());
                        bundle.putString("KEY_CLIENT_CUIT_FILTERED", mFilter.getCuit());
                        IntentHelper.goToDetalleVenta(ComprasClienteActivity.this, bundle);
                    }
                }
            };

            mRelativeNoSales.setVisibility(View.GONE);
            mRecyclerSales.setVisibility(View.VISIBLE);
        }

        hideProgress();
    }

    public void showNoSales() {
        mRelativeNoSales.setVisibility(View.VISIBLE);
        mRecyclerSales.setVisibility(View.GONE);
    }

    /**
     * Hyphens are stripped from the cuit before it is passed on, e.g. "12-34567890-1" becomes
     * "12345678901"; a null cuit is passed as null.
     */
    private void goToPedidosCliente(String cuit, String periodo) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CUIT", cuit != null ? cuit.replace("-", "") : null);
        bundle.putString("KEY_PERIOD_FILTERED", periodo);
        IntentHelper.goToPedidosWithParams(this, bundle);
    }

    /**
     * Picking a suggestion resolves its cuit, updates the filter, fills the header only in
     * landscape, hides the keyboard and refetches. A clear-icon handler is also installed here; it
     * empties the field, re-enables it and refetches without a client.
     */
    private void setOnItemClickListener(final CustomEditText edt) {
        edt.setOnItemClickListener((parent, arg1, pos, id) -> {
            Object item = parent.getItemAtPosition(pos);
            if (item instanceof String) {
                checkIfSearchingIfNeeded((String) item);
                if (mFilter == null) {
                    mFilter = new Filter();
                }

                mFilter.setCuit(mSearchedCuit);

                if(ResourcesHelper.isLandscape(this)){
                    mTxtCuit.setText(StringHelper.getCuitFormat(mSearchedCuit));
                    mTxtCliente.setText(mEdtSearch.getText().toString().split("-")[0]);
                }

                hideSoftKeyboard(edt);
                getCompras(true, mFilter);
            }
        });

        edt.setDrawableClickListener(target -> {
            switch (target) {

                case RIGHT:
                    edt.setText(Constantes.EMPTY);
                    mSearchedCuit = null;
                    mFilter.setCuit(null);

                    if(ResourcesHelper.isLandscape(this)) {
                        mTxtCuit.setText(Constantes.EMPTY);
                        mTxtCliente.setText(Constantes.EMPTY);
                    }
                    edt.setEnabled(true);
                    getCompras(true, mFilter);
                    break;
                default:
                    break;
            }
        });

        enableClearSearch(mEdtSearch);
    }

    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets mSearchedCuit only when the text maps to a value of exactly 11 characters that
     * StringHelper.isLong accepts; otherwise the previous value stays. Null or empty text is
     * ignored, and mClientesMap must already be built.
     */
    private void checkIfSearchingIfNeeded(String text) {
        if (text != null && !StringHelper.isEmpty(text)) {
            String cuit = mClientesMap.get(text);
            if (!StringHelper.isEmpty(cuit) && StringHelper.isLong(cuit) && cuit.length() == 11) {
                mSearchedCuit = cuit;
            }
        }
    }


    /**
     * Created once and cached. It clears the filter's cuit and the header when the field becomes
     * empty, and it refreshes the list rows after each change.
     */
    private TextWatcher getCodigoProductoWatcher() {


        if (mCodigoTextWatcher == null) {
            mCodigoTextWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (StringHelper.isEmpty(s.toString())) {
                        mFilter.setCuit(null);
                        mTxtCuit.setText(Constantes.EMPTY);
                        mTxtCliente.setText(Constantes.EMPTY);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    update();
                }
            };
        }

        return mCodigoTextWatcher;
    }

    /**
     * Does nothing when the field is already empty. The cached watcher is detached while the text
     * is cleared, so it doesn't run for this change, and is then attached and stays attached
     * afterwards. The list is then refetched without a client.
     */
    public void clearCodigoSearch() {
        if (!StringHelper.isEmpty(mEdtSearch.getText().toString())) {
            mEdtSearch.removeTextChangedListener(getCodigoProductoWatcher());
            mEdtSearch.setText(Constantes.EMPTY);
            enableClearSearch(mEdtSearch);
            mEdtSearch.addTextChangedListener(getCodigoProductoWatcher());
            mFilter.setCuit(null);
            mTxtCuit.setText(Constantes.EMPTY);
            mTxtCliente.setText(Constantes.EMPTY);

            getCompras(true, mFilter);
        }
    }

    public void update() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The close icon shown here is the RIGHT target handled by the drawable click listeners.
     */
    public void enableClearSearch(EditText edt) {

        boolean isReady = edt.getText().toString().length() > 0;

        if (isReady) {
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_black, 0);
        } else {
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Rebuilds the map from the clients cached in OrderController, skipping null clients and any
     * without a search name or cuit. Names are upper-cased, and if two clients share an
     * upper-cased name, both appear in the list but the map keeps the later cuit. The adapter is
     * attached only if at least one client qualifies, and a threshold of 1 shows suggestions after
     * one typed character.
     */
    private void builtAutoCompleteField() {
        mClientesMap = new HashMap<>();
        List<Cliente> clientes = OrderController.getInstance().getmClientes();
        if (clientes != null && clientes.size() > 0) {
            List<String> clientesString = new ArrayList<>();
            for (Cliente c : clientes) {
                if (c != null && !StringHelper.isEmpty(c.getNombre_busquedas()) && !StringHelper.isEmpty(c.getCuit())) {
                    mClientesMap.put(c.getNombre_busquedas().toUpperCase(), c.getCuit());
                    clientesString.add(c.getNombre_busquedas().toUpperCase());
                }
            }

            if (clientesString.size() > 0) {
                FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<>
                        (getBaseContext(), R.layout.simple_spinner_item,
                                clientesString);
                mEdtSearch.setThreshold(1);
                mEdtSearch.setAdapter(adapter);
            }
        }
    }

    /**
     * Sends the filter to UserController; the result arrives later through the response callbacks.
     */
    private void getCompras(boolean shouldShowProgress, final Filter pFilter) {

        if (shouldShowProgress) {
            showProgress();
        }

        SMResponse<ComprasClienteResponse> response = new SMResponse<ComprasClienteResponse>() {
            @Override
            public void onSuccess(ComprasClienteResponse pResponse, int statusCode) {

                if (pResponse != null) {

                    // When checkErrors reports an error, the user is sent to log in again and the
                    // list is not updated.
                    if (checkErrors(pResponse.getError())) {
                        reLogin();
                        return;
                    }
                }

                // Views are touched on the UI thread whatever thread delivers the callback; a null
                // body is shown as no sales.
                runOnUiThread(() -> {
                    hideProgress();
                    if (pResponse != null) {
                        showRecycler(pResponse.getReporte());
                    } else {
                        showNoSales();
                    }
                });
            }

            @Override
            public void onFailure(IOException pIOException, int statusCode) {
                // On a network failure the overlay is hidden and a retry dialog is shown whose
                // action calls goToSales.
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(ComprasClienteActivity.this, view -> {
                        goToSales();
                    });
                });
            }
        };

        UserController userController = UserController.getInstance();
        userController.onComprasCliente(userController.getUser(), pFilter, response);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation menu is inflated only on tablets; the method returns true on every
        // device.
        if (ResourcesHelper.isTablet(this)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The filter is saved only when it is non-null, so a bundle may lack the key and onCreate
        // and onRestoreInstanceState then read null back.
        if (mFilter != null)
            outState.putParcelable("FILTER", mFilter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Runs after onCreate and replaces the filter that onCreate already read from the same
            // bundle.
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
    }
}
