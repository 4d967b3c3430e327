/*
 * Fetches an annual per-product sales report through UserController and draws it as a
 * spreadsheet-like table with a fixed description column, a fixed period header row, a scrolling
 * grid of stock and sales cells, and a total row. onCreate binds the views and starts the request.
 * The callback passes the report list to showGridLayout on the UI thread, or shows a retry dialog
 * when the response is null or the request fails. showGridLayout takes the last list entry as the
 * total, builds the headers from the first row's periods, and fills the left column and the grid
 * row by row. It then posts height checks that put the total row either in a pinned bar or at the
 * end of the grid. Five lazily created scroll watchers keep the vertical pair and the three
 * horizontal scrollers at the same offset, and tapping a non-average cell shows progress and opens
 * a detail or stock screen.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.SalesByProductAnualResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.DetalleVentasAnual;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;
import com.norlezo.reportes.model.entity.VentaProductoAnualDetalle;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseActivity for shouldLogin, the progress frame, orientation and navigation helpers;
 * the table views are filled once for each successful response.
 */
public class VentaProductoAnualFelpasActivity extends BaseActivity {

    /**
     * Body of the table, filled in row-major order: for each row, one stock cell followed by one
     * cell per period. Its column count must therefore match the number of header labels.
     */
    private GridLayout mGridLayout;
    /**
     * Vertical scroller of the description column; its watcher copies scrollY to mScrollGrid so
     * the labels stay aligned with their grid rows.
     */
    private ScrollView mScrollLeft;
    private ScrollView mScrollGrid;
    /**
     * Left column with one label per row, plus the TOTAL title when the table fits without
     * vertical scrolling.
     */
    private LinearLayout mLinearDescripcion;
    /**
     * Header row holding one cell for each entry of periodsList.
     */
    private LinearLayout mLinearLayoutPeriod;
    private HorizontalScrollView mHorizontalGridScroll;
    private HorizontalScrollView mHorizontalPeriodScroll;
    private RelativeLayout mRelativeMockAlert;
    private HorizontalScrollView mHorizontalScrollTotal;
    /**
     * Pinned bar of total cells; a cell moves to mGridLayout when the description column is
     * shorter than its scroller.
     */
    private LinearLayout mTotalLayout;
    /**
     * Receives the TOTAL title when the total cells stay pinned in mTotalLayout.
     */
    private LinearLayout mTotalColumn;

    /**
     * Created on first use by the get...Watcher methods and then reused, so
     * removeOnScrollChangedListener receives the same instance that was added.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollLeftWatcher;
    private ViewTreeObserver.OnScrollChangedListener mScrollGridWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollGridWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollPeriodWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollTotalWatcher;

    private List<VentaProductoAnualDetalle> mDetail;
    /**
     * Last entry of the response list; it is taken out of the data rows and drawn separately as
     * the total.
     */
    private VentaProductoAnualDetalle mTotal;

