/*
 * Shows a sales-by-product report and lets the user narrow it in three ways: typing a unique
 * product code with autocompletion, picking a product line from one spinner, or picking a seller
 * from another. Each choice updates the shared FilterVentaProducto and requests the report again
 * through UserController. showRecycler renders the rows and getProductDetail fills the product
 * header from a separate request. Intent extras can preset the code, seller and period before the
 * first request in onCreate, and the filter is kept across recreation in the saved instance state.
 * The userIsInteracting flag, set by onUserInteraction, keeps the spinner listeners from reloading
 * on programmatic selections.
 */
package com.norlezo.reportes.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.VentasProductoAdapter;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.ProductosResponse;
import com.norlezo.reportes.api.response.VentasProductoResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.FilterVentaProducto;
import com.norlezo.reportes.model.entity.ListadoProducto;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.entity.VentaProducto;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.CustomTextView;
import com.norlezo.reportes.view.FilterWithSpaceAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on members inherited from BaseActivity, among them mFrameWait, showProgress,
 * hideProgress, shouldLogin, checkErrors and reLogin.
 */
public class VentasProductoActivity extends BaseActivity {

    // Layout
    private CustomEditText mEdtCodigoUnico;
    /**
     * Shown in place of mLinearLayoutData when a report comes back empty; showRecycler always sets
     * the two to opposite visibilities.
     */
    private RelativeLayout mRelativeNoSales;
    private LinearLayout mLinearLayoutData;
    private RecyclerView mRecyclerData;
    /**
     * Replaced by a new adapter on every non-empty result, so its click callback is also
     * reattached each time.
     */
    private VentasProductoAdapter mAdapter;
    private Spinner mSpnVendedores, mSpnProducto;

    private TextView mTxtRollos, mTxtProductoTitle;
    private CustomTextView mTxtNoData;

    // Variables
    private FilterVentaProducto mFilter;
    /**
     * Autocomplete labels in the form "codigo_unico color titulo", identical to the keys of
     * mCodigoProductoMap.
     */
    private List<String> mProductoList;
    private List<String> mProductoFilterList;
    /**
     * Maps a trimmed seller name to that seller's usuario value; rebuilt by
     * buildVendedoresSpinner.
     */
    private HashMap<String, String> mVendedoresMap = new HashMap<>();
    private List<String> mVendedoresList = new ArrayList<>();
    private List<String> mProductosList = new ArrayList<>();

    /**
     * Cached so the same instance can be detached and reattached while the watcher rewrites the
     * text.
     */
    private TextWatcher mCodigoTextWatcher;
    /**
     * Keyed by the full suggestion label, so a clicked suggestion can be mapped back to its
     * Producto.
     */
    private Map<String, Producto> mCodigoProductoMap;
    /**
     * Passed to the next adapter only once, then cleared in showRecycler.
     */
    private String mPeriodFiltered;

    /**
     * Becomes true on any touch or key event and is set back to false only before a programmatic
     * spinner selection.
     */
    private boolean userIsInteracting;
    /**
     * A seller display name from the intent, not the usuario value sent in the filter.
     */
    private String mSellerFiltered;

    private TextView mTxtCodigoProducto;
    private LinearLayout mLinearDetalleProducto;
    private TextView mTxtDescripcion;
    private TextView mTxtCategoria;
    private String mCodProductFiltered;

