/*
 * Shows an annual sales-by-product report as a frozen-pane table: a header row of periods, a left
 * description column, a grid of stock and sales cells, and a totals strip. The report is fetched
 * for the current user, and showGridLayout builds every cell from it on the UI thread. The last
 * report entry is treated as the grand total and drawn apart from the other rows. Posted checks
 * then move total cells into the grid when the left column is shorter than its scroll area. Scroll
 * listeners keep the panes aligned, and tapping a cell opens either a per-period summary or the
 * stock screen.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds view references plus selection and scroll state; nothing is drawn until the report request
 * succeeds and showGridLayout runs.
 */
public class VentaProductoAnualBlackoutActivity extends BaseActivity {
    private GridLayout mGridLayout;
    private LinearLayout mLinearDescripcion;
    private LinearLayout mLinearLayoutPeriod;
    private ScrollView mScrollGrid;
    private ScrollView mScrollLeft;
    /**
     * The scroll watchers are created lazily by their getters and cached, so the same instance can
     * be removed and re-added while another pane is being synced.
     */
    private OnScrollChangedListener mScrollGridWatcher;
    private OnScrollChangedListener mScrollLeftWatcher;
    private HorizontalScrollView mHorizontalGridScroll;
    private HorizontalScrollView mHorizontalPeriodScroll;
    private OnScrollChangedListener mHorizontalScrollGridWatcher;
    private OnScrollChangedListener mHorizontalScrollPeriodWatcher;
    /**
     * Header labels: "Stock\n" first, then one entry per period; its size is the grid's column
     * count.
     */
    private List<String> periodsList;
    private FilterVentaProductoResumen mFilter;
    private RelativeLayout mRelativeMockAlert;
    private HorizontalScrollView mHorizontalScrollTotal;
    private OnScrollChangedListener mHorizontalScrollTotalWatcher;
    private LinearLayout mTotalLayout;
    private LinearLayout mTotalColumn;
    /**
     * Filled from a tapped sales cell's tag, split on " - ", and sent to the summary screen.
     */
    private String mSelectPeriod;
    private String mSelectCode;
    /**
     * Last element of the report list, drawn in the totals strip instead of as a grid row.
     */
    private VentaProductoAnualDetalle mTotal;
    /**
     * Set to false once the stock screen is opened, so onResume hides the progress shown by the
     * stock click.
     */
    private boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before the login check so the list is never null even when onCreate returns
        // early.
        periodsList = new ArrayList<>();
        setContentView(R.layout.activity_venta_producto_anual_blackout);
        setOrientation();
        setupNavigationDrawer();
        // When a login is required the method returns before any view lookup or request, leaving
        // the layout empty.
        if (shouldLogin()) {
            return;
        }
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

