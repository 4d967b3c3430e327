/*
 * Fetches an annual per-product sales report through UserController, optionally narrowed by a
 * Filter picked in PopupDetalleFilter, and draws it as a table with pinned edges: a RecyclerView
 * of row labels on the left, a strip of period headers on top, a GridLayout of stock and
 * per-period sales cells, and a separate total row and total column. The last element of each
 * response list is kept as the grand total and removed before the body is drawn. Five lazily
 * created scroll listeners keep the label column and grid aligned vertically, and the header, grid
 * and total strips aligned horizontally. Tapping a cell opens either the detail screen for that
 * product and period or the stock screen for the matching configured category. The filter survives
 * recreation under the "FILTER" key of the saved-instance Bundle.
 */
package com.norlezo.reportes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

/**
 * mFrameWait, shouldLogin, reLogin, checkErrors, goToSales, the progress calls and the orientation
 * calls are not declared here, so they come from BaseActivity; onClick receives title taps because
 * the title registers this activity as its listener.
 */
public class VentaProductoAnualHerrajesActivity extends BaseActivity {
    private TextView mTxtTitle;
    private GridLayout mGridLayout;
    private LinearLayout mLinearLayoutPeriod;
    private RecyclerView mRecyclerData;
    private ScrollView mScrollGrid, mScrollLeft;
    private HorizontalScrollView mHorizontalGridScroll, mHorizontalPeriodScroll, mHorizontalScrollTotal;
    private RelativeLayout mRelativeMockAlert;
    private RelativeLayout mRelativeEmptyInvoices;
    /**
     * Filled only by ShowGridLayoutTask, which then passes it to showGridLayout.
     */
    private List<VentaProductoAnualDetalle> mDetail;
    /**
     * Grand-total row, taken by createTotal from the last element of the response list before that
     * element is removed, then drawn in the pinned total row.
     */
    private VentaProductoAnualDetalle mTotal;
    private LinearLayout mTotalLayout, mTotalColumn;
    public List<String> mCategoriesList = new ArrayList<>();
    /**
     * Set to false just before a cell tap leaves this screen, so onResume on return hides the
     * progress shown for that tap.
     */
    private boolean isFirstTime = true;
    /**
     * Column header labels: "Stock\n" first, then one label per period of the first report row;
     * its size becomes the grid's column count.
     */
    private List<String> periodsList = new ArrayList<>();
    /**
     * Set when the filter popup returns a selection; from then on onResume stops clearing the
     * stored checkbox states.
     */
    private boolean mIsFiltered = false;
    private ColumnGridAdapter mAdapter;
    /**
     * Null means an unfiltered request; it is created on the first popup selection and restored
     * after recreation.
     */
    private Filter mFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and shouldLogin returns early so
        // that no view is bound and no request is made when a login is required.
        setContentView(R.layout.activity_venta_producto_anual_herrajes);
        setOrientation();
        setupNavigationDrawer();
        if (shouldLogin()) return;

        // Restored before the first fetch so a recreated screen asks for the same filtered data.
        if (savedInstanceState != null) mFilter = savedInstanceState.getParcelable("FILTER");
        mFrameWait = findViewById(R.id.frame_wait);
        mGridLayout = findViewById(R.id.gridLayout);
        mRecyclerData = findViewById(R.id.leftColumnLayout);
        mLinearLayoutPeriod = findViewById(R.id.linearLayoutPeriod);
        mScrollGrid = findViewById(R.id.scrollGrid);
        mScrollLeft = findViewById(R.id.scrollLeft);
        mHorizontalGridScroll = findViewById(R.id.horizontalGridScroll);
        mHorizontalPeriodScroll = findViewById(R.id.horizontalPeriodScroll);
        mRelativeMockAlert = findViewById(R.id.relative_mock_alert);
        mRelativeEmptyInvoices = findViewById(R.id.relativeEmptyInvoices);
        mHorizontalScrollTotal = findViewById(R.id.horizontalScrollTotal);
        mTotalLayout = findViewById(R.id.TotalLayout);
        mTotalColumn = findViewById(R.id.totalColumn);