    /**
     * A receiver that rebuilds the product spinner when the configuration is reloaded
     */
    public BroadcastReceiver alertBroadcastReConfig = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contxt, Intent intent) {
            // Runs again after the configuration reload; hideProgress clears the progress that
            // buildProductoSpinner shows when the config list was missing.
            buildProductoSpinner();
            hideProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ventas_producto);

        // Layout mapping...
        mFrameWait = findViewById(R.id.frame_wait);

        mEdtCodigoUnico = findViewById(R.id.edtCodigoUnico);
        mLinearLayoutData = findViewById(R.id.linearLayoutData);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mRecyclerData = findViewById(R.id.recyclerData);
        mSpnProducto = findViewById(R.id.spnProducto);
        mTxtRollos = findViewById(R.id.txtRollos);
        mTxtProductoTitle =  findViewById(R.id.txtProductoTitle);
        mLinearDetalleProducto = findViewById(R.id.linear_detalle_producto);
        mTxtCodigoProducto = findViewById(R.id.txtCodigoProducto);
        mTxtDescripcion = findViewById(R.id.txtDescripcion);
        mTxtCategoria = findViewById(R.id.txtCategoria);
        mTxtNoData = findViewById(R.id.txtNoData);
        mSpnVendedores = findViewById(R.id.spnVendedores);

        // These extras are null when the activity was started without them, so each later use is
        // guarded.
        mSellerFiltered = getIntent().getStringExtra("KEY_SELLER_FILTERED");
        mCodProductFiltered = getIntent().getStringExtra("KEY_CODIGO_FILTERED");
        mPeriodFiltered = getIntent().getStringExtra("KEY_PERIOD_FILTERED");

        setOrientation();

        // Stops setup here when a login is required, so no fields, listeners or requests are set
        // up.
        if (shouldLogin()) return;

        /** Restore the saved filter */
        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");

        setupNavigationDrawer();

        // buildFields runs before initialize so that its setText calls in fillSuggestionList
        // happen before the uppercase watcher is attached.
        buildFields();

        // Also builds the seller map, which the preset seller lookup below depends on.
        initialize();

        if (!StringHelper.isEmpty(mCodProductFiltered)) {
            if(mFilter == null) mFilter = new FilterVentaProducto();
            mFilter.setCodigo_unico(mCodProductFiltered);
            mFilter.setCodigo_producto(null);

            mSpnProducto.setSelection(0);
            // The watcher is attached by now, so this text is uppercased and the clear icon
            // appears.
            mEdtCodigoUnico.setText(mCodProductFiltered);
            getProductDetail(mCodProductFiltered, true);
        }

        if (!StringHelper.isEmpty(mSellerFiltered)) {
            if (mFilter == null) mFilter = new FilterVentaProducto();
            // Translates the display name to its usuario; a name not in the map gives null, which
            // leaves the report unfiltered by seller.
            mFilter.setVendedor(mVendedoresMap.get(mSellerFiltered));
        }


        // The filter may still be null here when nothing was restored or preset.
        getData(true, mFilter);
    }

    private void initialize() {
        ResourcesHelper.disableFullscreenKeyboard(new EditText[]{mEdtCodigoUnico});

        buildProductoSpinner();
        buildVendedoresSpinner();


        // DONE only hides the keyboard and consumes the action; any other action falls through to
        // default handling.
        mEdtCodigoUnico.setOnEditorActionListener((TextView textView, int i, KeyEvent keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                ResourcesHelper.hideKeyboard(VentasProductoActivity.this);
                return true;
            }
            return false;
        });

        // The clicked suggestion text, with a leading "#" removed, is used as the key into
        // mCodigoProductoMap, whose keys are the labels built in buildFields.
        mEdtCodigoUnico.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Object it = parent.getItemAtPosition(position);

            if (it instanceof String) {
                String uCode = (String) it;

                if (uCode.startsWith("#")) {
                    uCode = uCode.substring(1);
                }

                Producto producto = mCodigoProductoMap.get(uCode);

                if (mFilter == null) mFilter = new FilterVentaProducto();
                // Choosing a unique code drops the product-line filter so only one product
                // criterion is sent.
                mFilter.setCodigo_unico(producto.getCodigo_unico());
                mFilter.setCodigo_producto(null);

                // Cleared before setSelection(0) so the product spinner listener ignores this
                // programmatic change instead of clearing the code and reloading.
                userIsInteracting = false;
                mSpnProducto.setSelection(0);
                // The field is reduced to just the code, e.g. "A100 ROJO Tela" becomes "A100".
                mEdtCodigoUnico.setText(producto.getCodigo_unico());
                if(mTxtProductoTitle != null)
                    mTxtProductoTitle.setText(producto.getTitulo());

                ResourcesHelper.hideKeyboard(VentasProductoActivity.this);
                // The report and the product detail are requested separately; both show the
                // progress overlay.
                getData(true, mFilter);
                getProductDetail(mFilter.getCodigo_unico(), true);
            }
        });

        mEdtCodigoUnico.addTextChangedListener(getCodigoUnicoWatcher());

        // Closes the progress opened in buildFields when it never reached its own hideProgress
        // because no products were cached.
        hideProgress();
    }

    /**
     * Uppercases input data
     *
     * @return A TextWatcher that upper cases the input
     */
    public TextWatcher getCodigoUnicoWatcher() {
        // Created lazily once so later calls return the same instance.
        if (mCodigoTextWatcher == null) {
            mCodigoTextWatcher = new TextWatcher() {

                // Never reassigned, so the check below skips the rewrite only when the text is
                // empty.
                private String current = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().equals(current)) {
                        // The listener is removed during setText so the rewrite does not fire
                        // onTextChanged again and recurse.
                        mEdtCodigoUnico.removeTextChangedListener(this);
                        mEdtCodigoUnico.setText(s.toString().toUpperCase());
                        // Places the caret at the end after the full text is replaced, e.g. typing
                        // "ab" leaves "AB" with the caret after the B.
                        mEdtCodigoUnico.setSelection(s.length());
                        mEdtCodigoUnico.addTextChangedListener(this);
                    }
                    // Runs on every change so the clear icon tracks whether the field has text.
                    showHideSearch(mEdtCodigoUnico);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }

        return mCodigoTextWatcher;
    }

    /**
     * Fills the suggestion list.
     *
     * @param list The list with suggestions
     */
    private void fillSuggestionList(List<String> list) {
        // With no suggestions the field keeps whatever adapter it already had.
        if (list == null || list.size() <= 0) return;

        FilterWithSpaceAdapter<String> customAdapter =
                new FilterWithSpaceAdapter<>(getBaseContext(), R.layout.simple_spinner_item, list);

        // Suggestions start appearing after the first typed character.
        mEdtCodigoUnico.setThreshold(1);
        mEdtCodigoUnico.setAdapter(customAdapter);

        // Setting a text one character shorter and then the original, e.g. "A10" then "A100",
        // makes the new adapter filter and show matches for text that was already there.
        if (!StringHelper.isEmpty(mEdtCodigoUnico.getText().toString().trim())) {
            String originalText = mEdtCodigoUnico.getText().toString().trim();
            mEdtCodigoUnico.setText(originalText.substring(0, originalText.length()-1)); // Remove one and add the same text, to refresh the spinner

            mEdtCodigoUnico.setText(originalText);
        }
    }

    /**
     * Shows the recycler with data.
     */
    public void showRecycler(List<VentaProducto> stocks) {
        // An empty report hides the data area and the product detail together.
        if (stocks.isEmpty()) {
            setVisibilityIfExist(mRelativeNoSales, View.VISIBLE);
            setVisibilityIfExist(mLinearLayoutData, View.GONE);
            setVisibilityIfExist(mLinearDetalleProducto, View.GONE);

            if(mSpnProducto.getSelectedItemPosition() == 0 && mEdtCodigoUnico.getText().toString().isEmpty())
                mTxtNoData.setText(getResources().getString(R.string.search_data_ventas_producto));
            else
                mTxtNoData.setText(getResources().getString(R.string.no_data_detalle));

        } else {
            setVisibilityIfExist(mRelativeNoSales, View.GONE);
            setVisibilityIfExist(mLinearLayoutData, View.VISIBLE);
            // The rollos column is shown or hidden for the whole list based only on the first row.
            if (stocks.get(0).getRollos() == null)
                mTxtRollos.setVisibility(View.GONE);
            else
                mTxtRollos.setVisibility(View.VISIBLE);

            /** Costruir el adaptador y pasarle los datos */
            mAdapter = new VentasProductoAdapter(stocks, this, mPeriodFiltered);
            // Cleared so later reports, e.g. after changing a filter, do not reuse the period that
            // came from the intent.
            mPeriodFiltered = null;

            // A one-column vertical staggered grid, so rows lay out as a plain list.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerData.setLayoutManager(layoutManager);
            mRecyclerData.setHasFixedSize(true);

            /** Asociar el adaptador al recycler */
            mRecyclerData.setAdapter(mAdapter);

            // Taps on a row's code open prices for that code; taps anywhere else open the sale
            // detail.
            mAdapter.mCallBack = (detalleProducto, view) -> {
                String codigo = "";

                // A row with 3 rollos produces " - 3 rollo(s)"; a null value produces an empty
                // suffix.
                String rollos;
                if (detalleProducto.getRollos() != null) {
                    rollos = " - " + detalleProducto.getRollos() + " rollo(s)";
                } else {
                    rollos = "";
                }

                // If a row has both codes, e.g. product "P01" and unique "A100", codigo ends up as
                // "A100".
                if (detalleProducto.getCodigo_producto() != null)
                    codigo = detalleProducto.getCodigo_producto();

                if (detalleProducto.getCodigo_unico() != null)
                    codigo = detalleProducto.getCodigo_unico(); // The unique code takes precedence

                if (view.getId() == R.id.txtCodigoProducto)
                    goToPriceByCode(codigo);
                else {
                    // Carries the row's period, code and rollos suffix, plus the discontinuo flag
                    // set to true, to the detail screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_PERIOD_FILTERED", detalleProducto.getPeriodo());
                    bundle.putString("KEY_CODIGO_FILTERED", codigo);
                    bundle.putString("KEY_ROLLOS", rollos);
                    bundle.putBoolean("KEY_DISCONTINUO_FILTERED", true);

                    IntentHelper.goToDetalleVenta(this, bundle);
                    hideProgress();
                }
            };
        }

        // Runs for both branches, so the progress from getData ends once a report is rendered.
        hideProgress();
    }

    /**
     * Builds the data in the fields.
     */
    private void buildFields() {
        // To show progress
        showProgress();

        // Rebuilt on every call, so labels from earlier builds are not kept.
        mCodigoProductoMap = new HashMap<>();

        // Uses the product list already cached in OrderController; no request is made here.
        List<Producto> productos = OrderController.getInstance().getmProductos();

        // With no cached products, mProductoList is left unchanged and fillSuggestionList returns
        // early.
        if (productos != null && productos.size() > 0) {
            mProductoList = new ArrayList<>();
            mProductoFilterList = new ArrayList<>();

            for (Producto p : productos) {
                if (p != null) {
                    // Products missing a unique code or a title are left out because the label and
                    // lookup need both.
                    if (StringHelper.isEmpty(p.getCodigo_unico()) || StringHelper.isEmpty(p.getTitulo()))
                        continue;

                    // The key is built exactly like the label added below, so a selected
                    // suggestion maps back to this product.
                    mCodigoProductoMap.put(p.getCodigo_unico() + " " + p.getColor() + " " + p.getTitulo(), p); // Seteo el obj con el puntero
                    String producto = p.getCodigo_unico() + " " + p.getColor() + " " + p.getTitulo();
                    mProductoList.add(producto);
                }
            }

            hideProgress();
        }

        fillSuggestionList(mProductoList);
        // Opens the suggestions at once when the field already has text, such as a restored value.
        if (!StringHelper.isEmpty(mEdtCodigoUnico.getText().toString()))
            mEdtCodigoUnico.showDropDown();
    }

    /**
     * Builds the product spinner with data
     */
    private void buildProductoSpinner() {

        // Reads the configuration cached in UserController.
        ConfigResponse config = UserController.getInstance().getConfig();

        if (config != null) {

            // The list counts as loaded only when it is non-empty and its first item has a
            // descripcion; otherwise the config is requested again and the receiver calls back
            // into this method.
            if (config.getListado_productos() != null && config.getListado_productos().size() > 0 && config.getListado_productos().get(0).getDescripcion() != null) {
                // To mark the first item
                mProductosList.add("TODOS");

                for (ListadoProducto v : config.getListado_productos()) {
                    // Decodes HTML markup and entities in the description so the spinner shows
                    // plain text.
                    String descripcionDecodificada = Html.fromHtml(v.getDescripcion(), Html.FROM_HTML_MODE_LEGACY).toString();
                    mProductosList.add(v.getCodigo_producto() + " - " + descripcionDecodificada);
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media, mProductosList);

                // Fetch drop down view
                adapter.setDropDownViewResource(R.layout.item_spinner_media);

                mSpnProducto.setAdapter(adapter);

                if (!userIsInteracting)
                    mSpnProducto.setSelection(0);

                mSpnProducto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        // Programmatic selections, including the initial one, are ignored so they
                        // do not trigger extra requests.
                        if (userIsInteracting) {
                            // Clearing the code field also removes its clear icon through the
                            // watcher.
                            mEdtCodigoUnico.setText("");
                            if(mFilter == null) mFilter = new FilterVentaProducto();
                            if(position != 0)
                                mFilter.setCodigo_producto(mSpnProducto.getSelectedItem().toString().split(" - ")[0]);
                            else mFilter.setCodigo_producto(null);

                            // A product line and a unique code are never sent together; choosing a
                            // line clears the code.
                            mFilter.setCodigo_unico(null);
                            if(mTxtProductoTitle != null)
                                mTxtProductoTitle.setText(Constantes.EMPTY);
                            getData(true, mFilter);
                            // Passes false so the detail shows the product code rather than the
                            // unique code.
                            getProductDetail(mFilter.getCodigo_producto(), false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                });

            } else {
                // Shows progress until the configuration reload broadcast runs hideProgress.
                showProgress();
                getConfig();
            }
        }
    }

    private void buildVendedoresSpinner() {
        ConfigResponse config = UserController.getInstance().getConfig();

        if (config != null && config.getVendedores() != null && config.getVendedores().size() > 0) {
            // Rebuilt so a fresh configuration fully replaces old name-to-usuario pairs.
            mVendedoresMap = new HashMap<>();
            mVendedoresList.add("TODOS");

            for (Vendedor v : config.getVendedores()) {
                if (v != null && !StringHelper.isEmpty(v.getNombre())) {
                    // Duplicate trimmed names keep only the last usuario in the map, while both
                    // names still appear in the spinner list.
                    mVendedoresMap.put(v.getNombre().trim(), v.getUsuario());
                    mVendedoresList.add(v.getNombre().trim());
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(VentasProductoActivity.this, R.layout.item_spinner_media, mVendedoresList);

            // Fetch drop down view
            adapter.setDropDownViewResource(R.layout.item_spinner_media);


            if (mSpnVendedores != null) {
                mSpnVendedores.setAdapter(adapter);

                if (mSellerFiltered != null)
                    setSelection(adapter, mSpnVendedores, mVendedoresList, mSellerFiltered);
                else
                    mSpnVendedores.setSelection(0);

                mSpnVendedores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        if (userIsInteracting) {
                            showProgress();
                            String item = (String) parent.getItemAtPosition(position);
                            String vendedor = mVendedoresMap.get(item);

                            // Stores the chosen seller name under the same key used for the intent
                            // extra.
                            StorageHelper.getInstance().putPreferences("KEY_SELLER_FILTERED", item);

                            if (mFilter == null) mFilter = new FilterVentaProducto();
                            mFilter.setVendedor(vendedor);
                            getData(true, mFilter);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }

    }

    /**
     * Gets the Ventas Productos.
     *
     * @param shouldShowProgress A boolean to show progress or not, depends who's calling
     * @param filter             The filter for the http request
     */
    public void getData(boolean shouldShowProgress, FilterVentaProducto filter) {
        if (shouldShowProgress) showProgress();
        showProgress();

        // Requests the report for the current user with the given filter, which may be null.
        UserController.getInstance().onVentasProducto(
                UserController.getInstance().getUser(), filter, new SMResponse<VentasProductoResponse>() {
                    @Override
                    public void onSuccess(VentasProductoResponse response, int statusCode) {
                        // An error that checkErrors flags sends the user to log in again instead
                        // of showing results.
                        if (response != null && checkErrors(response.getError()))
                            reLogin();
                        else {
                            // The result is moved onto the UI thread before any view is touched.
                            VentasProductoActivity.this.runOnUiThread(() -> {
                                if (response != null)
                                    showRecycler(response.getReporte());
                                else if (response != null && !StringHelper.isEmpty(response.getError()))
                                    DialogHelper.showTopToast(VentasProductoActivity.this, response.getError(), AlertType.ErrorType.getValue());
                            });
                        }
                    }

                    @Override
                    public void onFailure(IOException e, int statusCode) {
                        // On a network failure the progress is hidden and a retry dialog is shown
                        // whose action calls goToSales.
                        VentasProductoActivity.this.runOnUiThread(() -> {
                            hideProgress();
                            DialogHelper.reintentar(VentasProductoActivity.this, view -> goToSales());
                        });
                    }
                });
    }

    /**
     * Gets the product's detail to show.
     *
     * @param code The product's code
     */
    public void getProductDetail(String code, boolean isUnico) {
        // Nothing is requested when the layout in use has no detail section.
        if (mLinearDetalleProducto != null) {
            try {
                showProgress();

                UserController.getInstance().onGetProductos(
                        UserController.getInstance().getUser(), code, new SMResponse<ProductosResponse>() {
                            @Override
                            public void onSuccess(final ProductosResponse response, int statusCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (response != null) {
                                            if (checkErrors(response.getError()))
                                                reLogin();
                                            else {
                                                // Only the first returned product is displayed; an
                                                // empty list leaves the detail as it was.
                                                if (response.getProductos() != null && response.getProductos().size() > 0)
                                                    setProductDetail(response.getProductos().get(0), isUnico);

                                                hideProgress();
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(IOException e, int statusCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        // The retry action calls goToPriceByCode with the same
                                        // code.
                                        DialogHelper.reintentar(VentasProductoActivity.this, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                goToPriceByCode(code);
                                            }
                                        });
                                    }
                                });
                            }
                        });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets the views with data from the product
     *
     * @param pdt A product to be set
     */
    public void setProductDetail(Producto pdt, boolean isUnico) {
        if (pdt != null) {
            setVisibilityIfExist(mLinearDetalleProducto, View.VISIBLE);

            // isUnico selects which code is shown: the unique code for code searches, the product
            // code for product-line selections.
            mTxtCodigoProducto.setText(isUnico ? pdt.getCodigo_unico() : pdt.getCodigo_producto());
            // The title may contain HTML, so it is decoded before display.
            mTxtDescripcion.setText(Html.fromHtml(pdt.getTitulo()));
            mTxtCategoria.setText(pdt.getCategoria_nombre());
        } else {
            // A null product hides the detail section and clears its texts so nothing stale is
            // shown later.
            setVisibilityIfExist(mLinearDetalleProducto, View.GONE);
            if (mLinearDetalleProducto != null) {
                mTxtCodigoProducto.setText(Constantes.EMPTY);
                mTxtDescripcion.setText(Constantes.EMPTY);
                mTxtCategoria.setText(Constantes.EMPTY);
            }
        }
    }

    /**
     * This method shows or hides the clear icon.
     *
     * @param editText The Search text view
     */
    public void showHideSearch(CustomEditText editText) {
        // The icon and its listener are updated together, so the listener is active only while the
        // close icon is visible.
        boolean isReady = editText != null && editText.getText().toString().length() > 0;

        if (isReady) {
            // The close icon is the left drawable, matching the LEFT case in the click listener.
            editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_black, 0, 0, 0);
            mEdtCodigoUnico.setDrawableClickListener(target -> {
                switch (target) {
                    case LEFT:
                        if (mEdtCodigoUnico.getText().length() > 0) {

                            // Clearing the text triggers the watcher, which calls this method
                            // again and removes the icon.
                            mEdtCodigoUnico.setText(Constantes.EMPTY);
                            if (mFilter == null) mFilter = new FilterVentaProducto();
                            // Only the unique code is cleared; the product-line and seller filters
                            // stay in place for the reload.
                            mFilter.setCodigo_unico(null);
                            if(mTxtProductoTitle != null)
                                mTxtProductoTitle.setText(Constantes.EMPTY);
                            mEdtCodigoUnico.clearFocus();
                            getData(true, mFilter);
                            setProductDetail(null, false);
                        }
                        break;

                    default:
                        break;
                }
            });
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mEdtCodigoUnico.setDrawableClickListener(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop so the receiver is active only while
        // the screen is visible.
        this.registerReceiver(alertBroadcastReConfig, new IntentFilter("RECONFIG_BROADCAST"));
    }

    @Override
    public void onStop() {
        this.unregisterReceiver(this.alertBroadcastReConfig);
        super.onStop();
    }

    /**
     * Método llamado cuando el usuario está interactuando con la pantalla, se usa para notificar los cambios en la interfaz.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Lets the spinner listeners tell user selections apart from programmatic ones.
        userIsInteracting = true;
    }

    /**
     * Inflate the menu; this adds items to the action bar if it is present.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Only tablets get the orientation menu; returning true still shows the options menu on
        // other devices.
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate and onRestoreInstanceState read back.
        if (mFilter != null)
            outState.putParcelable("FILTER", mFilter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the same filter that onCreate already read from this bundle.
        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");
    }
}