    /**
     * Stays true until a cell tap navigates away; getVentasDetalle and goToStockWithCode clear it
     * before starting the next screen.
     */
    private boolean isFirstTime = true;
    /**
     * Written to and read back from the instance state under the key "FILTER".
     */
    private FilterVentaProductoResumen mFilter;
    /**
     * Header labels: "Stock\n" first, then each period of the first row, rebuilt by
     * createPeriodList.
     */
    private List<String> periodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_anual_felpas);
        setOrientation();
        setupNavigationDrawer();
        // When shouldLogin reports that login is needed, the method returns before any view lookup
        // or request.
        if (shouldLogin()) return;
        mFrameWait = findViewById(R.id.frame_wait);
        mGridLayout = findViewById(R.id.gridLayout);
        mLinearDescripcion = findViewById(R.id.leftColumnLayout);
        mLinearLayoutPeriod = findViewById(R.id.linearLayoutPeriod);
        mScrollGrid = findViewById(R.id.scrollGrid);
        mScrollLeft = findViewById(R.id.scrollLeft);
        mHorizontalGridScroll = findViewById(R.id.horizontalGridScroll);
        mHorizontalPeriodScroll = findViewById(R.id.horizontalPeriodScroll);
        mRelativeMockAlert = findViewById(R.id.relative_mock_alert);
        mHorizontalScrollTotal = findViewById(R.id.horizontalScrollTotal);
        mTotalLayout = findViewById(R.id.TotalLayout);
        mTotalColumn = findViewById(R.id.totalColumn);


        // Starts the asynchronous load; the table is built in the callback, not here.
        getFelpasAnualData();
    }



    private void getFelpasAnualData() {
        // Callback results are moved onto the UI thread with runOnUiThread before any view is
        // touched.
        UserController.getInstance().onSalesByProductFelpasMosquiterasAnual(UserController.getInstance().getUser(),new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                // Only an error that checkErrors flags leads to reLogin. A non-null response whose
                // error checkErrors does not flag is still rendered.
                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                } else {
                    runOnUiThread(() -> {
                        if (response != null) {
                            showGridLayout(response.getReporte_felpas());
                        } else {
                            // A null response is handled like a failure: progress is hidden and
                            // the retry dialog's action goes to the sales screen.
                            hideProgress();
                            DialogHelper.reintentar(VentaProductoAnualFelpasActivity.this, view -> goToSales());
                            if (response != null && !StringHelper.isEmpty(response.getError())) {
                                DialogHelper.showTopToast(VentaProductoAnualFelpasActivity.this, response.getError(), AlertType.ErrorType.getValue());
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                // A request failure takes the same retry path as a null response.
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoAnualFelpasActivity.this, view -> goToSales());
                });
            }
        });
    }


    /**
     * Precondition: mSales is non-empty, because get(0) and the last-index reads throw otherwise,
     * and its last entry is the total row. The list is changed in place: the total entry is
     * removed, so the caller's list no longer holds it afterwards.
     */
    private void showGridLayout(List<VentaProductoAnualDetalle> mSales) {
        mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
        mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
        mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());


        // Header labels come from the first row only. For example, a first row with 13 detail
        // entries gives 14 labels: "Stock\n" plus 13 periods.
        createPeriodList(mSales.get(0).getDetalle());
        createTotal(mSales);
        // createTotal must run before this removal because both use the last index; after it,
        // mSales holds only the data rows.
        mSales.remove((mSales.size() - 1));
        // One column per header label. Every row must have as many detail entries as the first
        // row, or later cells wrap into the wrong columns.
        mGridLayout.setColumnCount(periodsList.size());

        for (int i = 0; i < periodsList.size(); i++) {
            String currentPeriod = periodsList.get(i);
            View frameViewHeader;
            // A "promedio" label, matched ignoring case, is shown as x-bar (x with a combining
            // macron) and gets the average header layout.
            if(currentPeriod.compareToIgnoreCase("promedio") == 0){
                currentPeriod = "x\u0304";
            }
            if (currentPeriod.compareToIgnoreCase("x\u0304") == 0) {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_felpas_prom, null);

            } else {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_felpas_periodo, null);
            }
            TextView txtData = frameViewHeader.findViewById(R.id.txtData);
            // Dashes become line breaks, so a label "A-B" is shown on two lines.
            txtData.setText(currentPeriod.replace("-", "\n"));
            mLinearLayoutPeriod.addView(frameViewHeader);
        }
        String mCurrentList = null;
        boolean isDarkColor = false;

        for (int i = 0; i < mSales.size(); i++) {
            VentaProductoAnualDetalle currentObject = mSales.get(i);

            // mCurrentList is null only on the first pass, so the short-circuit keeps get(i-1)
            // from running with i = 0. After that, a change of listado between neighbouring rows
            // starts a new group.
            if (mCurrentList == null || currentObject.getListado().compareToIgnoreCase(mSales.get(i-1).getListado()) != 0) {
                mCurrentList = currentObject.getListado();
                isDarkColor = !isDarkColor;
            }

            View frameViewCategorie;


            // The label layout depends on listado, compared ignoring case: "color", "Medida", or
            // any other value.
            if (currentObject.getListado().compareToIgnoreCase("color") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_felpas_color, null);
            } else if(currentObject.getListado().compareToIgnoreCase("Medida") == 0){
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_felpas_medida, null);
            }  else {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_felpas_default, null);
            }

            String description = currentObject.getCodigo();

            // An empty code is labelled TOTAL and, like any code equal to "total" ignoring case,
            // switches to the total label layout below.
            if(StringHelper.isEmpty(description)){
                description = "TOTAL";
            }

            if(description.compareToIgnoreCase("total") == 0){
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_felpas_total_general, null);
            }

            // Breaks the label after the marker. For example, code "WS7X 5/8" splits into "" and "
            // 5/8", giving "WS7X" on one line and " 5/8" on the next; any text before the marker
            // is dropped.
            if(description.contains("WS7X")){
                description = "WS7X\n" +  description.split("WS7X")[1];
            }

            TextView txtCompanyTitle = frameViewCategorie.findViewById(R.id.txtData);
            txtCompanyTitle.setText(description);
            mLinearDescripcion.addView(frameViewCategorie);

            View frameViewStock;

            // Unlike the label check, this test needs a non-null code equal to TOTAL, so a row
            // with an empty code gets the total label but a plain stock cell.
            if(currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0){
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_felpas_stock_general, null);
            }
            else {
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_felpas_stock, null);
            }

            TextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);
            // Keeps only the text before the first comma of the formatted stock amount.
            String stockValue = StringHelper.formatAmount(String.valueOf(currentObject.getStock())).split(",")[0];
            txtDataChildStock.setText(stockValue);
            mGridLayout.addView(frameViewStock);
            // The click handler reads this "listado_codigo" tag; a tag containing x-bar or
            // lowercase "promedio" makes the tap do nothing.
            frameViewStock.setTag(currentObject.getListado() + "_" + currentObject.getCodigo());

            frameViewStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectData = v.getTag().toString();
                    if(!selectData.contains("x\u0304") && !selectData.contains("promedio")){
                        showProgress();
                        goToStockWithCode(selectData);
                    }
                }
            });


            // Adds one cell per detail entry after the stock cell, so each row spans 1 +
            // detail-count columns.
            for (int j = 0; j < currentObject.getDetalle().size(); j++) {
                DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);

                View frameViewSales;


                // The layout is chosen in this order: the TOTAL row first, then any MEDIDA row or
                // the last column, otherwise the plain sales layout. For example, with 13 entries,
                // j = 12 takes the average-style layout.
                if(currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0){
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_felpas_promedio_general, null);
                }
                else if(currentObject.getListado().compareToIgnoreCase("MEDIDA") == 0 || j == currentObject.getDetalle().size() -1){
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_felpas_promedio_ventas, null);
                }

                else {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_felpas_ventas, null);
                }

                TextView txtDataChild;

                txtDataChild = frameViewSales.findViewById(R.id.txtData);

                txtDataChild.setText(StringHelper.formatAmountWithOutDecimals(currentDetail.getVentas()));
                mGridLayout.addView(frameViewSales);
                // setFrameViewSalesClickListener sends this "listado_periodo" tag as
                // KEY_VENTAS_PERIODO; a periodo containing lowercase "promedio" makes the cell
                // ignore taps.
                frameViewSales.setTag(currentObject.getListado() + "_" + currentDetail.getPeriodo());


                setFrameViewSalesClickListener(frameViewSales);
            }
        }

        // The total row is built in the pinned bar first; changeTotalLocation may later move each
        // of its cells into the grid.
        View frameViewTotalStock = getLayoutInflater().inflate(R.layout.item_anual_felpas_stock_general, null);
        CustomTextView txtStockTotal = frameViewTotalStock.findViewById(R.id.txtData);
        txtStockTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getStock()));
        mTotalLayout.addView(frameViewTotalStock);
        changeTotalLocation(mTotalLayout, frameViewTotalStock, mGridLayout, frameViewTotalStock);


        for (int i = 0; i < mTotal.getDetalle().size(); i++) {

            View frameViewTotalVentas = getLayoutInflater().inflate(R.layout.item_anual_felpas_promedio_general, null);
            CustomTextView txtVentasTotal = frameViewTotalVentas.findViewById(R.id.txtData);

            txtVentasTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getVentas()));
            mTotalLayout.addView(frameViewTotalVentas);
            // Total cells are tagged with the bare periodo, with no listado prefix.
            frameViewTotalVentas.setTag(mTotal.getDetalle().get(i).getPeriodo());
            setFrameViewSalesClickListener(frameViewTotalVentas);
            changeTotalLocation(mTotalLayout, frameViewTotalVentas, mGridLayout, frameViewTotalVentas);

        }


        // Posted after every changeTotalLocation check, so the title ends up on the same side as
        // the total cells.
        addTotalTitle(mSales, mTotal);

        // Progress is hidden at this point, while the total placement still runs later from the
        // posted tasks.
        hideProgress();


    }


    /**
     * Callers pass the same view as viewRemoved and viewAdded. post moves the height check to a
     * later turn of the UI thread, after the rows above were added. When the description column is
     * shorter than its scroller, the cell moves from the pinned bar to the end of the grid;
     * otherwise it stays pinned.
     */
    private void changeTotalLocation(LinearLayout removedFrom,View viewRemoved, GridLayout addedTo, View viewAdded){

        mLinearDescripcion.post(() -> {
            int recyclerHeight = mLinearDescripcion.getHeight();
            int scrollHeight = mScrollLeft.getHeight();
            if (recyclerHeight < scrollHeight) {
                // The removal must come first: a View can have only one parent, and addView throws
                // if the view still has one.
                removedFrom.removeView(viewRemoved);
                addedTo.addView(viewAdded);
            }
        });
    }


    /**
     * Puts the TOTAL title at the bottom of the description column when the table fits without
     * scrolling, or in mTotalColumn next to the pinned bar otherwise. The posted
     * changeTotalLocation tasks only add views to the grid, so this check compares the same
     * heights they did.
     */
    private void addTotalTitle(List<VentaProductoAnualDetalle> mSales, VentaProductoAnualDetalle total) {
        View frameViewTotal = getLayoutInflater().inflate(R.layout.item_anual_felpas_total_general, null);
        CustomTextView txtTotalTitle = frameViewTotal.findViewById(R.id.txtData);
        txtTotalTitle.setText(getResources().getText(R.string.total));

        mLinearDescripcion.post(() -> {
            int LinearDescripcionHeight = mLinearDescripcion.getHeight();
            int scrollHeight = mScrollLeft.getHeight();

            if (LinearDescripcionHeight < scrollHeight) {
                mLinearDescripcion.addView(frameViewTotal);
                mTotalColumn.removeView(frameViewTotal);
            }else {
                if(mSales.contains(total)){
                    int position = mSales.indexOf(total);
                    mSales.remove(position);

                }
                mTotalColumn.addView(frameViewTotal);
            }
        });
    }


    /**
     * Shared by the grid's sales cells and the pinned total cells; the view's tag is the only data
     * passed on.
     */
    private void setFrameViewSalesClickListener(View frameViewSales) {
        frameViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showProgress runs only when a navigation follows, so clicks on average cells
                // do not show it. onResume hides it only after a navigation has cleared isFirstTime.
                String selectData = v.getTag().toString();
                if(!selectData.contains("x\u0304") && !selectData.contains("promedio")){
                    showProgress();
                    getVentasDetalle(selectData);

                }
            }
        });
    }


    /**
     * Opens the felpa sales detail with KEY_CALL_API set, the type taken from R.string.felpa, and
     * the tapped tag as KEY_VENTAS_PERIODO. isFirstTime is cleared first so that onResume hides
     * the progress shown by the tap.
     */
    private void getVentasDetalle(String data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_CALL_API", true);
        bundle.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.felpa));
        bundle.putString("KEY_VENTAS_PERIODO", data);
        isFirstTime = false;
        IntentHelper.goToSalesByProductDetailFelpas(this,bundle);
    }


    /**
     * Opens the stock screen with a fixed KEY_CATEGORIE_FILTERED value as the only entry in its
     * bundle.
     */
    private void goToStockWithCode(String code){
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CATEGORIE_FILTERED", "361 - Felpas");
        isFirstTime = false;
        IntentHelper.goToStock(this,bundle);
    }

    /**
     * Replaces periodsList instead of appending to it, so a rebuild does not duplicate headers;
     * the "Stock\n" entry sits above the stock cell that starts each row.
     */
    public void createPeriodList(List<DetalleVentasAnual> list){
        periodsList = new ArrayList<>();
        periodsList.add("Stock\n");
        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    private void createTotal(List<VentaProductoAnualDetalle> list){
        // Reads the last entry without removing it; showGridLayout removes it afterwards.
        mTotal = list.get(list.size() - 1);
    }

    /**
     * Copies the left column's scrollY to the grid. The grid's watcher is detached around scrollTo
     * and re-added as the same cached instance, so it is not registered while the move is applied.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollLeftWatcher() {
        if (mScrollLeftWatcher == null) {
            mScrollLeftWatcher = new ViewTreeObserver.OnScrollChangedListener() {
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
     * Mirror of getScrollLeftWatcher: copies the grid's scrollY to the left column, with the left
     * column's watcher detached during the move.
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
     * Horizontal sync from the grid: its scrollX is copied to the header row and to the total bar,
     * each with its own watcher detached around its scrollTo.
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


                    mHorizontalScrollTotal.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                    mHorizontalScrollTotal.scrollTo(scrollX, 0);
                    mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());


                }
            };
        }
        return mHorizontalScrollGridWatcher;
    }

    /**
     * Copies the header row's scrollX to the grid and the total bar, so all three scrollers share
     * one offset whichever one is dragged.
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


                    mHorizontalScrollTotal.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                    mHorizontalScrollTotal.scrollTo(scrollX, 0);
                    mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());


                }
            };
        }
        return mHorizontalScrollPeriodWatcher;
    }

    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTotalWatcher() {
        if (mHorizontalScrollTotalWatcher == null) {
            mHorizontalScrollTotalWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // This watcher takes its offset from mHorizontalScrollTotal and applies it to
                    // the other two views.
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
     * Finishes the activity directly without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate leaves the progress state untouched; the load callback
        // hides the progress itself.
        if (!isFirstTime) {
            hideProgress();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation item is offered only on tablets; on other devices the menu stays empty,
        // though the method still returns true.
        if (ResourcesHelper.isTablet(this))
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_orientation) {
            // Toggles the stored orientation: 1 becomes 2, and any other stored value, including
            // 2, becomes 1.
            int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
            changeOrientation((selectedOrientation == 1) ? 2 : 1);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when there is no filter; onRestoreInstanceState then reads null for
        // the key.
        if (mFilter != null) {
            outState.putParcelable("FILTER", mFilter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
    }
}
