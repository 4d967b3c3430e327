/*
 * Fetches the yearly sales-by-product report and lays it out as a spreadsheet with frozen headers.
 * The period header row is a LinearLayout, the product names are a left RecyclerView column, and
 * the stock and per-period sales cells are a GridLayout. Four paired scroll listeners keep the
 * header, left column and grid scrolling together. Each cell stores underscore-joined keys in its
 * view tag, and a tap parses that tag to open either the sales detail screen or the stock screen.
 * A filter popup rebuilds the report for the chosen products, and that filter survives recreation
 * through the saved instance state.
 */
package com.norlezo.reportes.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.ColumnGridAdapter;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.SalesByProductAnualResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.DetalleVentasAnual;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.VentaProductoAnualDetalle;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.CustomTextView;
import com.norlezo.reportes.view.PopupDetalleFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VentaProductoAnualDecorativasActivity extends BaseActivity {

    private TextView mTxtTitle;
    private RecyclerView mRecyclerData;
    private GridLayout mGridLayout;
    private ScrollView mScrollGrid, mScrollLeft;
    private HorizontalScrollView mHorizontalGridScroll, mHorizontalPeriodScroll;
    private RelativeLayout mRelativeMockAlert;
    private LinearLayout mLinearLayoutPeriod;

    private ColumnGridAdapter mAdapter;
    private RelativeLayout mRelativeEmptyInvoices;

    /**
     * Column keys for the grid: a leading stock column followed by the periods of the first report
     * row, rebuilt on every load by createPeriodList.
     */
    private List<String> periodsList = new ArrayList<>();

    public List<String> mCategoriesList = new ArrayList<>();
    /**
     * Stock codes copied from the config on each stock tap and searched for a match for the tapped
     * listado.
     */
    public List<String> mCategoriesListDecorativasStock = new ArrayList<>();

    //LISTENERS PARA SINCRONIZAR SCROLLS
    private ViewTreeObserver.OnScrollChangedListener mScrollLeftWatcher, mScrollGridWatcher, mHorizontalScrollGridWatcher, mHorizontalScrollPeriodWatcher;

    //FILTRO
    private Filter mFilter;
    /**
     * Set once the user applies the popup filter, so onResume stops wiping the stored checkbox
     * preferences.
     */
    private boolean mIsFiltered = false;

    //PARA OCULTAR EL PROGRESO AL VOLVER DE OTRA ACTIVITY
    private boolean isFirstTime = true;

    /**
     * Guards goToStockWithCode so that a config without stock codes is requested at most once per
     * tap, which stops the config callback from looping.
     */
    private boolean mStockConfigRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_anual_decorativas);

        setOrientation();
        setupNavigationDrawer();

        // Returning here skips view binding and the data request when the user has to log in
        // first.
        if (shouldLogin()) return;
        // The filter is restored before the first request, so a recreated activity reloads the
        // same filtered report.
        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");

        mFrameWait = findViewById(R.id.frame_wait);
        mGridLayout = findViewById(R.id.gridLayout);
        mRecyclerData = findViewById(R.id.leftColumnLayout);
        mLinearLayoutPeriod = findViewById(R.id.linearLayoutPeriod);
        mScrollGrid = findViewById(R.id.scrollGrid);
        mScrollLeft = findViewById(R.id.scrollLeft);
        mHorizontalGridScroll = findViewById(R.id.horizontalGridScroll);
        mHorizontalPeriodScroll = findViewById(R.id.horizontalPeriodScroll);
        mRelativeMockAlert = findViewById(R.id.relative_mock_alert);
        mTxtTitle = findViewById(R.id.txtTitle);
        mRelativeEmptyInvoices = findViewById(R.id.relativeEmptyInvoices);
        mTxtTitle.setOnClickListener(this);

        // A null filter asks for the unfiltered report.
        getAnualData(mFilter);

        // Only an unfiltered start clears the stored filter checkboxes, so a restored filter keeps
        // its popup selections.
        if (mFilter == null)
            clearCheckBoxStates();
    }

    private void getAnualData(Filter filter) {
        // The callback may run off the main thread, so every view change below goes through
        // runOnUiThread.
        UserController.getInstance().onSalesByProductTelasAnual(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                // A response carrying an error sends the user to log in again and draws nothing; a
                // null response falls through to the retry dialog.
                if (response != null)
                    if (checkErrors(response.getError())) {
                        reLogin();
                        return;
                    }

                runOnUiThread(() -> {
                    if (response != null) {
                        showGridLayout(response.getReporte());
                    } else {
                        hideProgress();
                        // The retry reuses the same filter that this request was made with.
                        DialogHelper.reintentar(VentaProductoAnualDecorativasActivity.this, view -> getAnualData(filter));
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoAnualDecorativasActivity.this, view -> getAnualData(filter));
                });
            }
        });
    }

    private void showGridLayout(List<VentaProductoAnualDetalle> mSales) {
        // Both containers are emptied first because this method runs again after each filter
        // change and would otherwise append a second copy of the report.
        mLinearLayoutPeriod.removeAllViews();
        mGridLayout.removeAllViews();

        //Agregamos el listener para sincronizar los scrolls vertical
        mScrollLeft.getViewTreeObserver().removeOnScrollChangedListener(getScrollLeftWatcher());
        // Each listener is removed before it is added, so repeated reloads do not register the
        // same watcher more than once.
        mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
        mScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getScrollGridWatcher());
        mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());

        //Agregamos el listener para sincronizar los scrolls horizontal
        mHorizontalPeriodScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalGridScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());

        // An empty report shows only the empty-state view and skips the header and grid.
        if (mSales.isEmpty()) {
            setVisibilityIfExist(mRelativeEmptyInvoices, View.VISIBLE);
            hideProgress();
            return;
        }

        //Le cargamos los periodos o meses
        createPeriodList(mSales.get(0).getDetalle());

        //La cantidad de columnas es la cantidad de periodos, incluida la columna de stock
        mGridLayout.setColumnCount(periodsList.size());

        //RECORREMOS PARA CARGA DE HEADER
        for (int i = 0; i < periodsList.size(); i++) {

            //EL PROMEDIO SE MUESTRA CON EL SIMBOLO x̄
            String currentPeriod = periodsList.get(i);
            // The average column arrives as "promedio" (case-insensitive) and is shown as x̄ with
            // its own header layout.
            if (currentPeriod.compareToIgnoreCase("promedio") == 0)
                currentPeriod = "x\u0304";

            //Columnas una para cada mes
            final View frameViewHeader;

            //LAYOUT DISTINTO PARA EL PROMEDIO
            if (currentPeriod.compareToIgnoreCase("x\u0304") == 0) {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_decorativas_prom, null);
            } else {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_decorativas_periodo, null);
            }

            CustomTextView txtData = frameViewHeader.findViewById(R.id.txtData);
            // Dashes become line breaks so a period label stacks onto two lines; a label like
            // "ENE-24" shows "ENE" above "24".
            txtData.setText(currentPeriod.replace("-","\n"));
            mLinearLayoutPeriod.addView(frameViewHeader);
        }//Se sale de carga de titulos horizontal

        // GridLayout fills cells row by row in the order they are added, so each product must add
        // exactly one stock cell and then one cell per period. This keeps it aligned with the
        // header, which assumes every product has as many periods as the first.
        String mCurrentList = null;
        for (int i = 0; i < mSales.size(); i++) {
            VentaProductoAnualDetalle currentObject = mSales.get(i);

            //Si es el inicio o cambia la lista, pinto el titulo
            if (mCurrentList == null || (currentObject.getListado().compareToIgnoreCase(mSales.get(i - 1).getListado()) != 0)) {
                // A title row is drawn when the listado changes from the previous row (compared
                // case-insensitively). Rows must therefore arrive grouped by listado, or the same
                // title repeats.
                mCurrentList = currentObject.getListado();

                //Si no es total de listado, lo agrego si no lo desestimo.
                if (!currentObject.getListado().contains("total")) {
                    // Listados containing lowercase "total" get no title row, but their cells are
                    // still added below.
                    final View frameViewTitleGrid;

                    frameViewTitleGrid = getLayoutInflater().inflate(R.layout.item_anual_decorativas_titulo_categorias, null);

                    CustomTextView txtCompanyTitle = frameViewTitleGrid.findViewById(R.id.txtData);
                    txtCompanyTitle.setText(StringHelper.capitalizeFirstLetterOfEachWord(currentObject.getCategoria()));

                    txtCompanyTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    txtCompanyTitle.setPadding(16, 0, 0, 0);

                    mGridLayout.addView(frameViewTitleGrid);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                    params.width = GridLayout.LayoutParams.WRAP_CONTENT;
                    params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    // The title spans every column from column 0, so it fills a whole grid row and
                    // the next product starts on a fresh row.
                    params.columnSpec = GridLayout.spec(0, mGridLayout.getColumnCount());
                    frameViewTitleGrid.setLayoutParams(params);
                }
            }

            mRecyclerData.setHasFixedSize(true);
            StaggeredGridLayoutManager slmGrilla = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerData.setLayoutManager(slmGrilla);

            // The adapter receives the whole report and is rebuilt for each product in the loop,
            // so the last assignment is the one left on the left column.
            mAdapter = new ColumnGridAdapter(mSales, this);
            mRecyclerData.setAdapter(mAdapter);

            //INTERFAZ PARA EL ON CLICK DEL LISTADO
            mAdapter.mCallBack = (detalleProducto, v) -> {

            };

            //Carga de Stock
            final View frameViewStock;
            // An exact "TOTAL" code uses the grand-total stock style, a code containing "TOTAL "
            // uses the subtotal style, and anything else, including a null code, uses the plain
            // style.
            if ((currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0)){
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_decorativas_stock_general, null);
            } else if (currentObject.getCodigo() != null && currentObject.getCodigo().contains("TOTAL ")){
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_decorativas_subtotal_stock, null);
            } else{
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_decorativas_stock, null);
            }

            CustomTextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);
            // Only the text before the first comma is kept, dropping the decimal part; if
            // formatAmount returns "1.234,00" the cell shows "1.234".
            String stockValue = StringHelper.formatAmount(String.valueOf(currentObject.getStock())).split(",")[0];
            txtDataChildStock.setText(stockValue);

            mGridLayout.addView(frameViewStock);

            // The tag is "listado_codigo", for example "CORTINAS1_A12", and goToStockWithCode
            // reads its first part.
            frameViewStock.setTag(currentObject.getListado() + "_" + currentObject.getCodigo());
            frameViewStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress shows at once; the average check below hides it again when
                    // nothing will be opened.
                    showProgress();
                    String selectData = v.getTag().toString();
                    // Average cells carry "promedio" from the period, so they do not navigate and
                    // the progress is hidden again.
                    if (!selectData.contains("x\u0304") && !selectData.contains("promedio"))
                        goToStockWithCode(selectData);
                    else
                        hideProgress();
                }
            });

            //RECORREMOS PARA EL DETALLE
            for (int j = 0; j < currentObject.getDetalle().size(); j++) {
                DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);

                //Se usan layouts diferentes para los totales, los promedios y las ventas
                final View frameViewSales;
                // Total and subtotal rows style every period cell alike. Otherwise the MEDIDA
                // listado and the last column of each row, which is the average column when the
                // report ends with one, use the highlighted style.
                if (currentObject.getCodigo() != null && (currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0 || currentObject.getCodigo().contains("TOTAL "))){
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_decorativas_promedio_general, null);
                } else {
                    if (currentObject.getListado().compareToIgnoreCase("MEDIDA") == 0 || j == currentObject.getDetalle().size() - 1){
                        frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_decorativas_promedio_ventas, null);
                    } else{
                        frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_decorativas_ventas, null);
                    }
                }
                CustomTextView txtDataChild = frameViewSales.findViewById(R.id.txtData);
                txtDataChild.setText(StringHelper.formatAmountWithOutDecimals(currentDetail.getVentas()));

                mGridLayout.addView(frameViewSales);

                // The tag is "listado_periodo_codigo", for example "CORTINAS1_ENE_A12", and
                // getVentasDecorativasDetalle splits it on the underscore. An average cell carries
                // "promedio" as its period, so it is filtered out on tap.
                frameViewSales.setTag(currentObject.getListado() + "_" + currentDetail.getPeriodo() + "_" + currentObject.getCodigo());
                frameViewSales.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();
                        //EXTRAEMOS DE LOS DATOS ENVIADOS EN EL TAG
                        String selectData = v.getTag().toString();

                        if (!selectData.contains("x\u0304") && !selectData.contains("promedio"))
                            getVentasDecorativasDetalle(selectData);
                        else
                            hideProgress();
                    }
                });
            }
        }
        // Progress is hidden only after every header and cell has been added.
        hideProgress();
    }

    /**
     * If the first product's detail holds 13 periods, the list gets 14 entries, and that count
     * becomes the grid's column count.
     */
    public void createPeriodList(List<DetalleVentasAnual> list) {
        //Agregamos la columna para el stock basandose en la lista que usamos para el header
        periodsList = new ArrayList<>();
        // The stock column comes first because each product adds its stock cell before its period
        // cells.
        periodsList.add("Stock\n");

        //Pasamos los periodos a una lista para armar el header horizontal y las columnas de la grilla
        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    //Esto es para que cuando un scroll se mueva, mueva el otro tambien.
    private ViewTreeObserver.OnScrollChangedListener getScrollLeftWatcher() {
        // The watcher is created lazily and cached, so the same instance is always returned and
        // remove/add calls elsewhere match it.
        if (mScrollLeftWatcher == null) {
            mScrollLeftWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = mScrollLeft.getScrollY();
                    // The partner's listener is taken off while it is moved, so its scroll does
                    // not fire back into this one; it is re-added right after.
                    mScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getScrollGridWatcher());
                    mScrollGrid.scrollTo(0, scrollY);
                    mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
                }
            };
        }
        return mScrollLeftWatcher;
    }

    /**
     * This is the mirror of the left watcher: a vertical scroll of the grid moves the left column
     * to the same Y.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollGridWatcher() {
        if (mScrollGridWatcher == null) {
            mScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = mScrollGrid.getScrollY();
                    mScrollLeft.getViewTreeObserver().removeOnScrollChangedListener(getScrollLeftWatcher());
                    mScrollLeft.scrollTo(0, scrollY);
                    mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
                }
            };
        }
        return mScrollGridWatcher;
    }

    /**
     * A horizontal scroll of the grid moves the period header to the same X, using the same
     * detach-move-reattach step.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher() {
        if (mHorizontalScrollGridWatcher == null) {
            mHorizontalScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalGridScroll.getScrollX();
                    mHorizontalPeriodScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                    mHorizontalPeriodScroll.scrollTo(scrollX, 0);
                    mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                }
            };
        }
        return mHorizontalScrollGridWatcher;
    }

    /**
     * A horizontal scroll of the period header moves the grid to the same X.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollPeriodWatcher() {
        if (mHorizontalScrollPeriodWatcher == null) {
            mHorizontalScrollPeriodWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalPeriodScroll.getScrollX();
                    mHorizontalGridScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalGridScroll.scrollTo(scrollX, 0);
                    mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
                }
            };
        }
        return mHorizontalScrollPeriodWatcher;
    }


    private void getVentasDecorativasDetalle(String data) {
        // With the tag "CORTINAS1_ENE_A12", index 0 becomes the category filter, index 1 the
        // period and index 2 the product code.
        String[] dataSplit = data.split("_");

        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_CALL_API", true);
        bundle.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.telas));

        //Si existe un periodo en el data
        if (dataSplit.length > 1)
            bundle.putString("KEY_VENTAS_PERIODO", data.split("_")[1]);

        //Codigo de Producto Unico
        if (dataSplit.length > 2 && (!data.split("_")[2].contains("TOTAL")))
            bundle.putString("KEY_CODIGO_UNICO", data.split("_")[2]);

        //Le agrego el parametro de Categoria
        bundle.putString("KEY_CATEGORIE_FILTERED", dataSplit[0]);
        // This tells onResume to hide the progress when the user comes back.
        isFirstTime = false;
        IntentHelper.goToSalesByProductDetail(this, bundle);
    }

    private void goToStockWithCode(String code) {
        showProgress();
        Bundle bundle = new Bundle();

        // The raw listado is the fallback sent when the config is missing or no stock code
        // matches.
        String codigoStock = code.split("_")[0];

        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null) {
            //Tomo el codigo sin el ultimo caracter para compararlo con los codigos de stock
            String s = code.split("_")[0];
            // The last character is dropped before matching; for "CORTINAS1" the search key is
            // "CORTINAS". An empty listado would make this substring call throw.
            String s1 = s.substring(0, s.length() - 1);

            //Si tengo codigos en la config los comparo, si no pido la config
            if (config.getDecorativas_codigos_stock() != null && config.getDecorativas_codigos_stock().size() > 0) {
                mCategoriesListDecorativasStock = new ArrayList<>();
                mCategoriesListDecorativasStock.clear();
                mCategoriesListDecorativasStock.addAll(config.getDecorativas_codigos_stock());

                // When several config codes contain the key, the last one in the list wins.
                for (String category : mCategoriesListDecorativasStock) {
                    //Si lo encuentro lo guardo para enviarlo por el bundle
                    if (category.contains(s1))
                        codigoStock = category;
                }
            } else if (!mStockConfigRequested) {
                // With no stock codes in the config, it asks for the config once and then retries
                // with the same code.
                mStockConfigRequested = true;
                // The call returns without navigating; getConfig calls this method again with the
                // same tag once the config request ends.
                getConfig(code);
                return;
            }
        }

        bundle.putString("KEY_CATEGORIE_FILTERED", codigoStock);
        isFirstTime = false;
        // The guard is reset before leaving, so the next tap may request the config again if it
        // still has no stock codes.
        mStockConfigRequested = false;
        IntentHelper.goToStock(this, bundle);
    }

    /**
     * Success and failure both call goToStockWithCode again, so the stock screen opens either way
     * unless the response carries an error that forces a new login.
     */
    public void getConfig(String code) {
        UserController.getInstance().onConfig(UserController.getInstance().getUser(), new SMResponse<ConfigResponse>() {

            @Override
            public void onSuccess(ConfigResponse response, int statusCode) {
                // Unlike the report callback, this reads the response without a null check.
                if (checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                goToStockWithCode(code);
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                // Without the config the stock screen still opens, with the raw listado.
                runOnUiThread(() -> goToStockWithCode(code));
            }
        });
    }

    private void showPopupFilter() {
        PopupDetalleFilter mPopup = new PopupDetalleFilter(this, getResources().getString(R.string.telas));
        mPopup.callback = new PopupDetalleFilter.PopupCallBack() {
            @Override
            public void callbackCall(List<String> listadoActivados, List<String> codigos) {
                showProgress();

                mIsFiltered = true;
                // An empty selection shows the empty-state view and sends no request, leaving
                // mFilter as it was.
                if (listadoActivados.size() == 0) {
                    setVisibilityIfExist(mRelativeEmptyInvoices, View.VISIBLE);
                    mPopup.dismiss();
                    hideProgress();
                } else {
                    setVisibilityIfExist(mRelativeEmptyInvoices, View.GONE);
                    // The selected listados are sent as one comma-joined value; ["A", "B"] becomes
                    // "A,B".
                    String resultado = String.join(",", listadoActivados);

                    if (mFilter == null)
                        mFilter = new Filter();

                    mFilter.setProductos(resultado);
                    mPopup.dismiss();
                    // This reload replaces the grid through showGridLayout, which hides the
                    // progress when it finishes.
                    getAnualData(mFilter);
                }
            }
        };

        mPopup.show();
        // The size is set after show(); tablets get a content-wide dialog and phones a full-width
        // one.
        Window window = mPopup.getWindow();
        window.setLayout(ResourcesHelper.isTablet(this) ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    // Borramos las preferencias
    private void clearCheckBoxStates() {
        // Nothing is cleared when the config or its detail list is missing.
        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null) {
            if (config.getDecorativas_detalle() != null && config.getDecorativas_detalle().size() > 0) {
                mCategoriesList.add("TODOS");
                mCategoriesList.addAll(config.getDecorativas_detalle());
                for (String category : mCategoriesList) {
                    StorageHelper.getInstance().remove(category.split(" - ")[0]);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is finished directly instead of going through the default back handling.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        //SI NO FUE FILTRADO Y EL FILTRO ES NULL BORRA LAS PREFERENCIAS
        if (!mIsFiltered && mFilter == null)
            clearCheckBoxStates();

        // On the first resume after onCreate the load in progress keeps its own progress
        // indicator.
        if (!isFirstTime)
            hideProgress();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtTitle) {
            showPopupFilter();
        }
    }

    //Menu de orientacion solo en tablet
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Phones get no orientation menu, but true is still returned.
        if (ResourcesHelper.isTablet(this))
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_orientation) {

            // The stored orientation is read as a long and narrowed to an int for comparison with
            // the Configuration constants.
            int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");

            // Portrait switches to landscape, and any other stored value, including one never
            // saved, switches to portrait.
            changeOrientation((selectedOrientation == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT));

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //GUARDA EL FILTRO EN EL BUNDLE
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // No key is written without a filter, so a restore leaves mFilter null and the report
        // reloads unfiltered.
        if (mFilter != null)
            outState.putParcelable("FILTER", mFilter);
    }

    //RECUPERA EL FILTRO
    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This uses the same "FILTER" key that onCreate reads from the saved state.
        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");
    }
}
