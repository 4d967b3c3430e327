/*
 * Builds a yearly per-product sales table as a frozen-pane grid. It fetches the report for the
 * current user and inflates one view per cell into a header row, a left code column, a central
 * grid and a totals footer. The header is a stock column followed by the periods of the first
 * entry, and the last report entry supplies the totals. Five cached scroll listeners mirror
 * vertical scrolling between the left column and the grid, and horizontal scrolling among the
 * header, grid and footer. Tapping a stock cell opens the stock screen, and tapping a sales cell
 * opens the summary screen for that cell's period.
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

public class VentaProductoAnualMeshActivity extends BaseActivity {

    /**
     * Created on the first sales-cell tap and reused; each tap overwrites its year and month.
     */
    private FilterVentaProductoResumen mFilter;

    /**
     * Cleared when leaving for the stock screen, so that onResume hides the progress overlay after
     * the user comes back.
     */
    private boolean isFirstTime = true;

    private RelativeLayout mRelativeMockAlert;

    /**
     * Rebuilt by createPeriodList; its size becomes the grid's column count.
     */
    private List<String> periodsList = new ArrayList<>();

    /**
     * Each watcher is created once and cached, so the instance a handler removes is the same one
     * that was registered.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollLeftWatcher;
    private ViewTreeObserver.OnScrollChangedListener mScrollGridWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollGridWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollPeriodWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollTotalWatcher;

    private GridLayout mGridLayout;
    private LinearLayout mLinearDescripcion;
    private LinearLayout mLinearLayoutPeriod;
    private ScrollView mScrollGrid;
    private ScrollView mScrollLeft;
    private HorizontalScrollView mHorizontalGridScroll;
    private HorizontalScrollView mHorizontalPeriodScroll;
    private HorizontalScrollView mHorizontalScrollTotal;
    private LinearLayout mTotalLayout;
    private LinearLayout mTotalColumn;

    /**
     * Last entry of the report, assigned by createTotal before the rows are drawn.
     */
    private VentaProductoAnualDetalle mTotal;

    /**
     * Tag of the last tapped sales cell; getVentasMeshResumenFilter forwards it as
     * KEY_VENTAS_PERIODO.
     */
    private String selectPeriod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_anual_mesh);

        setOrientation();

        setupNavigationDrawer();

        // When shouldLogin returns true, the method returns before any view is bound or data is
        // requested.
        if(shouldLogin()){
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


    private void getAnualData() {
        UserController.getInstance().onSalesByProductMeshAnual(UserController.getInstance().getUser(),
                new SMResponse<SalesByProductAnualResponse>() {
                    @Override
                    public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                        // A non-null response whose error text passes checkErrors sends the user
                        // to reLogin and draws nothing.
                        if (response != null && checkErrors(response.getError())) {
                            reLogin();
                            return;
                        }

                        // The grid is built inside runOnUiThread because Android views may only be
                        // changed on the main thread. A null response draws nothing and leaves the
                        // progress overlay showing.
                        runOnUiThread(() -> {
                            if (response != null) {
                                showGridLayout(response.getReporte());
                            } else {
                                if (response != null && !StringHelper.isEmpty(response.getError())) {
                                    DialogHelper.showTopToast(VentaProductoAnualMeshActivity.this, response.getError(),
                                            AlertType.ErrorType.getValue());
                                }
                            }
                        });
                    }


                    @Override
                    public void onFailure(IOException e, int statusCode) {
                        runOnUiThread(() -> {
                            hideProgress();
                            // The retry dialog's action calls goToSales.
                            DialogHelper.reintentar(VentaProductoAnualMeshActivity.this, view -> goToSales());
                        });
                    }
                });
    }


    /**
     * Expects a non-empty list whose last entry holds the totals. The first entry's detail list
     * fixes the columns, so every row needs the same number of details or the grid rows will
     * shift.
     */
    private void showGridLayout(List<VentaProductoAnualDetalle> mSales) {

        // All five watchers are registered before any cell exists, so alignment holds as soon as
        // the grid has content.
        mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
        mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
        mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());

        createPeriodList(mSales.get(0).getDetalle());

        createTotal(mSales);

        // With 12 periods, periodsList holds "Stock\n" plus 12 entries, giving 13 columns. Each
        // row then adds 1 stock cell and 12 sales cells, which fills exactly one grid row.
        mGridLayout.setColumnCount(periodsList.size());

        for (int i = 0; i < periodsList.size(); i++) {

            String currentPeriod = periodsList.get(i);
            // A promedio period is labelled x with a combining macron, and that label picks the
            // prom header layout.
            if (currentPeriod.compareToIgnoreCase("promedio") == 0) {
                currentPeriod = "x\u0304";
            }

            View frameViewHeader;
            if (currentPeriod.compareToIgnoreCase("x\u0304") == 0) {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_mesh_prom, null);
            } else {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_mesh_periodo, null);
            }

            TextView txtData = frameViewHeader.findViewById(R.id.txtData);

            // Each hyphen becomes a line break, so a period "A-B" shows as A over B.
            txtData.setText(currentPeriod.replace("-", "\n"));

            mLinearLayoutPeriod.addView(frameViewHeader);
        }


        String mCurrentList = null;
        boolean isDarkColor = false;
        // The last entry holds the totals and is drawn separately
        for (int i = 0; i < mSales.size() - 1; i++) {

            VentaProductoAnualDetalle currentObject = mSales.get(i);

            // On the first pass mCurrentList is null, so the || short-circuits and get(i - 1) is
            // never evaluated at i = 0. After that the flag flips whenever the listado value
            // changes from the previous row.
            if (mCurrentList == null || currentObject.getListado().compareToIgnoreCase(mSales.get(i - 1).getListado()) != 0) {
                mCurrentList = currentObject.getListado();
                isDarkColor = !isDarkColor;
            }

            View frameViewCategorie;
            // The listado value chooses the row-header layout: color, Medida, or the default one.
            if (currentObject.getListado().compareToIgnoreCase("color") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_mesh_color, null);
            } else if (currentObject.getListado().compareToIgnoreCase("Medida") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_mesh_medida, null);
            } else {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_mesh_default, null);
            }

            // A row with an empty code is labelled TOTAL, and the next check swaps in the general
            // total header layout.
            String description = currentObject.getCodigo();
            if (StringHelper.isEmpty(description)) {
                description = "TOTAL";
            }


            if (description.compareToIgnoreCase("total") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_mesh_total_general, null);
            }


            TextView txtCompanyTitle = frameViewCategorie.findViewById(R.id.txtData);
            txtCompanyTitle.setText(description);


            mLinearDescripcion.addView(frameViewCategorie);

            View frameViewStock;
            // Only a code that equals TOTAL gets the general stock layout. An empty code keeps the
            // normal stock cell even though its header reads TOTAL.
            if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0)
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_mesh_stock_general, null);
            else
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_mesh_stock, null);

            TextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);
            // Only the text before the first comma is shown, so "12,5" would display as "12".
            String stockValue = StringHelper.formatAmount(String.valueOf(currentObject.getStock())).split(",")[0];
            txtDataChildStock.setText(stockValue);
            mGridLayout.addView(frameViewStock);
            // The tag joins categoria and codigo with an underscore. The click handler checks this
            // text for the average markers before opening the stock screen.
            frameViewStock.setTag(currentObject.getCategoria() + "_" + currentObject.getCodigo());

            frameViewStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress();

                    String selectData = v.getTag().toString();

                    // Stock cells whose tag contains the average markers only clear the progress
                    // overlay that was just shown.
                    if (selectData.contains("x\u0304") || selectData.contains("promedio")) {
                        hideProgress();
                    } else
                        goToStockWithCode(selectData);


                }
            });

            for (int j = 0; j < currentObject.getDetalle().size(); j++) {
                DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);
                View frameViewSales;
                // TOTAL rows use the general layout. MEDIDA rows and the last column of any other
                // row use the promedio layout, and all other cells use the plain sales layout.
                if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_mesh_promedio_general, null);
                } else if (currentObject.getListado().compareToIgnoreCase("MEDIDA") == 0 || j == currentObject.getDetalle().size() - 1) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_mesh_promedio_ventas, null);
                } else {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_mesh_ventas, null);
                }

                TextView txtDataChild = frameViewSales.findViewById(R.id.txtData);
                txtDataChild.setText(StringHelper.formatAmountWithOutDecimals(currentDetail.getVentas()));
                mGridLayout.addView(frameViewSales);
                // The raw period string becomes the tag, and the click handler later reads it back
                // to build the filter.
                frameViewSales.setTag(currentDetail.getPeriodo());

                frameViewSales.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String periodo = v.getTag().toString();
                        selectPeriod = periodo;

                        // The average column does nothing on tap.
                        if (periodo.compareToIgnoreCase("x\u0304\n") == 0 || periodo.compareToIgnoreCase("promedio") == 0) {

                        } else {
                            // Expects the period as year-month joined by a hyphen. A tag without a
                            // hyphen throws ArrayIndexOutOfBoundsException at splitPeriodo[1].
                            String[] splitPeriodo = periodo.toString().split("-");

                            if (mFilter == null) {
                                mFilter = new FilterVentaProductoResumen();
                            }

                            mFilter.setAnio(splitPeriodo[0]);
                            mFilter.setMes(splitPeriodo[1]);
                            getVentasMeshResumenFilter(true, mFilter);
                        }

                    }
                });
            }
        }


        // The footer starts with the totals' stock value, followed by one cell for each of its
        // periods, in the same order as the grid columns.
        View frameViewTotalStock = getLayoutInflater().inflate(R.layout.item_anual_blackout_promedio_general, null);

        CustomTextView txtStockTotal = frameViewTotalStock.findViewById(R.id.txtData);
        txtStockTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getStock()));
        mTotalLayout.addView(frameViewTotalStock);

        // The same view is passed as both arguments, so it is either left in the footer or
        // appended to the grid as its last row.
        changeTotalLocation(mTotalLayout, frameViewTotalStock, mGridLayout, frameViewTotalStock);

        // Footer cells share the sales-cell tap behaviour through setFrameViewSalesClickListener,
        // so tapping a total opens that period's summary.
        for (int i = 0; i < mTotal.getDetalle().size(); i++) {
            View frameViewTotalVentas = getLayoutInflater().inflate(R.layout.item_anual_blackout_promedio_general, null);
            CustomTextView txtVentasTotal = frameViewTotalVentas.findViewById(R.id.txtData);
            txtVentasTotal.setText(StringHelper.formatAmountWithOutDecimals(
                    mTotal.getDetalle().get(i).getVentas()));
            mTotalLayout.addView(frameViewTotalVentas);
            frameViewTotalVentas.setTag(mTotal.getDetalle().get(i).getPeriodo());
            setFrameViewSalesClickListener(frameViewTotalVentas);
            changeTotalLocation(mTotalLayout, frameViewTotalVentas, mGridLayout, frameViewTotalVentas);
        }

        // Called after all rows are added, so the posted height check measures the complete left
        // column.
        addTotalTitle(mSales, mTotal);

        hideProgress();
    }

    // When the content fits on screen, the total row moves from the fixed footer into the grid
    private void changeTotalLocation(LinearLayout removedFrom, View viewRemoved, GridLayout addedTo, View viewAdded) {
        // The check runs in a Runnable posted to mLinearDescripcion, so it sees the heights from
        // layout rather than the zeros a view has before it is measured. Each footer cell posts
        // its own check.
        mLinearDescripcion.post(() -> {
            int recyclerHeight = mLinearDescripcion.getHeight();

            int scrollHeight = mScrollLeft.getHeight();

            // Example: a 400 px left column inside a 600 px scroll view means everything fits, so
            // the footer cell moves into the grid. At 800 px it stays in the fixed footer.
            if (recyclerHeight < scrollHeight) {

                removedFrom.removeView(viewRemoved);
                addedTo.addView(viewAdded);
            }
        });
    }

    /**
     * Adds the TOTAL label to the left column or to the fixed total column, using the same height
     * test as changeTotalLocation so the label follows the footer cells.
     */
    private void addTotalTitle(List<VentaProductoAnualDetalle> mSales, VentaProductoAnualDetalle total) {
        View frameViewTotal = getLayoutInflater().inflate(R.layout.item_anual_blackout_total_general, null);

        CustomTextView txtTotalTitle = frameViewTotal.findViewById(R.id.txtData);

        txtTotalTitle.setText(getResources().getText(R.string.total));


        // Posted for the same reason as in changeTotalLocation: the heights are only valid after
        // layout.
        mLinearDescripcion.post(() -> {
            int LinearDescripcionHeight = mLinearDescripcion.getHeight();

            int scrollHeight = mScrollLeft.getHeight();

            if (LinearDescripcionHeight < scrollHeight) {

                mLinearDescripcion.addView(frameViewTotal);
                mTotalColumn.removeView(frameViewTotal);
            } else {

                // When the table overflows, the totals entry is removed from the caller's list.
                // This changes the list passed to showGridLayout.
                if (mSales.contains(total)) {
                    int position = mSales.indexOf(total);
                    mSales.remove(position);
                }

                mTotalColumn.addView(frameViewTotal);
            }
        });
    }

    /**
     * Same tap behaviour as the sales cells built in showGridLayout: the average column is
     * ignored, and any other period fills mFilter and opens the summary screen.
     */
    private void setFrameViewSalesClickListener(View frameViewSales) {
        frameViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String periodo = v.getTag().toString();
                selectPeriod = periodo;

                if (periodo.compareToIgnoreCase("x\u0304\n") == 0 || periodo.compareToIgnoreCase("promedio") == 0) {

                } else {
                    // Needs a hyphen in the tag, as in the grid cells. Otherwise index 1 throws.
                    String[] splitPeriodo = periodo.toString().split("-");

                    if (mFilter == null) {
                        mFilter = new FilterVentaProductoResumen();
                    }

                    mFilter.setAnio(splitPeriodo[0]);
                    mFilter.setMes(splitPeriodo[1]);
                    getVentasMeshResumenFilter(true, mFilter);
                }
            }
        });
    }

    /**
     * The bundle always carries the same product-code pattern, whatever code is passed in.
     */
    private void goToStockWithCode(String code) {

        Bundle bundle = new Bundle();
        bundle.putString("KEY_CODIGO_PRODUCTO", "ME%");
        // Marks the screen as left, so the next onResume hides the overlay that the stock-cell tap
        // showed.
        isFirstTime = false;

        IntentHelper.goToStock(VentaProductoAnualMeshActivity.this, bundle);
    }


    /**
     * Starts from a fresh list, so repeated calls do not pile up columns. The "Stock\n" entry is
     * column 0, and the header loop also renders it.
     */
    public void createPeriodList(List<DetalleVentasAnual> list) {
        periodsList = new ArrayList<>();

        periodsList.add("Stock\n");
        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    /**
     * Throws on an empty list. Otherwise it takes the last element, the same entry the row loop
     * skips.
     */
    private void createTotal(List<VentaProductoAnualDetalle> list) {
        mTotal = list.get(list.size() - 1);
    }



    private void getVentasMeshResumenFilter(boolean shouldShowProgress,
                                            FilterVentaProductoResumen filter) {
        // The activity is opened with only the selected period string in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_VENTAS_PERIODO", selectPeriod);

        IntentHelper.goToSalesByProductMeshResumen(this, bundle);
    }


    // The watchers below keep the header, left column, grid and total scrolls in sync
    private ViewTreeObserver.OnScrollChangedListener getScrollLeftWatcher() {
        // Keeps the grid at the left column's vertical offset.
        if (mScrollLeftWatcher == null) {
            mScrollLeftWatcher = new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    int scrollY = mScrollLeft.getScrollY();

                    // The grid's watcher is detached while this scrollTo runs and reattached
                    // afterwards, so it does not echo the scroll it causes during the call.
                    mScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getScrollGridWatcher());
                    mScrollGrid.scrollTo(0, scrollY);
                    mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
                }
            };
        }
        return mScrollLeftWatcher;
    }

    private ViewTreeObserver.OnScrollChangedListener getScrollGridWatcher() {
        // The mirror of getScrollLeftWatcher: it copies the grid's vertical offset onto the left
        // column.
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
     * A horizontal grid scroll moves both the period header and the totals footer. Each target's
     * own watcher is paused during its scrollTo.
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
     * Header scroll drives the grid and the footer, so any of the three horizontal views can lead.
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
     * Footer scroll drives the header and the grid, which completes the three-way horizontal sync.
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
        // Closes this screen directly with finish().
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume, so the overlay from the initial load stays until
        // showGridLayout or onFailure hides it.
        if (!isFirstTime) {
            hideProgress();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation menu is inflated only on tablets. Returning true still shows an empty
        // menu elsewhere.
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_orientation) {
            return super.onOptionsItemSelected(item);
        }

        // The stored orientation is toggled: 1 becomes 2, and any other value becomes 1.
        int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
        changeOrientation(selectedOrientation == 1 ? 2 : 1);

        return true;
    }

}
