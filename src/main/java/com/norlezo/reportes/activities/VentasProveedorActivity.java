/*
 * Shows a supplier sales report as a table with frozen panes: codes on the left, a period header
 * row, a grid of stock and sales cells, and a pinned total row and column. The spinner is filled
 * from the cached config's suppliers. Picking a supplier after the user has touched the screen, or
 * toggling a checkbox, updates the shared mFilter and calls searchDataById. On success that call
 * rebuilds every container through showGridLayout on the UI thread, and five lazily created scroll
 * watchers keep the panes aligned. Tapping a cell opens the detail or stock screen, and mFilter
 * survives recreation through the instance state.
 */
package com.norlezo.reportes.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.StockResponse;
import com.norlezo.reportes.api.response.VentasProveedorResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.DetalleVentasAnual;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Proveedor;
import com.norlezo.reportes.model.entity.VentaProveedor;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VentasProveedorActivity extends BaseActivity {

    public List<String> mProveedoresList = new ArrayList<>();

    private Spinner mSpnProveedor;
    private CheckBox mChkDiscon;
    private CheckBox mChkStock;
    private GridLayout mGridLayout;
    private LinearLayout mLinearLayoutPeriod;
    private LinearLayout mLinearDescripcion;
    private RelativeLayout mRelativeNoSales;
    /**
     * Set on the first onUserInteraction and never reset. It keeps the spinner callback that fires
     * on attach from starting a search.
     */
    private boolean userIsInteracting;
    /**
     * Keyed by supplier name, so two suppliers with the same name collapse into one entry and the
     * last one wins.
     */
    private HashMap<String, Proveedor> mProveedoresMap;
    /**
     * Last element of the latest report, set by createTotal and drawn in the pinned total row
     * instead of the grid.
     */
    private VentaProveedor mTotal;
    /**
     * Shared search criteria, changed by both the spinner and the checkboxes and saved under
     * "FILTER". Each caller sets only some fields, so the other fields keep their last values.
     */
    private Filter mFilter;
    /**
     * Header labels: "Stock\n" first, then one per period. Its size becomes the grid's column
     * count.
     */
    private List<String> periodsList = new ArrayList<>();
    private HorizontalScrollView mHorizontalPeriodScroll;
    private HorizontalScrollView mHorizontalScrollTotal;
    private HorizontalScrollView mHorizontalGridScroll;
    private ScrollView mScrollLeft;
    private ScrollView mScrollGrid;
    /**
     * Watchers are created once and reused so the exact same instance can be removed and re-added;
     * a fresh instance could never be removed from the observer.
     */
    private android.view.ViewTreeObserver.OnScrollChangedListener mScrollLeftWatcher;
    private android.view.ViewTreeObserver.OnScrollChangedListener mScrollGridWatcher;
    private android.view.ViewTreeObserver.OnScrollChangedListener mHorizontalScrollPeriodWatcher;
    private android.view.ViewTreeObserver.OnScrollChangedListener mHorizontalScrollGridWatcher;
    private android.view.ViewTreeObserver.OnScrollChangedListener mHorizontalScrollTotalWatcher;
    private LinearLayout mTotalLayout;
    private LinearLayout mTotalColumn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ventas_proveedor);

        setOrientation();

        setupNavigationDrawer();

        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mSpnProveedor = findViewById(R.id.spnProveedor);
        mChkDiscon = findViewById(R.id.chkDiscon);
        mChkStock = findViewById(R.id.chkStock);
        mScrollGrid = findViewById(R.id.scrollGrid);
        mScrollLeft = findViewById(R.id.scrollLeft);
        mHorizontalGridScroll = findViewById(R.id.horizontalGridScroll);
        mHorizontalPeriodScroll = findViewById(R.id.horizontalPeriodScroll);
        mGridLayout = findViewById(R.id.gridLayout);
        mLinearLayoutPeriod = findViewById(R.id.linearLayoutPeriod);
        mLinearDescripcion = findViewById(R.id.leftColumnLayout);
        mFrameWait = findViewById(R.id.frame_wait);
        mHorizontalScrollTotal = findViewById(R.id.horizontalScrollTotal);
        mTotalLayout = findViewById(R.id.TotalLayout);
        mTotalColumn = findViewById(R.id.totalColumn);


        // Both checkboxes route to this activity's onClick, which switches on the view id.
        mChkDiscon.setOnClickListener(this);
        mChkStock.setOnClickListener(this);

        // When a login is needed, the views are bound but the spinner is never built and no search
        // runs.
        if (shouldLogin()) {
            return;
        }

        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
        }

        // A filter restored after recreation reloads the report right away, before the spinner is
        // rebuilt.
        if (mFilter != null) {
            searchDataById(mFilter);
        }

        initialize();

    }

    public void initialize() {

        buildProveedoresSpinner();
    }

    private void showEmpty() {

        mRelativeNoSales.setVisibility(View.VISIBLE);

        mGridLayout.removeAllViews();
        mLinearLayoutPeriod.removeAllViews();
        mLinearDescripcion.removeAllViews();
        mTotalColumn.removeAllViews();
        mTotalLayout.removeAllViews();
    }

    /**
     * Rebuilds the spinner from UserController's config. It is called from initialize and again by
     * the reconfig receiver.
     */
    public void buildProveedoresSpinner() {

        ConfigResponse config = UserController.getInstance().getConfig();

        if (config != null) {

            // With no cached suppliers, getConfig is requested and the method stops. The receiver
            // registered in onStart calls this method again when "RECONFIG_BROADCAST" arrives.
            if (config.getProveedores() == null || config.getProveedores().size() <= 0) {

                getConfig();

                return;
            }

            // A new map on each rebuild, so suppliers missing from the latest config drop out.
            mProveedoresMap = new HashMap<>();
            mProveedoresMap.clear();

            mProveedoresList.clear();
            // Position 0 is a placeholder, not a supplier. Selecting it shows the empty panel
            // instead of searching.
            mProveedoresList.add("TODOS");

            for (Proveedor p : config.getProveedores()) {

                mProveedoresMap.put(p.getNombre(), p);
                mProveedoresList.add(p.getNombre());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media, mProveedoresList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);

            mSpnProveedor.setAdapter(adapter);

            if (!userIsInteracting) {
                mSpnProveedor.setSelection(0);
            }

            mSpnProveedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    // The spinner reports a selection as soon as its adapter is set; before the
                    // user has interacted, that callback is ignored.
                    if (userIsInteracting) {

                        if (position != 0) {

                            if (mFilter == null) {
                                mFilter = new Filter();
                            }

                            // The position maps back to an id through the name. For example,
                            // position 2 gives mProveedoresList[2], the second supplier's name,
                            // which gives that supplier's id. Both checkbox states are copied on
                            // every selection.
                            mFilter.setProveedor(mProveedoresMap.get(mProveedoresList.get(position)).getId());
                            mFilter.setSolo_stock(mChkStock.isChecked() ? "1" : "0");
                            mFilter.setDiscontinuos(mChkDiscon.isChecked() ? "1" : "0");

                            searchDataById(mFilter);

                        } else showEmpty();

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
        }
    }

    /**
     * Shows progress and requests the report for the filter. An auth error calls reLogin, a report
     * draws the grid, an empty answer may show its error text, and a failure offers a retry with
     * the same filter object.
     */
    private void searchDataById(Filter filter) {

        showProgress();

        UserController.getInstance().onVentasProveedor(UserController.getInstance().getUser(), filter, new SMResponse<VentasProveedorResponse>() {

            @Override
            public void onSuccess(final VentasProveedorResponse response, int statusCode) {

                // The error check runs before the hop to the UI thread. The reLogin path returns
                // without hiding the progress frame.
                if (response != null && VentasProveedorActivity.this.checkErrors(response.getError())) {

                    VentasProveedorActivity.this.reLogin();
                    return;
                }
                // All view changes are posted to the UI thread because they are made from the
                // network callback.
                runOnUiThread(() -> {
                    if (response != null && response.getReporte() != null) {

                        showGridLayout(response.getReporte());
                        hideProgress();

                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError()))
                            DialogHelper.showTopToast(VentasProveedorActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });

            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                runOnUiThread(() -> {

                    hideProgress();

                    // The retry re-sends the same filter instance, so checkbox changes made since
                    // the failure are included.
                    DialogHelper.reintentar(VentasProveedorActivity.this,v -> searchDataById(filter));
                });
            }
        });
    }

    /**
     * Rebuilds the whole table from mSales, whose last element is the grand total. Every row must
     * carry the same periods in the same order as the first row, or cells shift between columns.
     */
    private void showGridLayout(final List<VentaProveedor> mSales) {

            // An empty list leaves only the no-sales panel; the hideProgress at the end still
            // runs.
            if (mSales.size() == 0) {

                showEmpty();
            }
            else{

                mGridLayout.removeAllViews();
                mLinearLayoutPeriod.removeAllViews();
                mLinearDescripcion.removeAllViews();
                mTotalColumn.removeAllViews();
                mTotalLayout.removeAllViews();

                mRelativeNoSales.setVisibility(View.GONE);

                // Each watcher is removed before it is added, so redrawing repeatedly never
                // registers the same watcher twice.
                mScrollLeft.getViewTreeObserver().removeOnScrollChangedListener(getScrollLeftWatcher());
                mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
                mScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getScrollGridWatcher());
                mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
                mHorizontalPeriodScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                mHorizontalGridScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
                mHorizontalScrollTotal.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());

                // Header periods come from the first row's detail only.
                createPeriodList(mSales.get(0).getDetalle());

                // The grand total is the last element; the data loop stops at size()-1 so the
                // total row is drawn separately below.
                createTotal(mSales);

                // Column count is periods plus one. For example, 12 periods give 13 columns,
                // matching one stock cell plus 12 sales cells per row.
                mGridLayout.setColumnCount(periodsList.size());

                //SHOW HEADER
                for (int i = 0; i < periodsList.size(); i++) {

                    String currentPeriod = periodsList.get(i);

                    // The "promedio" (average) column shows as x̄ and gets its own layout; the
                    // stock column gets another.
                    if (currentPeriod.compareToIgnoreCase("promedio") == 0)
                        currentPeriod = "x̄";

                    View frameViewHeader;
                    if (currentPeriod.compareToIgnoreCase("x̄") == 0)
                        frameViewHeader = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_prom, null);
                    else if (currentPeriod.compareToIgnoreCase("Stock\n") == 0)
                        frameViewHeader = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_stock, null);
                    else frameViewHeader = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_periodo, null);

                    TextView txtData = frameViewHeader.findViewById(R.id.txtData);
                    // A period such as "A-B" is shown on two lines.
                    txtData.setText(currentPeriod.replace("-", "\n"));

                    mLinearLayoutPeriod.addView(frameViewHeader);
                }

                VentaProveedor currentObject;
                String mCurrentList = null;
                boolean isDarkColor = false;

                // SHOW DATA
                for (int i = 0; i < mSales.size()-1; i++) {

                    currentObject = mSales.get(i);

                    // A new group starts whenever the listado changes, compared case-insensitively
                    // with the previous row. At i == 0 the null check short-circuits, so get(i -
                    // 1) is never reached.
                    if (mCurrentList == null || currentObject.getListado().compareToIgnoreCase(mSales.get(i - 1).getListado()) != 0) {

                        mCurrentList = currentObject.getListado();
                        isDarkColor = !isDarkColor;

                        // Groups whose listado contains lowercase "total" get no title row; this
                        // contains() check is case-sensitive.
                        if (!currentObject.getListado().contains("total")){

                            // An empty title in the left column keeps it one row in step with the
                            // category title added to the grid.
                            View frameViewTitle = getLayoutInflater().inflate(R.layout.item_venta_producto_anual_herraje_titles, null);
                            mLinearDescripcion.addView(frameViewTitle);

                            View frameViewTitleGrid = getLayoutInflater().inflate(R.layout.item_venta_producto_anual_herraje_titles, null);

                            TextView txtCompanyTitle = frameViewTitleGrid.findViewById(R.id.txtData);
                            txtCompanyTitle.setText(currentObject.getCategoria());
                            txtCompanyTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            txtCompanyTitle.setPadding(5,0,0,0);

                            mGridLayout.addView(frameViewTitleGrid);

                            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                            params.width = GridLayout.LayoutParams.WRAP_CONTENT;
                            params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                            // The title spans every column from column 0, so it fills a whole grid
                            // row and the next cells wrap to the following row.
                            params.columnSpec = GridLayout.spec(0, mGridLayout.getColumnCount() );

                            frameViewTitleGrid.setLayoutParams(params);

                        }
                    }

                    View frameViewCategorie = getLayoutInflater().inflate(R.layout.item_venta_producto_proveedor_codigo, null);

                    // An empty codigo marks a total row, which is labelled "TOTAL".
                    String description = currentObject.getCodigo();

                    if (StringHelper.isEmpty(description))
                        description = "TOTAL";

                    // Exact "TOTAL" gets the grand-total style. "TOTAL " with a trailing space, or
                    // a listado containing "total", gets the subtotal style with the label
                    // normalised to "TOTAL".
                    if (description.compareTo("TOTAL") == 0)
                        frameViewCategorie = getLayoutInflater().inflate(R.layout.item_venta_producto_anual_herrajes_totaltotal, null);

                    else  if (description.compareToIgnoreCase("TOTAL ") == 0 ||
                            currentObject.getListado().contains("total")){

                        frameViewCategorie =
                                getLayoutInflater().inflate(R.layout.item_venta_producto_anual_herrajes_subtotal, null);

                        description = "TOTAL";
                    }

                    TextView txtCompanyTitle = frameViewCategorie.findViewById(R.id.txtData);
                    txtCompanyTitle.setText(description);

                    mLinearDescripcion.addView(frameViewCategorie);

                    // The tag holds the raw codigo, not the displayed label, and the click
                    // listener reads it.
                    frameViewCategorie.setTag(currentObject.getCodigo());

                    // Only product rows open the price screen; total rows stay inert.
                    if (description.compareToIgnoreCase("TOTAL") != 0){
                        frameViewCategorie.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String selectCode = v.getTag().toString();

                                goToPriceByCode(selectCode);
                            }
                        });
                    }

                    // STOCK
                 View frameViewStock;
                 // The stock style is chosen in priority order: discontinued, then "Total total",
                 // then "total", then normal. A discontinued row keeps its style even inside a
                 // total group.
                 if (currentObject.getDiscontinuo()!=null && currentObject.getDiscontinuo().compareToIgnoreCase("1") == 0)
                        frameViewStock =
                                getLayoutInflater().inflate(R.layout.item_venta_proveedor_stock_discontinuos, null);

                 else if (currentObject.getListado().compareToIgnoreCase("Total total") == 0)
                     frameViewStock = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_venta_stock_total, null);

                 else if (currentObject.getListado().compareToIgnoreCase("total") == 0)
                     frameViewStock = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_venta_stock_subtotal, null);

                 else frameViewStock = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_venta_stock, null);

                    CustomTextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);
                    txtDataChildStock.setText(StringHelper.formatAmountWithOutDecimals(currentObject.getStock()));

                    mGridLayout.addView(frameViewStock);

                    frameViewStock.setTag(currentObject.getCodigo());

                    frameViewStock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String selectCodeStock = v.getTag().toString();

                            // The tag is the row's codigo. The new filter carries only the
                            // supplier name shown in the spinner.
                            if (!(selectCodeStock.contains("x̄\n") ||
                                      selectCodeStock.contains("promedio"))) {
                                // The stock gets its own filter, so mFilter keeps the checkbox
                                // flags for later searches.
                                Filter stockFilter = new Filter();
                                stockFilter.setProveedor(mSpnProveedor.getSelectedItem().toString());

                                goToStock(stockFilter);

                            }
                        }
                    });

                    // SALES

                    DetalleVentasAnual currentDetail;

                    for (int j = 0; j < currentObject.getDetalle().size(); j++) {

                        currentDetail = currentObject.getDetalle().get(j);

                        View frameViewSales;

                        // Same priority as the stock cell. In addition, the last period column
                        // uses the medida style; with 13 periods that is j == 12.
                        if (currentObject.getDiscontinuo()!=null && currentObject.getDiscontinuo().compareToIgnoreCase("1") == 0)
                            frameViewSales =
                                    getLayoutInflater().inflate(R.layout.item_venta_proveedor_stock_discontinuos, null);
                        else if (currentObject.getListado().compareToIgnoreCase("total total") == 0)
                            frameViewSales =
                                    getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total_general_venta, null);

                        else if (currentObject.getListado().compareToIgnoreCase("total") == 0)
                            frameViewSales =
                                    getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_ventas_gris, null);

                        else if (currentObject.getListado().compareToIgnoreCase("MEDIDA") == 0
                                || j == currentObject.getDetalle().size() -1)
                            frameViewSales =
                                    getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_ventas_medida, null);

                        else frameViewSales = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_ventas, null);

                        CustomTextView txtDataChild = frameViewSales.findViewById(R.id.txtData);
                        txtDataChild.setText(StringHelper.formatAmountWithOutDecimals(currentDetail.getVentas()));
                        mGridLayout.addView(frameViewSales);

                        // The tag is "categoria_detalle_periodo_codigo", and goToDetail reads
                        // fields [1] and [2] of a split on "_". For example, "A_P1_C9" gives
                        // period "P1" and code "C9", and the grand total's "A_P1_" an empty code.
                        // An underscore inside the category or period shifts those fields.
                        frameViewSales.setTag(currentObject.getCategoria_detalle() +"_"+ currentDetail.getPeriodo() +"_"+ currentObject.getCodigo());

                        setFrameViewSalesClickListener(frameViewSales);
                    }
                }

                // SHOW TOTAL

                View frameViewTotalStock = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_venta_stock_total, null);
                CustomTextView txtStockTotal = frameViewTotalStock.findViewById(R.id.txtData);
                txtStockTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getStock()));

                mTotalLayout.addView(frameViewTotalStock);

                // The same view is passed as both arguments. It moves from the total row into the
                // grid only if the table turns out to fit on screen.
                changeTotalLocation(mTotalLayout, frameViewTotalStock, mGridLayout, frameViewTotalStock);

                for (int i = 0; i < mTotal.getDetalle().size(); i++) {

                    View frameViewTotalVentas = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total_general_venta, null);
                    CustomTextView txtVentasTotal = frameViewTotalVentas.findViewById(R.id.txtData);
                    txtVentasTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getVentas()));

                    mTotalLayout.addView(frameViewTotalVentas);

                    frameViewTotalVentas.setTag(mTotal.getCategoria_detalle() +"_"+ mTotal.getDetalle().get(i).getPeriodo() +"_"+ mTotal.getCodigo());

                    setFrameViewSalesClickListener(frameViewTotalVentas);

                    changeTotalLocation(mTotalLayout, frameViewTotalVentas, mGridLayout, frameViewTotalVentas);

                }

                // The "total" label is placed by the same height test, after the row's cells have
                // been queued.
                addTotalTitle(mSales, mTotal);
            }

            // Runs in both branches, so progress always ends once the table or the empty panel is
            // shown.
            hideProgress();
    }

    /**
     * Posted so the heights are measured after layout. If the left column is shorter than its
     * scroll viewport (for example 400 px of rows in a 600 px view), the cell is appended to the
     * grid's flow after the data cells; otherwise it stays in the pinned total row.
     */
    private void changeTotalLocation(LinearLayout removedFrom, View viewRemoved, GridLayout addedTo, View viewAdded) {

        mLinearDescripcion.post(() -> {
            //get heights
            int recyclerHeight = mLinearDescripcion.getHeight();
            int scrollHeight = mScrollLeft.getHeight();


            if (recyclerHeight < scrollHeight) {
                removedFrom.removeView(viewRemoved);
                addedTo.addView(viewAdded);
            } });
    }

    /**
     * Same height test as changeTotalLocation. If the rows fit, the label goes at the end of the
     * left column; otherwise it is pinned in mTotalColumn.
     */
    private void addTotalTitle(List<VentaProveedor> mSales, VentaProveedor total) {

        View frameViewTotal =
                getLayoutInflater().inflate(R.layout.item_venta_producto_anual_herrajes_totaltotal, null);

        TextView txtTotalTitle = frameViewTotal.findViewById(R.id.txtData);
        txtTotalTitle.setText(getResources().getText(R.string.total));

        mLinearDescripcion.post(() -> {
            //get heights
            int LinearDescripcionHeight = mLinearDescripcion.getHeight();
            int scrollHeight = mScrollLeft.getHeight();


            if (LinearDescripcionHeight < scrollHeight) {

                mLinearDescripcion.addView(frameViewTotal);
                mTotalColumn.removeView(frameViewTotal);
            }
            else {
                // mSales is the response's list, so removing the total changes it after the table
                // has already been drawn from it.
                if (mSales.contains(total)) {
                    int posicion = mSales.indexOf(total);
                    mSales.remove(posicion);
                }

                mTotalColumn.addView(frameViewTotal);
            }
        });


    }

    /**
     * Used by both grid cells and total-row cells. Their tags hold the raw period, so an average
     * column tagged with "promedio" does not open the detail screen.
     */
    private void setFrameViewSalesClickListener(View frameViewSales) {

        frameViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String selectedData = v.getTag().toString();

                if (!(selectedData.contains("x̄\n") ||
                        selectedData.contains("promedio")))
                    goToDetail(selectedData);
            }
        });
    }

    private void goToDetail(String selectData) {

        // Field [1] of the tag is the period. The split with limit -1 keeps a trailing empty
        // field, so "A_P1_" still has an empty field [2].
        String selectedPeriod = selectData.split("_")[1];
        String selectedCode = selectData.split("_", -1)[2];

        Bundle bundle = new Bundle();

        // A code containing "total" is sent as a category, with "total " replaced by three spaces
        // ("total X" becomes "   X"). Any other code, including an empty one, is sent as a product
        // code.
        if (!(selectedCode.toLowerCase().contains("total")))
            bundle.putString("KEY_CODIGO_FILTERED", selectedCode);
        else bundle.putString("KEY_CATEGORIE_FILTERED", selectedCode.replace("total ", "   "));
        bundle.putString("KEY_PERIOD_FILTERED", selectedPeriod);
        // The supplier name and both checkbox states go along, so the detail screen can repeat the
        // same criteria.
        bundle.putString("KEY_PROVEEDOR", mSpnProveedor.getSelectedItem().toString());
        bundle.putBoolean("KEY_DISCONTINUO_FILTERED", mChkDiscon.isChecked());
        bundle.putBoolean("KEY_SOLO_STOCK", mChkStock.isChecked());

        IntentHelper.goToDetailSalesByPeriod(VentasProveedorActivity.this, bundle);
    }

    /**
     * Requests stock for the filter. On success it opens the stock screen with the result and the
     * spinner's supplier name; on failure it shows a retry dialog.
     */
    public void goToStock(Filter filter)  {

        try {
            showProgress();

            OrderController.getInstance().onStock(UserController.getInstance().getUser(), filter, new SMResponse<StockResponse>() {

                @Override
                public void onSuccess(final StockResponse response, int statusCode) {

                    runOnUiThread(() -> {

                        // Progress is hidden before the error check, so the reLogin path leaves no
                        // spinner behind.
                        hideProgress();

                        if (response != null) {

                            if (checkErrors(response.getError())) {
                                reLogin();
                                return;
                            }

                            Bundle bundle = new Bundle();

                            // Copied into an ArrayList because putParcelableArrayList accepts only
                            // that type.
                            bundle.putParcelableArrayList("KEY_STOCK", new ArrayList<>(response.getStock()));
                            bundle.putString("KEY_PROVEEDOR", mSpnProveedor.getSelectedItem().toString());


                            IntentHelper.goToStock(VentasProveedorActivity.this, bundle);
                        }
                    });

                }

                @Override
                public void onFailure(IOException e, int statusCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();

                            DialogHelper.reintentar(VentasProveedorActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    goToStock();
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception ex){ }
    }

    /**
     * Caller guarantees a non-empty list, so size() - 1 is at least 0.
     */
    private void createTotal(List<VentaProveedor> list) {

        mTotal = list.get(list.size() - 1);
    }

    /**
     * Vertical pair: scrolling the left column moves the grid to the same Y. The grid's watcher is
     * detached during scrollTo so the move does not echo back and re-trigger this watcher.
     */
    private OnScrollChangedListener getScrollLeftWatcher() {
        if (mScrollLeftWatcher == null) {
            mScrollLeftWatcher = new OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    int scrollY = mScrollLeft.getScrollY();
                    mScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getScrollGridWatcher());
                    mScrollGrid.scrollTo(0, scrollY);
                    mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
                }
            };
        }

        return mScrollLeftWatcher;
    }

    /**
     * Mirror of the left watcher: the grid's Y is copied to the left column, with the left watcher
     * detached during the move.
     */
    private OnScrollChangedListener getScrollGridWatcher() {
        if (mScrollGridWatcher == null) {
            mScrollGridWatcher = new OnScrollChangedListener() {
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
     * Horizontal trio: the grid's X is copied to the header and total rows. Each target's watcher
     * is detached around its scrollTo to avoid feedback loops.
     */
    private OnScrollChangedListener getHorizontalScrollGridWatcher() {
        if (mHorizontalScrollGridWatcher == null) {
            mHorizontalScrollGridWatcher = new OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    int scrollX = mHorizontalGridScroll.getScrollX();
                    mHorizontalPeriodScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                    mHorizontalPeriodScroll.scrollTo(scrollX, 0);
                    mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());

                    mHorizontalScrollTotal.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                    mHorizontalScrollTotal.scrollTo(scrollX, 0);
                    mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                }
            };
        }

        return mHorizontalScrollGridWatcher;
    }

    /**
     * The header row's X drives the grid and the total row, with the same detach-and-reattach
     * pattern.
     */
    private OnScrollChangedListener getHorizontalScrollPeriodWatcher() {
        if (mHorizontalScrollPeriodWatcher == null) {
            mHorizontalScrollPeriodWatcher = new OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    int scrollX = mHorizontalPeriodScroll.getScrollX();
                    mHorizontalGridScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalGridScroll.scrollTo(scrollX, 0);
                    mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());

                    mHorizontalScrollTotal.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                    mHorizontalScrollTotal.scrollTo(scrollX, 0);
                    mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                }
            };
        }

        return mHorizontalScrollPeriodWatcher;
    }

    /**
     * The total row's X drives the header and the grid, completing the trio so any of the three
     * can lead.
     */
    private OnScrollChangedListener getHorizontalScrollTotalWatcher() {
        if (mHorizontalScrollTotalWatcher == null) {
            mHorizontalScrollTotalWatcher = new OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    int scrollX = mHorizontalScrollTotal.getScrollX();
                    mHorizontalPeriodScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                    mHorizontalPeriodScroll.scrollTo(scrollX, 0);
                    mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());

                    mHorizontalGridScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalGridScroll.scrollTo(scrollX, 0);
                    mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
                }
            };
        }

        return mHorizontalScrollTotalWatcher;
    }

    /**
     * For example, periods P1, P2 and promedio give [Stock\n, P1, P2, promedio] and four grid
     * columns. A new list is built each time, so stale headers never remain.
     */
    public void createPeriodList(List<DetalleVentasAnual> list) {

        periodsList = new ArrayList<>();

        periodsList.add("Stock\n");

        for (int i = 0; i < list.size(); i++)
            periodsList.add(list.get(i).getPeriodo());
    }

    @Override
    public void onClick(View view) {

        // A checkbox toggle re-runs the search only when a real supplier (position above 0) is
        // selected. Each case updates only its own flag; the other flag keeps its last value in
        // mFilter.
        switch (view.getId()) {

            case R.id.chkDiscon:

                if(mSpnProveedor.getSelectedItemPosition() > 0) {
                    showProgress();

                    if(mFilter == null) {
                        mFilter = new Filter();
                    }

                    // The selected label doubles as the map key, as in the spinner listener.
                    mFilter.setProveedor(mProveedoresMap.get(mSpnProveedor.getSelectedItem()).getId());
                    mFilter.setDiscontinuos(mChkDiscon.isChecked() ? "1" : "0");

                    searchDataById(mFilter);
                }

                break;

            case R.id.chkStock:

                if(mSpnProveedor.getSelectedItemPosition() > 0) {
                    showProgress();

                    if(mFilter == null) {
                        mFilter = new Filter();
                    }

                    mFilter.setProveedor(mProveedoresMap.get(mSpnProveedor.getSelectedItem()).getId());
                    mFilter.setSolo_stock(mChkStock.isChecked() ? "1" : "0");

                    searchDataById(mFilter);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver is active only between onStart and onStop, so config reloads while the
        // screen is stopped do not rebuild the spinner.
        registerReceiver(alertBroadcastReConfig, new IntentFilter("RECONFIG_BROADCAST"));
    }

    @Override
    public void onStop() {
        unregisterReceiver(alertBroadcastReConfig);
        super.onStop();
    }

    /**
     * Rebuilds the supplier list when the config is reloaded and clears the progress left by that
     * reload.
     */
    public BroadcastReceiver alertBroadcastReConfig = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            buildProveedoresSpinner();

            hideProgress();
        }
    };

    @Override
    public void onUserInteraction() {

        super.onUserInteraction();
        // Sticky: once set, programmatic selections also reach the search logic.
        userIsInteracting = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The orientation menu exists only on tablets. Returning true still creates an empty menu
        // on phones.
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mFilter != null){
            // Only a non-null filter is saved, so a screen without a search recreates empty.
            outState.putParcelable("FILTER", mFilter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // This runs after onCreate and overwrites mFilter with the same saved value that
            // onCreate already read.
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
    }
}
