/*
 * Builds an annual sales grid for one product category from a single server report, reached
 * through UserController. The response rows are split into a description column, a grid of one
 * stock cell plus one sales cell per period, and a total row that stays pinned or joins the grid
 * depending on whether the column needs to scroll. Scroll listeners keep the left column, the
 * period header, the grid and the total strip at the same offsets. Tapping a cell opens a detail
 * or stock screen and clears isFirstTime, so onResume hides the progress shown on that tap.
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

public class VentaProductoAnualMosquiterasActivity extends BaseActivity {

    private ScrollView mScrollGrid, mScrollLeft;
    /**
     * Each watcher is built once and cached so that the exact same instance can be removed and
     * re-added around programmatic scrolls.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollLeftWatcher, mScrollGridWatcher, mHorizontalScrollPeriodWatcher, mHorizontalScrollGridWatcher, mHorizontalScrollTotalWatcher;
    private GridLayout mGridLayout;
    private LinearLayout mLinearLayoutPeriod, mLinearDescripcion, mTotalColumn, mTotalLayout;
    private HorizontalScrollView mHorizontalPeriodScroll, mHorizontalGridScroll, mHorizontalScrollTotal;
    private RelativeLayout mRelativeMockAlert;
    /**
     * Stays true until a tap navigates away; onResume checks it to hide the progress shown on that
     * tap.
     */
    private boolean isFirstTime = true;
    private FilterVentaProductoResumen mFilter;
    private List<VentaProductoAnualDetalle> mDetail;
    /**
     * Last row of the report, captured by createTotal before showGridLayout drops it from the
     * list.
     */
    private VentaProductoAnualDetalle mTotal;
    /**
     * Column headers: a leading stock header followed by the periods of the first report row, so
     * its size is also the grid's column count.
     */
    private List<String> periodsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_anual_mosquiteras);
        // Runs after setContentView so the drawer can find its views; if shouldLogin returns true,
        // no view is bound and no request is sent.
        setOrientation();
        setupNavigationDrawer();
        if (shouldLogin())
            return;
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

        // The report is loaded only here, so each new instance of the screen triggers exactly one
        // request.
        getMosquiterasAnualData();
    }

    private void getMosquiterasAnualData() {

        // The callbacks below may arrive off the main thread; every view change is wrapped in
        // runOnUiThread.
        UserController.getInstance().onSalesByProductFelpasMosquiterasAnual(UserController.getInstance().getUser(), new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(final SalesByProductAnualResponse response, int statusCode) {

                if (response != null) {
                    // When checkErrors accepts the error field, reLogin is called and no grid is
                    // built.
                    if (checkErrors(response.getError())) {
                        reLogin();
                        return;
                    }
                }
                runOnUiThread(() -> {
                    if (response != null) {
                        // A non-null response always goes to the grid; the progress indicator is
                        // then hidden at the end of showGridLayout.
                        showGridLayout(response.getReporte_telas_mosquiteras());
                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError())) {
                            DialogHelper.showTopToast(VentaProductoAnualMosquiterasActivity.this, response.getError(), AlertType.ErrorType.getValue());
                        }
                    }
                });
            }

            @Override
            public void onFailure(final IOException e, int statusCode) {
                VentaProductoAnualMosquiterasActivity.this.runOnUiThread(() -> {
                    // On a network failure the progress is hidden and the retry dialog's action
                    // goes to the sales screen instead of repeating this request.
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoAnualMosquiterasActivity.this, v -> goToSales());
                });
            }
        });
    }

    /**
     * Expects a non-empty list whose last entry is the total row; it mutates that list by removing
     * the total. Every row is assumed to have as many details as the first, because GridLayout
     * wraps cells purely by column count.
     */
    private void showGridLayout(final List<VentaProductoAnualDetalle> mSales) {

        // Attaching the watchers here, before any cell is added, links the five scroll views only
        // after the data has arrived.
        mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
        mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
        mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());
        createPeriodList(mSales.get(0).getDetalle());
        createTotal(mSales);
        // The total row is removed after createTotal has kept it, so the loops below draw only the
        // ordinary rows and the total is drawn separately.
        mSales.remove(mSales.size() - 1);
        // One stock column plus one per period: with 12 periods plus an average, that is 14
        // columns, and each row adds exactly 14 cells.
        mGridLayout.setColumnCount(periodsList.size());

        for (int i = 0; i < periodsList.size(); i++) {
            String currentPeriod = periodsList.get(i);
            // The average column is labelled with x and a combining macron (x̄); the test below
            // then selects the average header style for it.
            if (currentPeriod.compareToIgnoreCase("promedio") == 0) {
                currentPeriod = "x\u0304";
            }

            View frameViewHeader;
            if (currentPeriod.compareToIgnoreCase("x\u0304") == 0) {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_felpas_prom, null);
            } else {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_felpas_periodo, null);
            }

            TextView txtData = frameViewHeader.findViewById(R.id.txtData);
            // A period label such as "A-B" is shown on two lines.
            txtData.setText(currentPeriod.replace("-", "\n"));

            mLinearLayoutPeriod.addView(frameViewHeader);
        }

        String mCurrentList = null;
        boolean isDarkColor = false;
        for (int i = 0; i < mSales.size(); i++) {
            // mCurrentList is null only on the first pass, so the short-circuit keeps get(i - 1)
            // from being reached with i = 0; after that the test fires whenever listado differs
            // from the previous row's.
            VentaProductoAnualDetalle currentObject = mSales.get(i);

            //CAMBIO ENTRE CUALES CODIGOS SE DEBE USAR COLOR
            if (mCurrentList == null || currentObject.getListado().compareToIgnoreCase(mSales.get(i - 1).getListado()) != 0) {
                mCurrentList = currentObject.getListado();
                isDarkColor = !isDarkColor;
            }

            //DESCRIPCION
            View frameViewCategorie;
            // The description style follows listado, compared ignoring case: "color", "Medida" or
            // any other value.
            if (currentObject.getListado().compareToIgnoreCase("color") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_felpas_color, null);
            } else if (currentObject.getListado().compareToIgnoreCase("Medida") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_felpas_medida, null);
            } else {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_felpas_default, null);
            }

            // An empty codigo is labelled TOTAL, and the next test then swaps in the total layout,
            // overriding the listado choice.
            String description = currentObject.getCodigo();
            if (StringHelper.isEmpty(description)) {
                description = "TOTAL";
            }
            if (description.compareToIgnoreCase("total") == 0)
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_felpas_total_general, null);

            // The text is split at the marker and everything before it is dropped: "WS7X120"
            // splits into "" and "120" and is shown as "WS7X" above "120".
            if (description.contains("WS7X")) {
                String ws7X = "WS7X";
                String[] parts = description.split(ws7X);
                description = ws7X + "\n" + parts[1];
            }
            // Same split as above for "AWM"; it runs after the WS7X step, on its result.
            if (description.contains("AWM")) {
                String awm = "AWM";
                String[] parts = description.split(awm);
                description = awm + "\n" + parts[1];
            }

            TextView txtCompanyTitle = frameViewCategorie.findViewById(R.id.txtData);
            txtCompanyTitle.setText(description);
            mLinearDescripcion.addView(frameViewCategorie);

            // VENTAS STOCK
            View frameViewStock;
            // This tests the raw codigo, not the description, so a row whose empty codigo was
            // labelled TOTAL above still gets the plain stock style here.
            if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0) {
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_felpas_stock_general, null);
            } else {
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_felpas_stock, null);
            }
            TextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);


            // Only the text before the first comma of the formatted amount is kept.
            String stockValue = StringHelper.formatAmount(String.valueOf(currentObject.getStock())).split(",")[0];
            txtDataChildStock.setText(stockValue);
            mGridLayout.addView(frameViewStock);
            // The tag is listado and codigo joined by "_", for example "Color_ABC"; the click
            // handler reads it back.
            frameViewStock.setTag(currentObject.getListado() + "_" + currentObject.getCodigo());

            frameViewStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Progress is shown on every tap, before the average check, while navigation
                    // happens only when the tag mentions neither x̄ nor "promedio".
                    showProgress();
                    String selectData = v.getTag().toString();

                    if (!selectData.contains("x\u0304") && !selectData.contains("promedio")) {
                        goToStockWithCode(selectData);
                    }
                }
            });

            // VENTAS PERIODO
            for (int j = 0; j < currentObject.getDetalle().size(); j++) {

                DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);
                View frameViewSales;
                // Total rows get the general style; non-MEDIDA rows use the average style only for
                // their last cell (the average column); MEDIDA rows use it for every cell.
                if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_felpas_promedio_general, null);
                } else if (currentObject.getListado().compareToIgnoreCase("MEDIDA") != 0) {
                    if (j == currentObject.getDetalle().size() - 1) {
                        frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_felpas_promedio_ventas, null);
                    } else {
                        frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_felpas_ventas, null);
                    }
                } else {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_felpas_promedio_ventas, null);
                }
                TextView txtDataChild = frameViewSales.findViewById(R.id.txtData);
                txtDataChild.setText(StringHelper.formatAmountWithOutDecimals(currentDetail.getVentas()));
                mGridLayout.addView(frameViewSales);
                // The tag joins listado and periodo, so a cell in the average column carries
                // "promedio" in its tag only if the period itself is named that way; the click
                // filter uses case-sensitive contains.
                frameViewSales.setTag(currentObject.getListado() + "_" + currentDetail.getPeriodo());

                setFrameViewSalesClickListener(frameViewSales);

            }
        }

        // The total stock and sales cells first go into mTotalLayout, a strip that scrolls
        // sideways with the grid and stays below it.
        View frameViewTotalStock = getLayoutInflater().inflate(R.layout.item_anual_felpas_stock_general, null);
        CustomTextView txtStockTotal = frameViewTotalStock.findViewById(R.id.txtData);
        txtStockTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getStock()));
        mTotalLayout.addView(frameViewTotalStock);

        // The same view is passed as both the removed and the added view, so it moves from the
        // strip into the grid when the rows fit.
        changeTotalLocation(mTotalLayout, frameViewTotalStock, mGridLayout, frameViewTotalStock);

        for (int i = 0; i < mTotal.getDetalle().size(); i++) {
            View frameViewTotalVentas = getLayoutInflater().inflate(R.layout.item_anual_felpas_promedio_general, null);
            CustomTextView txtVentasTotal = frameViewTotalVentas.findViewById(R.id.txtData);
            txtVentasTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getVentas()));
            mTotalLayout.addView(frameViewTotalVentas);
            // Unlike grid cells, total cells are tagged with the period alone, with no listado
            // prefix.
            frameViewTotalVentas.setTag(mTotal.getDetalle().get(i).getPeriodo());
            setFrameViewSalesClickListener(frameViewTotalVentas);
            changeTotalLocation(mTotalLayout, frameViewTotalVentas, mGridLayout, frameViewTotalVentas);
        }

        // Runs last so that its posted height check is queued after those of changeTotalLocation.
        addTotalTitle(mSales, mTotal);
        hideProgress();


    }

    /**
     * The check is posted to run after the views added here have had a chance to be laid out. If
     * the description column is shorter than its scroll viewport (say 600 px against 900 px),
     * nothing scrolls, so the cell moves into the grid right below the last row; otherwise it
     * stays in the pinned strip.
     */
    private void changeTotalLocation(LinearLayout removedFrom, View viewRemoved, GridLayout addedTo, View viewAdded) {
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
     * Applies the same height test to the TOTAL label: when the rows fit, it goes at the end of
     * the description column beside the total cells that joined the grid; when they don't, it goes
     * in mTotalColumn next to the pinned strip.
     */
    private void addTotalTitle(final List<VentaProductoAnualDetalle> mSales, final VentaProductoAnualDetalle total) {
        View frameViewTotal = getLayoutInflater().inflate(R.layout.item_anual_felpas_total_general, null);
        CustomTextView txtTotalTitle = frameViewTotal.findViewById(R.id.txtData);
        txtTotalTitle.setText(getResources().getText(R.string.total));

        mLinearDescripcion.post(() -> {
            int LinearDescripcionHeight = mLinearDescripcion.getHeight();
            int scrollHeight = mScrollLeft.getHeight();
            if (LinearDescripcionHeight < scrollHeight) {
                mLinearDescripcion.addView(frameViewTotal);
                mTotalColumn.removeView(frameViewTotal);
            } else {
                // The total is dropped from the list only if it is still in it; the check guards
                // indexOf from returning -1.
                if (mSales.contains(total)) {
                    int position = mSales.indexOf(total);
                    mSales.remove(position);
                }
                mTotalColumn.addView(frameViewTotal);
            }
        });
    }

    private void setFrameViewSalesClickListener(View frameViewSales) {
        frameViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set when the cell was built; in the grid it is "listado_periodo", in
                // the total strip just the period.
                String selectData = v.getTag().toString();
                // Taps on the average column neither show progress nor open the detail screen.
                if (!selectData.contains("x\u0304") && !selectData.contains("promedio")) {
                    showProgress();
                    getVentasDetalle(selectData);
                }

            }
        });
    }

    /**
     * The report's last row is taken to be the total; an empty list throws here before anything is
     * drawn.
     */
    private void createTotal(List<VentaProductoAnualDetalle> list) {
        mTotal = list.get(list.size() - 1);
    }

    /**
     * Opens the product detail screen with the clicked cell's tag as the period key and a flag
     * asking that screen to call the API; isFirstTime is cleared so onResume hides the progress on
     * return.
     */
    private void getVentasDetalle(String data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_CALL_API", true);
        bundle.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.telas_mosquiteras));
        bundle.putString("KEY_VENTAS_PERIODO", data);
        isFirstTime = false;
        IntentHelper.goToSalesByProductDetailFelpas(this, bundle);
    }

    /**
     * Opens the stock screen with a fixed category filter string and clears isFirstTime, so
     * returning hides the tap's progress.
     */
    private void goToStockWithCode(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CATEGORIE_FILTERED", "363 - Telas Mosquiteras");

        isFirstTime = false;
        IntentHelper.goToStock(this, bundle);
    }

    public void createPeriodList(List<DetalleVentasAnual> list) {
        // The list is rebuilt on every call, and "Stock\n" comes first so column 0 lines up with
        // the stock cell that each row adds first.
        periodsList = new ArrayList<>();
        periodsList.add("Stock\n");
        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    /**
     * Copies the left column's vertical offset onto the grid so the descriptions stay beside their
     * cells.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollLeftWatcher() {
        if (mScrollLeftWatcher == null) {
            mScrollLeftWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = mScrollLeft.getScrollY(); //for verticalScrollView
                    // The grid's watcher is taken out around scrollTo so that the programmatic
                    // scroll does not call it back into the left column, then put back; the cached
                    // getter ensures the same instance is removed and re-added.
                    mScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getScrollGridWatcher());
                    mScrollGrid.scrollTo(0, scrollY);
                    mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
                }
            };
        }
        return mScrollLeftWatcher;
    }

    /**
     * Mirror of the left-column watcher: copies the grid's vertical offset onto the left column.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollGridWatcher() {
        if (mScrollGridWatcher == null) {
            mScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = mScrollGrid.getScrollY(); //for verticalScrollView
                    mScrollLeft.getViewTreeObserver().removeOnScrollChangedListener(getScrollLeftWatcher());
                    mScrollLeft.scrollTo(0, scrollY);
                    mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
                }
            };
        }

        return mScrollGridWatcher;
    }

    /**
     * A sideways grid scroll is copied to both the period header and the total strip, each with
     * its own watcher detached during the call.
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
     * Dragging the period header moves the grid and the total strip to the same horizontal offset.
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

    /**
     * Dragging the total strip moves the header and the grid, so whichever of the three the user
     * drags, the other two follow.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTotalWatcher() {
        if (mHorizontalScrollTotalWatcher == null) {
            mHorizontalScrollTotalWatcher = new ViewTreeObserver.OnScrollChangedListener() {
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


    @Override
    public void onBackPressed() {
        // Closes only this activity, returning to whatever screen opened it.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the load's own callbacks manage the progress; only after a tap has
        // navigated away is the progress hidden here.
        if (!isFirstTime) {
            hideProgress();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation toggle is offered only on tablets; returning true still creates an empty
        // menu on phones.
        if (ResourcesHelper.isTablet(this))
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_orientation) {
            // The stored value is a long, cast to int; 1 becomes 2, and any other value, including
            // an unset one, becomes 1.
            int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
            changeOrientation(selectedOrientation == 1 ? 2 : 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The filter is saved only when present, so a restore may read back null.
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