        getAnualData();
    }

    /**
     * Sends the annual report request for the current user; the callbacks may arrive off the UI
     * thread, so all view work is posted through runOnUiThread.
     */
    private void getAnualData() {
        UserController.getInstance().onSalesByProductBlackOutAnual(UserController.getInstance().getUser(), new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                // Errors that checkErrors flags trigger reLogin before any UI work; a null
                // response skips this check.
                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }
                runOnUiThread(() -> {
                    // An empty error string means success; a null response falls through both
                    // branches, so no grid, toast or progress change happens.
                    if (response != null && StringHelper.isEmpty(response.getError())) {
                        showGridLayout(response.getReporte());
                    } else if (response != null) {
                        DialogHelper.showTopToast(VentaProductoAnualBlackoutActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                // On a network failure the progress is hidden and a retry dialog is shown whose
                // action goes to goToSales.
                VentaProductoAnualBlackoutActivity.this.runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoAnualBlackoutActivity.this, v -> goToSales());
                });
            }
        });
    }

    /**
     * Precondition: the list is non-empty, its first element's detail defines the periods, and its
     * last element is the grand total. Example: with 3 periods the column count is 4, and each row
     * adds one stock cell plus 3 sales cells, so the GridLayout wraps to a new row after every
     * fourth cell.
     */
    private void showGridLayout(List<VentaProductoAnualDetalle> mSales) {

        // Listeners are attached only here, so pane syncing starts once data is drawn.
        mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
        mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
        mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());

        // Must run before setColumnCount, which reads the list size.
        createPeriodList(mSales.get(0).getDetalle());
        createTotal(mSales);
        mGridLayout.setColumnCount(periodsList.size());
        for (int i = 0; i < periodsList.size(); i++) {

            String currentPeriod = periodsList.get(i);
            // The "promedio" period is shown as x with a combining macron and uses the average
            // header layout instead of the period layout.
            if (currentPeriod.compareToIgnoreCase("promedio") == 0)
                currentPeriod = "x\u0304";
            View frameViewHeader;

            if (currentPeriod.compareToIgnoreCase("x\u0304") == 0)
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_blackout_prom, null);
            else
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_blackout_periodo, null);

            CustomTextView txtData = frameViewHeader.findViewById(R.id.txtData);
            // Dashes become line breaks, so a label "A-B" is drawn on two lines.
            txtData.setText(currentPeriod.replace("-", "\n"));
            mLinearLayoutPeriod.addView(frameViewHeader);
        }
        String mCurrentList = null;
        boolean isDarkColor = false;
        // Stops one short of the end because the last element is the total, drawn later in the
        // totals strip.
        for (int i = 0; i < mSales.size() - 1; i++) {

            VentaProductoAnualDetalle currentObject = mSales.get(i);

            // On the first pass mCurrentList is null, so the short-circuit keeps index i - 1 from
            // being read at i = 0.
            if (mCurrentList == null
                    || currentObject.getListado().compareToIgnoreCase(mSales.get(i - 1).getListado()) != 0) {
                mCurrentList = currentObject.getListado();
                isDarkColor = !isDarkColor;
            }
            View frameViewCategorie;

            // The row label layout depends on the listing type, compared case-insensitively:
            // "color", "Medida" or a default.
            if (currentObject.getListado().compareToIgnoreCase("color") == 0)
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_blackout_color, null);
            else if (currentObject.getListado().compareToIgnoreCase("Medida") == 0)
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_blackout_medida, null);
            else
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_blackout_default, null);

            String description = currentObject.getCodigo();

            // An empty code is shown as "TOTAL" and replaces the layout chosen above with the
            // total layout.
            if (StringHelper.isEmpty(description))
                description = "TOTAL";
            if (description.compareToIgnoreCase("total") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_blackout_total_general, null);
            }

            CustomTextView txtCompanyTitle = frameViewCategorie.findViewById(R.id.txtData);
            txtCompanyTitle.setText(description);
            mLinearDescripcion.addView(frameViewCategorie);

            View frameViewStock;
            // This test uses the raw code, so a row with an empty code shows the TOTAL label but
            // still gets the normal stock cell.
            if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0)
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_blackout_stock_general, null);
            else
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_blackout_stock, null);
            CustomTextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);
            // Keeps only the text before the first comma of the formatted amount; if formatting
            // gave "1.234,50" the cell would show "1.234".
            String stockValue = StringHelper.formatAmount(String.valueOf(currentObject.getStock())).split(",")[0];
            txtDataChildStock.setText(stockValue);
            mGridLayout.addView(frameViewStock);
            // The stock tag is category and code joined by "_"; the click handler checks it for
            // the average markers.
            frameViewStock.setTag(currentObject.getCategoria() + "_" + currentObject.getCodigo());
            frameViewStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Progress is shown here and hidden in onResume when the user returns from the
                    // stock screen.
                    showProgress();
                    String selectData = v.getTag().toString();
                    if (!selectData.contains("x\u0304") && !selectData.contains("promedio"))
                        goToStockWithCode(selectData);
                }
            });

            for (int j = 0; j < currentObject.getDetalle().size(); j++) {

                DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);
                View frameViewSales;

                // TOTAL rows use the general layout; "MEDIDA" rows and the last column of any row
                // use the average layout; every other cell is a plain sales cell.
                if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0)
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_blackout_promedio_general, null);
                else if (currentObject.getListado().compareToIgnoreCase("MEDIDA") == 0 || j == currentObject.getDetalle().size() - 1)
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_blackout_promedio_ventas, null);
                else
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_blackout_ventas, null);

                CustomTextView txtDataChild = frameViewSales.findViewById(R.id.txtData);
                txtDataChild.setText(StringHelper.formatAmountWithOutDecimals(currentDetail.getVentas()));
                mGridLayout.addView(frameViewSales);
                // Only "codigo" listings carry the code in the tag. For example, period "P1" and
                // code "C9" give "P1 - C9", which the click handler splits back into period and
                // code.
                if (currentObject.getListado().compareToIgnoreCase("codigo") == 0) {
                    frameViewSales.setTag(currentDetail.getPeriodo() + " - " + currentObject.getCodigo());
                } else
                    frameViewSales.setTag(currentDetail.getPeriodo());
                setFrameViewSalesClickListener(frameViewSales);

            }

        }


        // The totals strip starts with the stock total and then adds one cell per period of
        // mTotal, in the same order as the grid columns.
        View frameViewTotalStock = getLayoutInflater().inflate(R.layout.item_anual_blackout_promedio_general, null);
        CustomTextView txtStockTotal = frameViewTotalStock.findViewById(R.id.txtData);
        txtStockTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getStock()));
        mTotalLayout.addView(frameViewTotalStock);
        // The same view is passed as both the removed and the added view, so it is either left in
        // the strip or moved into the grid.
        changeTotalLocation(mTotalLayout, frameViewTotalStock, mGridLayout, frameViewTotalStock);
        for (int i = 0; i < mTotal.getDetalle().size(); i++) {

            View frameViewTotalVentas = getLayoutInflater().inflate(R.layout.item_anual_blackout_promedio_general, null);
            CustomTextView txtVentasTotal = frameViewTotalVentas.findViewById(R.id.txtData);
            txtVentasTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getVentas()));
            mTotalLayout.addView(frameViewTotalVentas);
            frameViewTotalVentas.setTag(mTotal.getDetalle().get(i).getPeriodo());
            setFrameViewSalesClickListener(frameViewTotalVentas);
            changeTotalLocation(mTotalLayout, frameViewTotalVentas, mGridLayout, frameViewTotalVentas);
        }
        // Runs after all cells are added, so its posted height check sees the same layout as the
        // cell moves.
        addTotalTitle(mSales, mTotal);

        hideProgress();
    }

    // Moves the total cell into the grid when the left column does not fill the scroll area
    private void changeTotalLocation(LinearLayout removedFrom, View viewRemoved, GridLayout addedTo, View viewAdded) {
        // Posting defers the check until after layout, when heights are measured. If the left
        // column is shorter than its scroll view, the cell leaves the totals strip and is appended
        // to the grid, where it lands in the row after the data. Posts run in the order queued,
        // which keeps stock-then-periods order and fills exactly one grid row.
        mLinearDescripcion.post(() -> {
            int recyclerHeight = mLinearDescripcion.getHeight();
            int scrollHeight = mScrollLeft.getHeight();
            if (recyclerHeight < scrollHeight) {
                removedFrom.removeView(viewRemoved);
                addedTo.addView(viewAdded);
            }
        });

    }

    /**
     * Uses the same height test as changeTotalLocation, so the TOTAL label goes where the total
     * cells go: into the left column when it is short, otherwise into the separate total column.
     */
    private void addTotalTitle(List<VentaProductoAnualDetalle> mSales, VentaProductoAnualDetalle total) {
        View frameViewTotal = getLayoutInflater().inflate(R.layout.item_anual_blackout_total_general, null);
        CustomTextView txtTotalTitle = frameViewTotal.findViewById(R.id.txtData);

        txtTotalTitle.setText(getResources().getText(R.string.total));
        mLinearDescripcion.post(() -> {
            int LinearDescripcionHeight = mLinearDescripcion.getHeight();
            int scrollHeight = mScrollLeft.getHeight();
            if (LinearDescripcionHeight < scrollHeight) {
                mLinearDescripcion.addView(frameViewTotal);
                mTotalColumn.removeView(frameViewTotal);
            } else {
                // Removes the total entry from the caller's list; it is the same object
                // createTotal took from the end of that list.
                if (mSales.contains(total)) {
                    int position = mSales.indexOf(total);
                    mSales.remove(position);
                }
                mTotalColumn.addView(frameViewTotal);
            }
        });
    }

    /**
     * Reads the tag on each tap, so cells made in either the grid or the totals strip share one
     * handler.
     */
    private void setFrameViewSalesClickListener(View frameViewSales) {
        frameViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null tag keeps the previous selection, which is then used again below.
                if (v.getTag() != null) {
                    String[] tagParts = v.getTag().toString().split(" - ");
                    mSelectPeriod = tagParts[0];

                    if (tagParts.length >= 2)
                        mSelectCode = tagParts[1];
                    else
                        mSelectCode = Constantes.EMPTY;
                }

                // Cells in the average column do not navigate; other cells pass period and code to
                // the summary screen through the bundle.
                if (mSelectPeriod.compareToIgnoreCase("x\u0304\n") != 0 && mSelectPeriod.compareToIgnoreCase("promedio") != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_VENTAS_PERIODO", mSelectPeriod);
                    bundle.putString("KEY_CODIGO_PRODUCTO", mSelectCode);

                    IntentHelper.goToSalesByProductBlackoutResumen(VentaProductoAnualBlackoutActivity.this, bundle);
                }
            }
        });
    }

    /**
     * Marks the activity as left so onResume hides the progress; the bundle always carries the
     * fixed product pattern "BO%".
     */
    private void goToStockWithCode(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CODIGO_PRODUCTO", "BO%");
        isFirstTime = false;
        IntentHelper.goToStock(this, bundle);
    }

    /**
     * Replaces the list on each call. Example: a detail list of 12 periods gives 13 entries,
     * "Stock\n" first.
     */
    public void createPeriodList(List<DetalleVentasAnual> list) {
        periodsList = new ArrayList<>();
        periodsList.add("Stock\n");
        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    /**
     * Takes the last entry as the total; an empty list throws IndexOutOfBoundsException.
     */
    private void createTotal(List<VentaProductoAnualDetalle> list) {
        mTotal = list.get(list.size() - 1);
    }

    /**
     * Copies the left column's vertical offset to the grid. The grid's watcher is removed during
     * scrollTo so it does not copy the offset back and loop.
     */
    private OnScrollChangedListener getScrollLeftWatcher() {
        if (mScrollLeftWatcher == null) {
            mScrollLeftWatcher = new OnScrollChangedListener() {
                public void onScrollChanged() {
                    int scrollY = mScrollLeft.getScrollY(); // For ScrollView
                    mScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getScrollGridWatcher());
                    mScrollGrid.scrollTo(0, scrollY);
                    mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
                }
            };
        }
        return mScrollLeftWatcher;
    }

    /**
     * Mirror of the left watcher: the grid's vertical offset is copied to the left column with
     * that column's watcher detached.
     */
    private OnScrollChangedListener getScrollGridWatcher() {
        if (mScrollGridWatcher == null) {
            mScrollGridWatcher = new OnScrollChangedListener() {
                public void onScrollChanged() {
                    int scrollY = mScrollGrid.getScrollY(); // For ScrollView
                    mScrollLeft.getViewTreeObserver().removeOnScrollChangedListener(getScrollLeftWatcher());
                    mScrollLeft.scrollTo(0, scrollY);
                    mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
                }
            };
        }
        return mScrollGridWatcher;
    }

    /**
     * Copies the grid's horizontal offset to both the period header and the totals strip,
     * detaching each one's watcher around its scrollTo.
     */
    private OnScrollChangedListener getHorizontalScrollGridWatcher() {
        if (mHorizontalScrollGridWatcher == null) {
            mHorizontalScrollGridWatcher = new OnScrollChangedListener() {
                public void onScrollChanged() {
                    int scrollX = mHorizontalGridScroll.getScrollX(); // For HorizontalScrollView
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
     * Horizontal scrolling of the period header drives the grid and the totals strip the same way.
     */
    private OnScrollChangedListener getHorizontalScrollPeriodWatcher() {
        if (mHorizontalScrollPeriodWatcher == null) {
            mHorizontalScrollPeriodWatcher = new OnScrollChangedListener() {
                public void onScrollChanged() {
                    int scrollX = mHorizontalPeriodScroll.getScrollX(); // For HorizontalScrollView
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

    private OnScrollChangedListener getHorizontalScrollTotalWatcher() {
        if (mHorizontalScrollTotalWatcher == null) {
            mHorizontalScrollTotalWatcher = new OnScrollChangedListener() {
                public void onScrollChanged() {
                    // Reads the total strip's horizontal position and copies it to the period
                    // header and the grid.
                    int scrollX = mHorizontalScrollTotal.getScrollX(); // For HorizontalScrollView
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

    @Override
    public void onBackPressed() {
        // Back closes only this activity and does not call the base implementation.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstTime)
            hideProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (ResourcesHelper.isTablet(this))
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_orientation) {
            // The stored orientation is read as a long and toggled: 1 becomes 2, and any other
            // value becomes 1.
            int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
            changeOrientation(selectedOrientation == 1 ? 2 : 1);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
