/*
 * Home dashboard that shows current and previous month sales, invoicing, order counts and average
 * dollar, a monthly bar chart, and two search fields: one for clients by name and one for orders
 * by number. onCreate binds the views and click listeners. initialize() then validates the stored
 * user, and only after that does getAllData() load config, home, clients, products and general
 * stock. Values cached in UserController and OrderController are reused when present, and config
 * is reused only while it is younger than 12 hours. Each loader's callback sets its ready flag and
 * updates the progress message, and a swipe refresh clears every flag and refetches all five
 * sources. Home figures and the chart come from the cached home response, and the client list
 * feeds a name-to-cuit map used by searchByName().
 */
package com.norlezo.reportes.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ClientesResponse;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.HomeResponse;
import com.norlezo.reportes.api.response.ProductosResponse;
import com.norlezo.reportes.api.response.StockGeneralResponse;
import com.norlezo.reportes.api.response.UsuarioResponse;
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
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.entity.VentasMensual;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.DrawableClickListener;
import com.norlezo.reportes.view.FilterWithSpaceAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for every tappable summary panel and the chart; onClick
 * dispatches on the view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    // region Atributos de Vinculaciones de Vistas
    private LinearLayout mSalesMonthARG;
    private LinearLayout mSalesMonthUSD;
    private LinearLayout mSalesPreviousMonthARG;
    private LinearLayout mSalesPreviousMonthUSD;
    private LinearLayout mSalesInvoicingCurrentMonth;
    private LinearLayout mSalesInvoicingPreviousMonth;
    private LinearLayout mLinearCurrentOrder;
    private LinearLayout mLinearPreviousOrder;
    private CustomEditText mEdtSearchOrder;
    private CustomEditText mEdtSearch;
    private TextView mTxtActualSalesUsd;
    private TextView mTxtCurrentMonthInvoicingTitle;
    private TextView mTxtCurrentMonthInvoicingPesos;
    private TextView mHomeSalesPreviousMonthPesos;
    private TextView mTxtPreviousSalesPesos;
    private TextView mHomeSalesPreviousMonthUsd;
    private TextView mTxtPreviousSalesUsd;
    private TextView mTxtPreviousMonthInvoicingTittle;
    private TextView mTxtPreviousMonthInvoicing;
    private TextView mTxtOrders;
    private TextView mTxtPreviousOrders;
    private TextView mTxtDollar;
    private TextView mTxtPreviousDollar;
    private RelativeLayout mRelativeC1;
    private RelativeLayout mRelativeC2;
    private RelativeLayout mRelativeC3;
    private TextView mTxtC1;
    private TextView mTxtC2;
    private TextView mTxtC3;
    private SwipeRefreshLayout mRefresh;
    private TextView mTxtActualSalesPesos;
    private TextView mHomeSalesMonthPesos;
    private TextView mHomeSalesMonthUsd;
    private GraphView mGraficoHome;
    // endregion

    private String mSearchedValue;

    // Nombre de busqueda del cliente -> cuit
    private Map<String, String> mClientesMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_main);

        // When shouldLogin() reports true, onCreate stops here, so no view field is bound and
        // initialize() never runs.
        if (shouldLogin()) return;

        mFrameWait = findViewById(R.id.frame_wait);
        mTxtActualSalesPesos = findViewById(R.id.txtActualSalesPesos);
        mHomeSalesMonthPesos = findViewById(R.id.home_sales_month_pesos);
        mHomeSalesMonthUsd = findViewById(R.id.home_sales_month_usd);
        mTxtActualSalesUsd = findViewById(R.id.txtActualSalesUsd);
        mTxtCurrentMonthInvoicingTitle = findViewById(R.id.txtCurrentMonthInvoicingTittle);
        mTxtCurrentMonthInvoicingPesos = findViewById(R.id.txtCurrentMonthInvoicing);
        mHomeSalesPreviousMonthPesos = findViewById(R.id.home_sales_previous_month_pesos);
        mTxtPreviousSalesPesos = findViewById(R.id.txtPreviousSalesPesos);
        mHomeSalesPreviousMonthUsd = findViewById(R.id.home_sales_previous_month_usd);
        mTxtPreviousSalesUsd = findViewById(R.id.txtPreviousSalesUsd);
        mTxtPreviousMonthInvoicingTittle = findViewById(R.id.txtPreviousMonthInvoicingTittle);
        mTxtPreviousMonthInvoicing = findViewById(R.id.txtPreviousMonthInvoicing);
        mTxtOrders = findViewById(R.id.txtOrders);
        mTxtPreviousOrders = findViewById(R.id.txtPreviousOrders);
        mTxtDollar = findViewById(R.id.txtDollar);
        mTxtPreviousDollar = findViewById(R.id.txtPreviousDollar);
        mTxtC1 = findViewById(R.id.txtC1);
        mTxtC2 = findViewById(R.id.txtC2);
        mTxtC3 = findViewById(R.id.txtC3);
        mGraficoHome = findViewById(R.id.graficoHome);
        mRefresh = findViewById(R.id.swipe_refresh_layout);
        mEdtSearchOrder = findViewById(R.id.edtSearchOrder);
        mEdtSearch = findViewById(R.id.edtSearch);
        mSalesMonthARG = findViewById(R.id.salesMonthARG);
        mSalesMonthUSD = findViewById(R.id.salesMonthUSD);
        mSalesPreviousMonthARG = findViewById(R.id.salesPreviousMonthARG);
        mSalesPreviousMonthUSD = findViewById(R.id.salesPreviousMonthUSD);
        mSalesInvoicingCurrentMonth = findViewById(R.id.salesInvoicingCurrentMonth);
        mSalesInvoicingPreviousMonth = findViewById(R.id.salesInvoicingPreviousMonth);
        mRelativeC1 = findViewById(R.id.relativeC1);
        mRelativeC2 = findViewById(R.id.relativeC2);
        mRelativeC3 = findViewById(R.id.relativeC3);
        mLinearCurrentOrder = findViewById(R.id.linearCurrentOrder);
        mLinearPreviousOrder = findViewById(R.id.linearPreviousOrder);

        // Current-month titles use getCurrentMonth() and previous-month titles use
        // getPreviousMonth(), each formatted into the shared home_sales_month or
        // home_invoicing_month string.
        mHomeSalesMonthPesos.setText(getString(R.string.home_sales_month, StringHelper.getCurrentMonth()));
        mHomeSalesMonthUsd.setText(getString(R.string.home_sales_month, StringHelper.getCurrentMonth()));
        mHomeSalesPreviousMonthPesos.setText(getString(R.string.home_sales_month, StringHelper.getPreviousMonth()));
        mHomeSalesPreviousMonthUsd.setText(getString(R.string.home_sales_month, StringHelper.getPreviousMonth()));
        mTxtPreviousMonthInvoicingTittle.setText(getString(R.string.home_invoicing_month, StringHelper.getPreviousMonth()));
        mTxtCurrentMonthInvoicingTitle.setText(getString(R.string.home_invoicing_month, StringHelper.getCurrentMonth()));

        // Each view registered here routes its taps to onClick below, which picks the destination
        // by view id.
        setListenerIfExists(mSalesMonthARG, this);
        setListenerIfExists(mSalesMonthUSD, this);
        setListenerIfExists(mSalesPreviousMonthARG, this);
        setListenerIfExists(mSalesPreviousMonthUSD, this);
        setListenerIfExists(mSalesInvoicingCurrentMonth, this);
        setListenerIfExists(mSalesInvoicingPreviousMonth, this);
        setListenerIfExists(mGraficoHome, this);
        setListenerIfExists(mRelativeC1, this);
        setListenerIfExists(mRelativeC2, this);
        setListenerIfExists(mRelativeC3, this);
        setListenerIfExists(mLinearCurrentOrder, this);
        setListenerIfExists(mLinearPreviousOrder, this);

        // This only shows the loading UI; the requests themselves start later, from
        // checkIfisHashAvalible(), once the user has been validated.
        if (checkIfShouldGetAllData()) {
            // Carga de datos
            showLoadingBasicData();
        }

        setupNavigationDrawer();
        initialize();
    }

    /**
     * Called at the end of onCreate. Registers the refresh and search listeners, starts user
     * validation (which leads to getAllData), fills the client autocomplete from whatever clients
     * are already cached, and then hides the loading views; getHome() shows progress again when it
     * runs.
     */
    public void initialize() {
        ResourcesHelper.disableFullscreenKeyboard(mEdtSearch);
        ResourcesHelper.disableFullscreenKeyboard(mEdtSearchOrder);

        mRefresh.setOnRefreshListener(() -> {

            // The swipe spinner stops at once, and progress is shown through
            // showLoadingBasicData() instead while the requests run.
            mRefresh.setRefreshing(false);

            // Mostrar Progressbars
            showLoadingBasicData();

            // Reiniciamos el contador de peticiones
            finishedRequest = 0;

            // Borrado de flags
            mIsConfigReady = false;
            mIsHomeReady = false;
            mAllClientesReay = false;
            mIsAllProductosReady = false;
            mIsStockGeneralReady = false;

            // Getter de datos
            getConfig();
            // A refresh refetches all five sources whatever the cache age, unlike getAllData(),
            // which reuses cached values; clients are requested with FilterBySeller false.
            getHome();
            getAllClientes(false);
            getAllProductos();
            getStockGeneral();

            // The requests are asynchronous, so this runs before any of them answers; each success
            // or failure callback calls hideLoadingHomeData() again when it completes.
            hideLoadingHomeData();

        });


        // region Control del componente EditText view

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearSearchByName(); // Show-hide del borrador de texto en el campo de busqueda por nombre
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The name field draws its clear icon on the left (see setClearSearchByName), so only a
        // LEFT tap clears it. Clearing the text also fires onTextChanged, which removes the icon.
        mEdtSearch.setDrawableClickListener((DrawableClickListener.DrawablePosition target) -> {

            switch (target) {
                case LEFT:
                    // Reinciamos el texto y variable auxiliar;
                    mEdtSearch.setText(Constantes.EMPTY);
                    mSearchedValue = null;
                    break;
                default:
                    break;
            }

        });

        //  endregion

        // region para el manejo del evento click sobre la semicoincidencia

        mEdtSearch.setOnKeyListener((View view, int keyCode, KeyEvent event) -> {
            // Only the key-down of Enter is consumed and triggers a name search; every other key
            // or action returns false, so the field handles it normally.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (mEdtSearch != null && mEdtSearch.getText() != null) {
                    searchByName(mEdtSearch.getText().toString());
                }
                return true;
            }

            return false;
        });

        // A picked suggestion is the exact search-name string added in builtAutoCompleteField, so
        // it is also a key of mClientesMap and the lookup in searchByName can find its cuit.
        mEdtSearch.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof String) {
                searchByName((String) item);
            }
        });


        // getAllData() runs only after this validation returns a user response without errors.
        checkIfisHashAvalible();

        //  endregion

        mEdtSearchOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { // Obtenemos el texto a medida que el ususario escribe

                if (mEdtSearchOrder != null && mEdtSearchOrder.getText() != null) {
                    showHideClear();
                    // Once the trimmed text reaches 6 characters, every further edit hides the
                    // keyboard and, if StringHelper.isLong accepts the text, looks up the order.
                    // For example, 123456 triggers getPedidoDetalle, typing a 7 after it triggers
                    // another lookup, and 12345 does nothing.
                    if (mEdtSearchOrder.getText().toString().trim().length() >= 6) {
                        ResourcesHelper.hideKeyboard(MainActivity.this);
                        if (StringHelper.isLong(mEdtSearchOrder.getText().toString().trim())) {
                            getPedidoDetalle(mEdtSearchOrder.getText().toString().trim());
                        }
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The order field draws its clear icon on the right (see showHideClear), so only RIGHT
        // taps clear it.
        mEdtSearchOrder.setDrawableClickListener((DrawableClickListener.DrawablePosition target) -> {
            switch (target) {
                case RIGHT:
                    mEdtSearchOrder.setText(Constantes.EMPTY);
                    break;
                default:
                    break;
            }

        });

        // Applies the same 6-character and isLong check as the text watcher when the keyboard's
        // Done action is pressed. Done is consumed even when the text is too short to search.
        mEdtSearchOrder.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (mEdtSearchOrder.getText().toString().trim().length() >= 6) {
                    ResourcesHelper.hideKeyboard(this);
                    if (StringHelper.isLong(mEdtSearchOrder.getText().toString().trim())) {
                        getPedidoDetalle(mEdtSearchOrder.getText().toString().trim());
                    }
                }
                return true;
            }

            return false;
        });

        // Fills the autocomplete from clients already held by OrderController; getAllClientes()
        // rebuilds it whenever fresh clients arrive.
        builtAutoCompleteField();

        hideLoadingHomeData();

        hideProgress();
    }

    // region Auxiliar Functions

    private void checkIfisHashAvalible() {
        // Validates the stored user with the server. An error in the response forces reLogin();
        // otherwise getAllData() starts loading. On a network failure a retry dialog calls this
        // method again, so each retry begins a fresh validation.
        UserController.getInstance().onUser(UserController.getInstance().getUser(), new SMResponse<UsuarioResponse>() {
            @Override
            public void onSuccess(UsuarioResponse response, int status) {

                runOnUiThread(() -> {

                    // Si el usuario tiene errores se vuelve a loguear, sino se cargan los datos
                    if (checkErrors(response.getError())) {
                        reLogin();
                    } else {
                        getAllData();
                    }

                });
            }

            @Override
            public void onFailure(IOException e, int status) {

                runOnUiThread(() -> {
                    // Ofrecemos reintentar la validacion del usuario
                    DialogHelper.reintentar(MainActivity.this, (v) -> checkIfisHashAvalible());
                });
            }
        });
    }

    /**
     * Decides for each source whether to fetch or reuse the cache. Config is reused only when it
     * is cached without error and its KEY_LAST_CONFIG stamp is within 43200000 ms (12 h × 3600 s ×
     * 1000 ms). A stamp 13 h old (46800000 ms) therefore triggers getConfig(). When the config is
     * stale, the stamp is rewritten before the request, so the next 12-hour window starts at
     * request time. Missing or errored config is fetched without touching the stamp.
     */
    private void getAllData() {

        long lastReCallConfig = StorageHelper.getInstance().getLongPreferences("KEY_LAST_CONFIG");
        ConfigResponse config = UserController.getInstance().getConfig();

        // Validamos si existe el config guardado y sin errores y si es mayor a 12 horas
        if (config != null && UserController.getInstance().getConfig().getError() == null) {
            if (lastReCallConfig != 0 && (System.currentTimeMillis() - lastReCallConfig) <= 43200000L) {
                mIsConfigReady = true;
                refreshProgressStatusMessage();
            } else {
                StorageHelper.getInstance().putLongPreferences("KEY_LAST_CONFIG", System.currentTimeMillis());
                getConfig();
            }
        } else {
            getConfig();
        }

        //  Si no existe la respuesta de home o contiene Error, la solicitamos.
        if (UserController.getInstance().getHome() == null || UserController.getInstance().getHome().getError() != null) {
            getHome();
        } else {
            buildHome();
            mIsHomeReady = true;
            refreshProgressStatusMessage();
        }

        // En caso de no existir Productos, clientes y Stock, solicitarlos
        // y sino consumimos las cargas con las respuestas previas
        if (OrderController.getInstance().getmClientes() == null) {
            getAllClientes(false);
        } else {
            mAllClientesReay = true;
            refreshProgressStatusMessage();
        }

        if (OrderController.getInstance().getmProductos() == null) {
            getAllProductos();
        } else {
            mIsAllProductosReady = true;
            refreshProgressStatusMessage();
        }

        if (OrderController.getInstance().getmStockGeneral() == null) {
            getStockGeneral();
        } else {
            mIsStockGeneralReady = true;
            refreshProgressStatusMessage();
        }
    }

    // Validamos si existen las repuestas en cache del config y la home
    private boolean checkIfShouldGetAllData() {

        // Mirrors the tests in getAllData and returns true if any of the five sources is missing,
        // config or home carries an error, the config stamp was never written (0), or the stamp is
        // older than 12 hours. For example, an age of 43200001 ms returns true, and exactly
        // 43200000 ms returns false.
        long lastReCallConfig = StorageHelper.getInstance().getLongPreferences("KEY_LAST_CONFIG");

        if (
                UserController.getInstance().getConfig() == null
                || UserController.getInstance().getConfig().getError() != null
                || UserController.getInstance().getHome() == null
                || UserController.getInstance().getHome().getError() != null
                || OrderController.getInstance().getmClientes() == null
                || OrderController.getInstance().getmProductos() == null
                || OrderController.getInstance().getmStockGeneral() == null
                || lastReCallConfig == 0
                || (System.currentTimeMillis() - lastReCallConfig) > 43200000L
        ) {
            return true;
        }

        return false;
    }

    /**
     * Shows the close icon at the right end of the order field while it holds any text, untrimmed,
     * so a lone space counts. It removes all compound drawables when the field is empty.
     */
    private void showHideClear() {
        boolean isReady = ((mEdtSearchOrder != null) && (mEdtSearchOrder.getText().toString().length() > 0));
        if (isReady) {
            mEdtSearchOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_black, 0);
        } else {
            mEdtSearchOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    /**
     * Replaces mClientesMap with a new map on every call, so clients from an earlier load are
     * dropped. A client is kept only when it is non-null with a non-empty nombre and cuit, and it
     * is keyed by getNombre_busquedas(). Duplicate search names keep the last cuit in the map but
     * appear twice in the list. When no client is kept, the map stays empty and the adapter is
     * left as it was. Threshold 1 shows suggestions from the first typed character.
     */
    private void builtAutoCompleteField() {
        mClientesMap = new HashMap<>();
        List<Cliente> clientes = OrderController.getInstance().getmClientes();
        if (clientes != null && clientes.size() > 0) {
            List<String> clientesString = new ArrayList<>();

            for (Cliente c: clientes) {
                if (c != null && !StringHelper.isEmpty(c.getNombre()) && !StringHelper.isEmpty(c.getCuit())) {
                    mClientesMap.put(c.getNombre_busquedas(), c.getCuit());
                    clientesString.add(c.getNombre_busquedas());
                }
            }

            if (clientesString.size() > 0) {
                FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<>(getBaseContext(),
                        R.layout.simple_spinner_item, clientesString);
                mEdtSearch.setThreshold(1);
                mEdtSearch.setAdapter(adapter);
            }


        }

    }

    // endregion

    private void searchByName(String text) {
        // Ignores null or empty text and any text StringHelper.isLong accepts. The text must equal
        // a map key. Only a cuit of exactly 11 characters opens that client's purchases; an
        // unknown name or any other cuit length shows the not_client warning toast.
        if (text != null && !StringHelper.isEmpty(text) && !StringHelper.isLong(text)) {
            // Obtenemos del Mapa el cuit segun busquedas
            String cuit = mClientesMap.get(text);
            if (!StringHelper.isEmpty(cuit) && cuit.length() == 11) {
                // Redirigimos a comprar cliente
                goToComprasClienteWithParams(cuit, text);
            } else {
                // Si el Cuit seleccionado no esta mostramos el mensaje de error.
                DialogHelper.showTopToast(this, getString(R.string.not_client), AlertType.WarningType.getValue());
            }
        }
    }

    // region Sales GRAPH

    public void setGraphicHome(List<VentasMensual> ventasMensuales) {

        // Clears earlier series, so a rebuild from buildHome() replaces the bars instead of
        // stacking a second series.
        mGraficoHome.removeAllSeries();

        final List<VentasMensual> primerosDoce = new ArrayList<>();

        // Copies the first 12 input entries, so the input must hold at least 12; get(j) throws
        // IndexOutOfBoundsException otherwise.
        for (int j = 0; j < 12; j++) {
            primerosDoce.add(ventasMensuales.get(j));
        }

        primerosDoce.subList(0, Math.min(12, primerosDoce.size()));

        primerosDoce.add(0, new VentasMensual(""));
        primerosDoce.add(new VentasMensual(""));

        // After padding at both ends and reversing, the 14 items are [pad, v11, v10, …, v0, pad].
        // The input's first entry is drawn at x = 12, the rightmost bar, x = 0 is the leading pad,
        // and index 13 is never plotted.
        Collections.reverse(primerosDoce);

        List<DataPoint> dataPoints = new ArrayList<>();

        for (int i = 0; i < 13; i++) {

            VentasMensual venta = primerosDoce.get(i);

            Integer monto = 0;

            // An amount is cut at its first dot and parsed as an int, so "1234.56" becomes 1234. A
            // null amount plots as 0, and a value beyond the int range throws
            // NumberFormatException.
            if (venta.getMonto() != null) {
                monto = Integer.parseInt(venta.getMonto().split("\\.")[0]);
            }

            dataPoints.add(new DataPoint(i, monto));
        }

        BarGraphSeries<DataPoint> series = new BarGraphSeries<>(dataPoints.toArray(new DataPoint[0]));
        series.setDrawValuesOnTop(true);
        // Value labels above the bars use size 20 on tablets and 30 otherwise, all in black.
        series.setValuesOnTopSize(ResourcesHelper.isTablet(this) ? 20 : 30);
        series.setValuesOnTopColor(Color.BLACK);

        // Each bar is 0.9 x-axis units wide, so neighbouring bars at integer x positions leave a
        // small gap.
        series.setDataWidth(0.9);
        mGraficoHome.addSeries(series);

        mGraficoHome.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    int intValue = (int) value;
                    // Only x = 1..12 get labels; 0 and 13 are padding positions and stay blank.
                    if (intValue > 0 && intValue < 13) {

                        // Inicial del mes correspondiente al periodo (aaaa-mm)
                        Context ctx = getApplicationContext();
                        // periodo has the aaaa-mm form, so substring(5) keeps the month digits; a
                        // month part of 03 parses to 3. StringHelper.getMonth turns that number
                        // into a name, and its first letter becomes the label.
                        int month = Integer.parseInt(primerosDoce.get(intValue).getPeriodo().substring(5));

                        String mmm = StringHelper.getMonth(ctx, month).substring(0, 1);

                        return String.valueOf(mmm.charAt(0));
                    }
                    return "";
                } else {
                    if (value == 0 || value == 13) {
                        return "";
                    }
                    int intValue = (int) value;
                    // Formatear los valores del eje Y
                    String formattedValue = super.formatLabel(value, isValueX).replace(",", ".");
                    if (intValue >= 1000) {
                        formattedValue = formattedValue.substring(0, formattedValue.length() - 4);
                    }
                    return formattedValue;
                }
            }
        });

        // Both axes use manual bounds. X is fixed to 0..13 so every padded position has a slot,
        // and 14 horizontal labels give one label per integer step.
        mGraficoHome.getViewport().setYAxisBoundsManual(true);
        mGraficoHome.getGridLabelRenderer().setNumHorizontalLabels(14);
        mGraficoHome.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
        mGraficoHome.getGridLabelRenderer().setVerticalLabelsVisible(true);
        // Colour 0 is fully transparent ARGB, so the Y labels keep their 20-unit width but are not
        // visible.
        mGraficoHome.getGridLabelRenderer().setVerticalLabelsColor(0);
        mGraficoHome.getViewport().setXAxisBoundsManual(true);
        mGraficoHome.getGridLabelRenderer().setLabelVerticalWidth(20);
        mGraficoHome.getGridLabelRenderer().setHighlightZeroLines(false);
        mGraficoHome.getViewport().setMinX(0);
        mGraficoHome.getViewport().setMaxX(13);

        // Obtenemos el color del recurso
        series.setValueDependentColor(new ValueDependentColor<DataPoint>() {
            @Override
            public int get(DataPoint data) {
                return getApplicationContext().getResources().getColor(R.color.home_c1);
            }
        });
    }

    // endregion

    public void getHome() {

        // Muestro los progreses
        showProgress();

        // On success the UI is built from UserController.getHome(), not from the response
        // argument; an error in the response forces reLogin() instead. On failure the home is
        // still marked ready and the loading views are hidden, and a retry dialog calls getHome()
        // again.
        UserController.getInstance().onHome(UserController.getInstance().getUser(), new SMResponse<HomeResponse>() {
            @Override
            public void onSuccess(HomeResponse response, int statusCode) {

                runOnUiThread(() -> {

                    if (checkErrors(response.getError())) {
                        reLogin();

                    } else {

                        buildHome();

                        mIsHomeReady = true;

                        refreshProgressStatusMessage();

                        hideLoadingHomeData();
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int status) {

                runOnUiThread(() -> {

                    mIsHomeReady = true;

                    hideLoadingHomeData();

                    // Ofrecemos reintentar la peticion de la home
                    DialogHelper.reintentar(MainActivity.this, (v) -> {
                        // Reitentamos la API
                        getHome();

                    });


                });
            }
        });

    }

    public void setClearSearchByName() {

        // Mirrors showHideClear but puts the close icon on the left, matching the LEFT case of the
        // name field's drawable click listener.
        boolean isReady = ((mEdtSearch != null) && (mEdtSearch.getText().toString().length() > 0));

        if (isReady) {
            mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_black, 0, 0, 0);

        } else {
            mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    public void getAllClientes(Boolean FilterBySeller) {

        // Loads every client, passing FilterBySeller through with both remaining filters null. The
        // error check and reLogin() run on the callback thread, and only the success path is
        // posted to the UI thread. There the autocomplete is rebuilt from
        // OrderController.getmClientes(). A failure still sets the ready flag and hides the
        // loading views, without a retry dialog.
        OrderController.getInstance().onGetClientes(UserController.getInstance().getUser(), FilterBySeller, null, null, new SMResponse<ClientesResponse>() {
            @Override
            public void onSuccess(ClientesResponse clientesResponse, int statusCode) {

                if (checkErrors(clientesResponse.getError())) {
                    reLogin();

                } else {
                    runOnUiThread(() -> {
                        mAllClientesReay = true;
                        builtAutoCompleteField();

                        refreshProgressStatusMessage();

                        hideLoadingHomeData();

                    });
                }

            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                mAllClientesReay = true;

                hideLoadingHomeData();
            }
        });


    }

    public void getAllProductos() {

        // Getteamos todos los productos con sus respectivas propiedades
        OrderController.getInstance().onGetProductos(UserController.getInstance().getUser(), null, new SMResponse<ProductosResponse>() {
            @Override
            public void onSuccess(ProductosResponse response, int statuCode) {

                if (checkErrors(response.getError())) {
                    reLogin();

                } else {
                    runOnUiThread(() -> {

                        mIsAllProductosReady = true;

                        refreshProgressStatusMessage();

                        hideLoadingHomeData();

                    });
                }

            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                mIsAllProductosReady = true;

                hideLoadingHomeData();
            }
        });
    }

    public void getStockGeneral() {

        // Unlike the other loaders, success sets mIsStockGeneralReady only when stock_general has
        // at least one entry. An empty or null list leaves the flag, the progress message and the
        // loading views unchanged.
        OrderController.getInstance().onStockGeneral(UserController.getInstance().getUser(), new SMResponse<StockGeneralResponse>() {
            @Override
            public void onSuccess(StockGeneralResponse stockgeResponse, int statuCode) {
                if (checkErrors(stockgeResponse.getError())) {
                    reLogin();

                } else {

                    runOnUiThread(() -> {
                        if (stockgeResponse != null && stockgeResponse.getStock_general() != null && stockgeResponse.getStock_general().size() > 0) {

                            mIsStockGeneralReady = true;

                            refreshProgressStatusMessage();

                            hideLoadingHomeData();
                        }
                    });
                }

            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                mIsStockGeneralReady = true;

                hideLoadingHomeData();
            }
        });

    }

    public void buildHome() {

        // Runs on the UI thread even when called from a background callback. Each figure is
        // written only when the server sent it. Amounts are parsed with Double.valueOf and
        // formatted as peso or dollar HTML by StringHelper, average dollars get applyAmountFormat,
        // and order counts are shown as sent.
        runOnUiThread(() -> {

            HomeResponse home = UserController.getInstance().getHome();
            UserController.getInstance().getUser();

            if (home != null) {

                if (home.getVentas().getVentas_generales_mes_actual_monto() != null) {
                    mTxtActualSalesPesos.setText(Html.fromHtml(StringHelper.getHtmlBalance(Double.valueOf(home.getVentas().getVentas_generales_mes_actual_monto()))));
                }
                if (home.getVentas().getVentas_generales_mes_actual_monto_usd() != null) {
                    mTxtActualSalesUsd.setText(Html.fromHtml(StringHelper.getDollarUSDHtmlBalance(Double.valueOf(home.getVentas().getVentas_generales_mes_actual_monto_usd()))));
                }
                if (home.getVentas().getVentas_generales_mes_actual_dolar_promedio() != null) {
                    String formattedDollar = StringHelper.applyAmountFormat(home.getVentas().getVentas_generales_mes_actual_dolar_promedio());
                    mTxtDollar.setText(formattedDollar);
                }
                if (home.getVentas().getVentas_generales_mes_actual_pedidos() != null) {
                    mTxtOrders.setText(home.getVentas().getVentas_generales_mes_actual_pedidos());
                }
                if (home.getVentas().getVentas_generales_mes_actual_facturacion() != null) {
                    mTxtCurrentMonthInvoicingPesos.setText(Html.fromHtml(StringHelper.getHtmlBalance(Double.valueOf(home.getVentas().getVentas_generales_mes_actual_facturacion()))));
                }
                if (home.getVentas().getVentas_generales_mes_anterior_monto() != null) {
                    mTxtPreviousSalesPesos.setText(Html.fromHtml(StringHelper.getHtmlBalance(Double.valueOf(home.getVentas().getVentas_generales_mes_anterior_monto()))));
                }
                if (home.getVentas().getVentas_generales_mes_anterior_monto_usd() != null) {
                    mTxtPreviousSalesUsd.setText(Html.fromHtml(StringHelper.getDollarUSDHtmlBalance(Double.valueOf(home.getVentas().getVentas_generales_mes_anterior_monto_usd()))));
                }
                if (home.getVentas().getVentas_generales_mes_anterior_pedidos() != null) {
                    mTxtPreviousOrders.setText(home.getVentas().getVentas_generales_mes_anterior_pedidos());
                }
                if (home.getVentas().getVentas_generales_mes_anterior_dolar_promedio() != null) {
                    mTxtPreviousDollar.setText(StringHelper.applyAmountFormat(home.getVentas().getVentas_generales_mes_anterior_dolar_promedio()));
                }
                if (home.getVentas().getVentas_generales_mes_anterior_facturacion() != null) {
                    mTxtPreviousMonthInvoicing.setText(Html.fromHtml(StringHelper.getHtmlBalance(Double.valueOf(home.getVentas().getVentas_generales_mes_anterior_facturacion()))));
                }
                // Validamos que la respuesta tenga 4 valores necesarios
                if (home.getVentas_tipo_precio() != null && home.getVentas_tipo_precio().size() == 4) {
                    mTxtC1.setText(home.getVentas_tipo_precio().get(0).getPorcentaje() + "%");
                    mTxtC2.setText(home.getVentas_tipo_precio().get(1).getPorcentaje() + "%");
                    mTxtC3.setText(home.getVentas_tipo_precio().get(2).getPorcentaje() + "%");
                }

                // Construimos el grafico ya desde los datos cargados y no directamente del servicio.
                setGraphicHome(home.getVentas_mensuales_usd());
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Builds new filter objects and a new bundle on every tap. Current-month sales pass only
        // the currency through FilterSalesBySellers, while previous-month sales pass the previous
        // period and currency as bundle extras.
        FilterSalesBySellers filtersbs = new FilterSalesBySellers();
        Filter filterOrders = new Filter();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.salesMonthARG:
                filtersbs.setMoneda("ARS");
                goToSalesBySellers(filtersbs);
                break;
            case R.id.salesMonthUSD:
                filtersbs.setMoneda("USD");
                goToSalesBySellers(filtersbs);
                break;
            case R.id.salesPreviousMonthARG:
                bundle.putString("KEY_PERIOD_FILTERED", StringHelper.getPreviousMonthPeriod());
                bundle.putString("KEY_CURRENCY_CASH", "ARS");
                IntentHelper.goToSalesBySeller(this, bundle);
                break;
            case R.id.salesPreviousMonthUSD:
                bundle.putString("KEY_PERIOD_FILTERED", StringHelper.getPreviousMonthPeriod());
                bundle.putString("KEY_CURRENCY_CASH", "USD");
                IntentHelper.goToSalesBySeller(this, bundle);
                break;
            case R.id.linearCurrentOrder:
                // Current-month orders turn the upper-cased month name back into its number with
                // getMonthNumber. Previous-month orders split the aaaa-mm period into year and
                // month instead.
                filterOrders.setAnio(StringHelper.getCurrentYear());
                filterOrders.setMes( StringHelper.getMonthNumber(this,StringHelper.getCurrentMonth().toUpperCase()));
                goToPedidosWithFilter(filterOrders, 1);
                break;
            case R.id.linearPreviousOrder:
                filterOrders.setAnio(StringHelper.getPreviousMonthPeriod().split("-")[0]);
                filterOrders.setMes(StringHelper.getPreviousMonthPeriod().split("-")[1]);
                goToPedidosWithFilter(filterOrders, 1);
                break;
            // There is no break here: the current-month invoicing panel falls through to the same
            // goToInvoicingCompany() call as the previous month.
            case R.id.salesInvoicingCurrentMonth:

            case R.id.salesInvoicingPreviousMonth:
                goToInvoicingCompany();
                break;
            // C1, C3 and C2 all fall through to a single goToSalesPriceType() call.
            case R.id.relativeC1:

            case R.id.relativeC3:

            case R.id.relativeC2:
                goToSalesPriceType();
                break;
            case R.id.graficoHome:
                goToTotalSales();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation menu is inflated only on tablets. Returning true keeps the options menu
        // enabled even though it stays empty on phones.
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }

}