        mTxtTitle = findViewById(R.id.txtTitle);
        mTxtTitle.setOnClickListener(this);
        // The stored checkbox states are cleared only when no filter was restored, so the
        // selections behind an active filter are kept.
        getAnualData(mFilter);
        if (mFilter == null) clearCheckBoxStates();
    }

    /**
     * Requests the report for the current user and the given filter (null for everything); view
     * work in both callbacks is posted with runOnUiThread, while reLogin is called directly when
     * checkErrors flags the response's error text.
     */
    private void getAnualData(Filter filter) {
        UserController.getInstance().onSalesByProductHerrajesAnual(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductAnualResponse>(){
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                } else {
                    runOnUiThread(() -> {
                        // A non-null response is rendered from its report list; a null response
                        // hides the progress and offers a retry dialog whose action calls
                        // goToSales.
                        if (response != null) {

                            showGridLayout(response.getReporte());
                        } else if (response == null) {
                            hideProgress();
                            DialogHelper.reintentar(VentaProductoAnualHerrajesActivity.this, view -> goToSales());
                        } else if (!StringHelper.isEmpty(response.getError())) {
                            DialogHelper.showTopToast(VentaProductoAnualHerrajesActivity.this, response.getError(), AlertType.ErrorType.getValue());
                        }
                    });
                }
            }
            @Override
            public void onFailure(IOException e, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoAnualHerrajesActivity.this, view -> goToSales());
                });
            }
        });
    }

    private void clearCheckBoxStates() {
        ConfigResponse config = UserController.getInstance().getConfig();

        // Does nothing when the config, its category list, or the list's contents are missing.
        if (config != null && config.getHerraje_detalles() != null && config.getHerraje_detalles().size() > 0) {
            mCategoriesList.add("TODOS");
            mCategoriesList.addAll(config.getHerraje_detalles());
            for (String category :
                    mCategoriesList) {
                StorageHelper.getInstance().remove(category.split(" - ")[0]);
            }
        }
    }

    /**
     * Rebuilds every part of the table from the report list. Precondition: the list holds at least
     * one element, because the first row's periods define all columns and the last element is
     * taken as the total.
     */
    private void showGridLayout(List<VentaProductoAnualDetalle> mSales) {

        // All four containers are emptied first so that a refetch after filtering replaces the old
        // cells instead of stacking new ones below them.
        mLinearLayoutPeriod.removeAllViews();
        mGridLayout.removeAllViews();
        mTotalLayout.removeAllViews();
        mTotalColumn.removeAllViews();
        // The getters return the same listener instances on every call, which the scroll watchers
        // rely on when they detach and reattach each other.
        mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
        mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
        mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());
        createPeriodWithStockList(mSales.get(0).getDetalle());
        // createTotal must run before the removal below, since both use the last element; with
        // five rows, row 4 becomes mTotal and mSales keeps rows 0 to 3. A response holding only
        // the total ends up empty and shows the no-data view.
        createTotal(mSales);
        mSales.remove(mSales.size()-1);

        //Verificación de vista con o sin lista
        if (mSales.isEmpty()){
            showNoData();
        } else {
            mRelativeEmptyInvoices.setVisibility(View.GONE);
            // One column for stock plus one per period; a first row with 13 periods gives a
            // 14-column grid, and each data row fills exactly one grid row.
            mGridLayout.setColumnCount(periodsList.size());
            for (int i = 0; i < periodsList.size(); i++) {
                String currentPeriod = periodsList.get(i);
                View frameViewHeader;
                // The "promedio" period is shown as x with a combining macron (the mean symbol)
                // and gets its own header layout; "Stock\n" gets the stock header and every other
                // period the plain one.
                if (currentPeriod.compareToIgnoreCase("promedio") == 0){
                    currentPeriod = "x\u0304";
                }
                if (currentPeriod.compareToIgnoreCase("x\u0304") == 0){
                    frameViewHeader = getLayoutInflater()
                            .inflate(R.layout.item_anual_herrajes_prom, null);
                } else if (currentPeriod.compareToIgnoreCase("Stock\n") == 0) {
                    frameViewHeader = getLayoutInflater()
                            .inflate(R.layout.item_anual_herrajes_stock_header, null);
                } else {
                    frameViewHeader = getLayoutInflater()
                            .inflate(R.layout.item_anual_herrajes_periodo, null);
                }
                CustomTextView txtData = frameViewHeader.findViewById(R.id.txtData);
                // Dashes become line breaks, so a label such as "A-B" is shown on two lines.
                txtData.setText(currentPeriod.replace("-", "\n"));
                mLinearLayoutPeriod.addView(frameViewHeader);
            }
            // Tracks the listado of the current group. A title row is inserted each time a row's
            // listado differs, ignoring case, from the previous row's; on the first row
            // mCurrentList is null, so the short-circuit never reads index -1.
            String mCurrentList = null;
            for (int i = 0; i < mSales.size(); i++) {
                VentaProductoAnualDetalle currentObject = mSales.get(i);

                if (mCurrentList == null || currentObject.getListado().compareToIgnoreCase(mSales.get(i - 1).getListado()) != 0) {

                    mCurrentList = currentObject.getListado();
                    // Groups whose listado contains "total" (case-sensitive) get no title row.
                    if (!currentObject.getListado().contains("total")) {

                        View frameViewTitleGrid = getLayoutInflater()
                                .inflate(R.layout.item_venta_producto_anual_herraje_titles, null);
                        TextView txtCompanyTitle = frameViewTitleGrid.findViewById(R.id.txtData);
                        txtCompanyTitle.setText(currentObject.getCategoria());
                        txtCompanyTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        txtCompanyTitle.setPadding(16, 0, 0, 0);
                        mGridLayout.addView(frameViewTitleGrid);
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // Integer.MIN_VALUE is GridLayout.UNDEFINED, so the title goes to the next
                        // free row, and the column spec spans from column 0 across every column,
                        // so the next cells start on a fresh row.
                        params.rowSpec = GridLayout.spec(Integer.MIN_VALUE, 1f);
                        params.columnSpec = GridLayout.spec(0, mGridLayout.getColumnCount());
                        frameViewTitleGrid.setLayoutParams(params);

                    }
                }

                /* Recycler view */
                mRecyclerData.setHasFixedSize(true);
                RecyclerView.LayoutManager slmGrilla = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerData.setLayoutManager(slmGrilla);
                mAdapter = new ColumnGridAdapter(mSales, VentaProductoAnualHerrajesActivity.this);
                mRecyclerData.setAdapter(mAdapter);
                // The callback is empty, so taps on row labels do nothing on this screen.
                mAdapter.mCallBack = (detalleProducto, v) -> {

                };


                View frameViewStock;
                // The stock cell's style is chosen by listado, ignoring case: "Total total" uses
                // the general style, "total" the subtotal style, and anything else the regular
                // one.
                if (currentObject.getListado().compareToIgnoreCase("Total total") == 0) {
                    frameViewStock = getLayoutInflater()
                                    .inflate(R.layout.item_anual_herrajes_stock_general, null);
                } else if (currentObject.getListado().compareToIgnoreCase("total") == 0){
                    frameViewStock = getLayoutInflater()
                                    .inflate(R.layout.item_anual_herrajes_subtotal_stock, null);
                } else {
                    frameViewStock = getLayoutInflater()
                            .inflate(R.layout.item_anual_herrajes_stock, null);
                }
                CustomTextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);
                // Keeps only the text before the first comma of formatAmount's output.
                String stockValue = StringHelper.formatAmount(String.valueOf(currentObject.getStock())).split(",")[0];
                txtDataChildStock.setText(stockValue);

                //OnCliceListener
                mGridLayout.addView(frameViewStock);
                // The tag is "categoria_codigo"; a stock tap passes it to goToStockWithCode, which
                // matches on the part before the first underscore.
                frameViewStock.setTag(currentObject.getCategoria() + "_" + currentObject.getCodigo());
                frameViewStock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When no configured category matches, goToStockWithCode hides this
                        // progress indicator itself.
                        showProgress();
                        String selectData = v.getTag().toString();

                        if (!selectData.contains("x\u0304")&&!selectData.contains("promedio")){
                            goToStockWithCode(selectData);
                        }
                    }
                });

                // One sales cell per period. The total checks come first so that total rows keep
                // their own style even in their last cell; otherwise the cell gets the average
                // style for a "MEDIDA" row or for the last detail entry, and the plain style for
                // the rest.
                for (int j = 0; j < currentObject.getDetalle().size(); j++) {
                    DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);
                    //Si el detalle es mayor al tamaño lista agregar el promedio
                    View frameViewSales;
                    if (currentObject.getListado().compareToIgnoreCase("total total") == 0){
                        frameViewSales = getLayoutInflater()
                                        .inflate(R.layout.item_anual_herrajes_ventas_general, null);
                    } else if (currentObject.getListado().compareToIgnoreCase("total") == 0) {
                        frameViewSales = getLayoutInflater()
                                        .inflate(R.layout.item_anual_herrajes_promedio_general, null);
                    } else if (currentObject.getListado().compareToIgnoreCase("MEDIDA") == 0 || j == currentObject.getDetalle().size()-1) {
                        frameViewSales = getLayoutInflater()
                                        .inflate(R.layout.item_anual_herrajes_promedio_ventas, null);
                    } else {
                        frameViewSales = getLayoutInflater()
                                        .inflate(R.layout.item_anual_herrajes_ventas, null);
                    }
                    CustomTextView txtDataChild = frameViewSales.findViewById(R.id.txtData);
                    txtDataChild.setText(StringHelper.formatAmountWithOutDecimals(currentDetail.getVentas()));
                    mGridLayout.addView(frameViewSales);
                    // The tag is "codigo_periodo", parsed by getVentasHerrajeDetalle; average
                    // cells whose period contains "promedio" are ignored by the click listener.
                    frameViewSales.setTag(currentObject.getCodigo() + "_" + currentDetail.getPeriodo());
                    setFrameViewSalesClickListener(frameViewSales);
                }
            }
            // Fills the pinned total row: the stock cell first, then one cell per period, in the
            // same column order as the grid. changeTotalLocation may later move each cell into the
            // grid.
            View frameViewTotalStock = getLayoutInflater()
                            .inflate(R.layout.item_anual_herrajes_stock_general, null);
            CustomTextView txtStockTotal = frameViewTotalStock.findViewById(R.id.txtData);
            txtStockTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getStock()));
            mTotalLayout.addView(frameViewTotalStock);
            changeTotalLocation(mTotalLayout, frameViewTotalStock, mGridLayout, frameViewTotalStock);
            for (int i = 0; i < mTotal.getDetalle().size(); i++) {
                View frameViewTotalVentas = getLayoutInflater()
                        .inflate(R.layout.item_anual_herrajes_ventas_general, null);
                CustomTextView txtVentasTotal = frameViewTotalVentas.findViewById(R.id.txtData);
                txtVentasTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getVentas()));
                mTotalLayout.addView(frameViewTotalVentas);
                // The total tag has three parts, codigo_periodo_categoria; getVentasHerrajeDetalle
                // reads only the first two.
                frameViewTotalVentas.setTag(mTotal.getCodigo() + "_" + mTotal.getDetalle().get(i).getPeriodo() + "_" + mTotal.getCategoria());
                setFrameViewSalesClickListener(frameViewTotalVentas);
                changeTotalLocation(mTotalLayout, frameViewTotalVentas, mGridLayout, frameViewTotalVentas);
            }
            //Total title validate
            addTotalTitle(mSales, mTotal);
        }
        // Runs in both branches, so the empty view and the filled table both end the progress
        // state.
        hideProgress();
    }

    private void showNoData() {
        mRelativeEmptyInvoices.setVisibility(View.VISIBLE);
    }

    /**
     * Posted to mRecyclerData so the heights are read after layout. When the label column is
     * shorter than its scroll viewport, the cell leaves the pinned total strip and joins the grid,
     * so the totals sit right under the last row; otherwise it stays pinned. Both call sites pass
     * the same view twice.
     */
    private void changeTotalLocation(LinearLayout removedFrom, View viewRemoved, GridLayout addedTo, View viewAdded){
        mRecyclerData.post(() -> {
            int recyclerHeight = mRecyclerData.getHeight();
            int scrollHeight = mScrollLeft.getHeight();
            if(recyclerHeight < scrollHeight) {
                removedFrom.removeView(viewRemoved);
                addedTo.addView(viewAdded);
            }
        });
    }

    /**
     * Mirrors changeTotalLocation for the label column: a short list gets the total appended as
     * its last adapter row and no pinned title, while a long list gets the total removed from the
     * adapter and a pinned title in mTotalColumn; the contains checks stop the total from being
     * added twice.
     */
    private void addTotalTitle(List<VentaProductoAnualDetalle> mSales, VentaProductoAnualDetalle total) {
        View frameViewTotal = getLayoutInflater()
                .inflate(R.layout.item_venta_categoria_total, null);
        CustomTextView txtTotalTitle = frameViewTotal.findViewById(R.id.txtData);
        txtTotalTitle.setText(getResources().getText(R.string.total));
        mRecyclerData.post(() -> {
            int recyclerHeight = mRecyclerData.getHeight();
            int scrollHeight = mScrollLeft.getHeight();
            if(recyclerHeight < scrollHeight) {
                if (!mSales.contains(total)) {
                    mSales.add(total);
                    mAdapter.notifyDataSetChanged();
                }
                mTotalColumn.removeView(frameViewTotal);
            } else {
                if (mSales.contains(total)) {
                    int position = mSales.indexOf(total);
                    mSales.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
                mTotalColumn.addView(frameViewTotal);
            }
        });
    }

    /**
     * Cells whose tag contains the mean symbol or "promedio" ignore taps; any other tap shows
     * progress and opens the detail screen.
     */
    private void setFrameViewSalesClickListener(View frameViewSales) {

        frameViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectData = v.getTag().toString();

                if (!selectData.contains("x\u0304")&&!selectData.contains("promedio")){
                    showProgress();
                    getVentasHerrajeDetalle(selectData);
                }
            }
        });
    }

    /**
     * Must be called before the caller removes the last element.
     */
    private void createTotal(List<VentaProductoAnualDetalle> list) {
        mTotal = list.get(list.size()-1);
    }

    /**
     * Builds the detail screen's extras from a tag: "ABC_P1" gives period "P1" and product code
     * "ABC". A first part equal to "TOTAL" (any case) sets neither a code nor a category.
     * Otherwise a tag containing "total" anywhere, as in "total Name_P1", sends the text after
     * "total " ("Name") as the category.
     */
    private void getVentasHerrajeDetalle(String data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_CALL_API", true);
        bundle.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.herrajes));
        bundle.putString("KEY_VENTAS_PERIODO", data.split("_")[1]);
        if (!data.split("_")[0].equalsIgnoreCase("TOTAL")) {
            if (data.contains("total")){
                bundle.putString("KEY_CATEGORIE_FILTERED", data.split("_")[0].split("total ")[1]);
            } else {
                bundle.putString("KEY_CODIGO_PRODUCTO", data.split("_")[0]);
            }
        }
        // Lets onResume hide the progress indicator when the user comes back.
        isFirstTime = false;
        IntentHelper.goToSalesByProductHerrajesDetail(VentaProductoAnualHerrajesActivity.this, bundle);
    }

    /**
     * Sends the first configured category that contains the tag's first part, as a plain
     * substring, to the stock screen; tag "123_X" matches "123 - Name". The local list shadows the
     * field of the same name. When nothing matches, the progress indicator is hidden and a message
     * is shown instead.
     */
    private void goToStockWithCode(String code) {
        Bundle bundle = new Bundle();
        boolean gotoStock = false;

        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null && config.getHerraje_detalles() != null) {
            List<String> mCategoriesList = new ArrayList<>(config.getHerraje_detalles());
            if (!mCategoriesList.isEmpty()) {
                for (int i = 0; i < mCategoriesList.size(); i++) {
                    String category = mCategoriesList.get(i);
                    if (category.contains(code.split("_")[0])) {
                        bundle.putString("KEY_CATEGORIE_FILTERED", category);
                        gotoStock = true;
                        break;
                    }
                }
            }
        }
        isFirstTime = false;
        if (gotoStock) {
            IntentHelper.goToStock(VentaProductoAnualHerrajesActivity.this, bundle);
        } else {
            hideProgress();
            DialogHelper.showOkMessage(VentaProductoAnualHerrajesActivity.this, "Categoria no encontrada");
        }
    }

    /**
     * Replaces the header list with "Stock\n" followed by each period in order; periods P1 and P2
     * give ["Stock\n", "P1", "P2"].
     */
    public void createPeriodWithStockList(List<DetalleVentasAnual> list){
        periodsList = new ArrayList<>();
        periodsList.add("Stock\n");
        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    /**
     * Each watcher copies its own scroll offset to its partners. It detaches a partner's listener
     * around scrollTo so the partner does not echo the scroll back and start a loop, then
     * reattaches it. Lazy creation makes every getter call return the registered instance, so the
     * removal finds it.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollLeftWatcher()
    {
        if (mScrollLeftWatcher == null)
        {
            mScrollLeftWatcher = new ViewTreeObserver.OnScrollChangedListener()
            {
                public void onScrollChanged()
                {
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
     * Vertical counterpart of the label-column watcher: the grid drives the label column.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollGridWatcher()
    {
        if (mScrollGridWatcher == null)
        {
            mScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener()
            {
                public void onScrollChanged()
                {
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
     * The grid's horizontal offset drives both the period header and the total row.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher()
    {
        if (mHorizontalScrollGridWatcher == null)
        {
            mHorizontalScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener()
            {
                public void onScrollChanged()
                {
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
     * The period header's horizontal offset drives the grid and the total row.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollPeriodWatcher()
    {
        if (mHorizontalScrollPeriodWatcher == null)
        {
            mHorizontalScrollPeriodWatcher = new ViewTreeObserver.OnScrollChangedListener()
            {
                public void onScrollChanged()
                {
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
     * The total row's horizontal offset drives the period header and the grid.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTotalWatcher()
    {
        if (mHorizontalScrollTotalWatcher == null)
        {
            mHorizontalScrollTotalWatcher = new ViewTreeObserver.OnScrollChangedListener()
            {
                public void onScrollChanged()
                {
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
     * Each stays null until its getter first runs.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollLeftWatcher, mScrollGridWatcher, mHorizontalScrollGridWatcher, mHorizontalScrollPeriodWatcher, mHorizontalScrollTotalWatcher;

    /**
     * Opens the filter popup. An empty selection shows the no-data view without sending a request;
     * otherwise the selected listados are joined with commas, so ["A", "B"] becomes "A,B", stored
     * in the filter and refetched. The window size is set after show(): wrap content on tablets,
     * full width on phones.
     */
    private void showPopupFilter (){

        PopupDetalleFilter mPopup = new PopupDetalleFilter(this, getResources()
                .getString(R.string.herrajes));

        mPopup.callback = (listadoActivados, codigos) -> {
            showProgress();
            mIsFiltered = true;
            if (listadoActivados.size() == 0) {
                setVisibilityIfExist(mRelativeEmptyInvoices, View.VISIBLE);
                mPopup.dismiss();
                hideProgress();
            } else {
                setVisibilityIfExist(mRelativeEmptyInvoices, View.GONE);
                String resultado = String.join(",", listadoActivados);
                if (mFilter == null) {
                    mFilter = new Filter();
                }
                mFilter.setProductos(resultado);
                mPopup.dismiss();
                getAnualData(mFilter);
            }
        };
        mPopup.show();
        Window window = mPopup.getWindow();
        int width = ResourcesHelper.isTablet(this) ? WindowManager.LayoutParams.WRAP_CONTENT :WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(width,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * In the background it copies mVentasAnualList into mDetail; onPostExecute then renders it on
     * the UI thread when it is non-null.
     */
    private class ShowGridLayoutTask extends AsyncTask<List<VentaProductoAnualDetalle>, Void, Void>{
        @Override
        protected Void doInBackground(List<VentaProductoAnualDetalle>... lists) {
            mDetail = mVentasAnualList;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mDetail!=null){
                showGridLayout(mDetail);
            }
        }
    }

    /**
     * Finishes this activity directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!mIsFiltered && mFilter == null) {
            clearCheckBoxStates();
        }

        if (!isFirstTime) hideProgress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtTitle){
            showPopupFilter();
        }
    }

    /**
     * The orientation menu is inflated only on tablets, although true is returned either way.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ResourcesHelper.isTablet(this)) getMenuInflater().inflate(R.menu.menu_orientation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if (id != R.id.action_orientation) return super.onOptionsItemSelected(item);
        int selectedOrientation = (int)StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
        changeOrientation(selectedOrientation == 1 ? 2 : 1);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFilter != null) outState.putParcelable("FILTER", mFilter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) mFilter = savedInstanceState.getParcelable("FILTER");
    }
}
