/*
 * Shows a yearly sales-by-product report as a frozen-pane table: a period header row, a
 * description column on the left, a grid of stock and sales cells, and a separate totals row.
 * onCreate binds the views and requests the data, and the callback builds every cell in
 * showGridLayout on the UI thread. Listeners on the vertical and horizontal scroll views copy each
 * scroll offset to their partner panes so the header, description column, grid and totals row stay
 * aligned. Tapping a cell stores the period and code taken from the cell's tag and opens the
 * summary or stock screen with them.
 */
package com.norlezo.reportes.activities;

import android.content.res.Configuration;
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
 * The report rows are kept only as views; the fields below hold the layout containers, the chosen
 * filter values, the totals row and the scroll listeners that must be the same instances when they
 * are removed and added again.
 */
public class VentaProductoAnualScreenActivity extends BaseActivity {
    private GridLayout mGridLayout;
    private LinearLayout mLinearLayoutPeriod;
    private LinearLayout mLinearDescripcion;
    private ScrollView mScrollGrid, mScrollLeft;
    /**
     * Filled from a tapped cell's tag and passed as extras to the summary screen.
     */
    private String mSelectPeriod, mSelectCode;
    private FilterVentaProductoResumen mFilter;
    /**
     * Column headers: "Stock\n" first, then one period per detail entry of the first report row.
     */
    private List<String> periodsList;
    /**
     * The last element of the report list, rendered in the separate totals row instead of the
     * grid.
     */
    private VentaProductoAnualDetalle mTotal;
    /**
     * Becomes false once the stock screen has been opened, so onResume then hides the progress
     * shown by the stock cell click.
     */
    private boolean isFirstTime = true;

    // Synchronize view
    private RelativeLayout mRelativeMockAlert;
    private HorizontalScrollView mHorizontalGridScroll, mHorizontalPeriodScroll, mHorizontalScrollTotal;
    private ViewTreeObserver.OnScrollChangedListener mScrollLeftWatcher;
    private ViewTreeObserver.OnScrollChangedListener mScrollGridWatcher;

    private LinearLayout mTotalColumn , mTotalLayout;

    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollGridWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollPeriodWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollTotalWatcher;


    /**
     * Starts with an empty list so periodsList is never null before the response arrives;
     * createPeriodList replaces it later.
     */
    public VentaProductoAnualScreenActivity() {
        this.periodsList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_anual_screen);
        setOrientation();
        setupNavigationDrawer();
        // Returns before any view is bound or data is requested when a login is needed, so the
        // remaining fields stay null in that case.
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
        // The request runs asynchronously; the table is built only in its callback.
        getAnualData();
    }

    private void getAnualData() {
        UserController.getInstance().onSalesByProductScreenAnual(UserController.getInstance().getUser(), new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                // An error reported by checkErrors sends the user to log in again and skips
                // building the table.
                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }
                // The callback may run off the main thread, so all view work is posted to the UI
                // thread.
                runOnUiThread(() -> {
                    if (response != null) {
                        // Builds the grid from the report rows; the progress indicator is hidden
                        // at the end of showGridLayout.
                        showGridLayout(response.getReporte());
                    } else if (response != null && !StringHelper.isEmpty(response.getError())) {
                        DialogHelper.showTopToast(VentaProductoAnualScreenActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                // On a network failure the progress is hidden and a retry dialog is shown whose
                // action goes back to the sales screen.
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoAnualScreenActivity.this, (View view) -> goToSales());
                });
            }
        });
    }

    /*
     * Processing | Show Grid data method
     */
    private void showGridLayout(List<VentaProductoAnualDetalle> mSales) {
        /* Synchronize scroll move */
        mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
        // Each pane gets its watcher; the getters create each listener once, so the same instance
        // can later be removed during synchronized scrolling.
        mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
        mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());

        /*- Create periods list with periods in response and an initial value (Stock)
            Create Total object                                                         */
        createPeriodList(mSales.get(0).getDetalle());
        // Expects at least one row: the first row's detail list defines the columns and the last
        // row is taken as the total.
        createTotal(mSales);

        /*- Set columns count
            Show periods list                                                   */
        mGridLayout.setColumnCount(periodsList.size());
        // The grid has one column per header, so each row must add one stock cell plus exactly as
        // many sales cells as the first row has details for the cells to wrap into aligned rows;
        // with 12 details the count is 13.
        for (int i = 0; i < periodsList.size(); i++) {
            String currentPeriod = periodsList.get(i);
            View frameViewHeader;

            // A header "Promedio" (any case) is turned into x-bar so the next check picks the
            // average header layout.
            if (currentPeriod.compareToIgnoreCase("promedio") == 0)  //cuando la respuesta tiene la palabra promedio en el último recuadro, se la sustituye por la x-barra.
                currentPeriod = "x\u0304";  // "\u0304" es para que se agrege la rayita

            if (currentPeriod.compareToIgnoreCase("x\u0304") == 0)    //Caso recuadro especial para recuadro "X barra"
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_screen_prom, null);
            else                                                     //Caso recuadros comunes para periodos
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_screen_periodo, null);

            TextView txtData = frameViewHeader.findViewById(R.id.txtData);
            // Periods containing "-" are split onto lines, so a header "A-B" shows as "A" over
            // "B".
            txtData.setText(currentPeriod.replace("-", "\n"));        //recuadros del periodo
            mLinearLayoutPeriod.addView(frameViewHeader);
        }

        /*- Set category data                                                  */
        String mCurrentList = null;
        boolean isDarkColor = false;
        // Stops before the last element, which is the total row drawn separately in mTotalLayout.
        for (int i = 0; i < mSales.size() - 1; i++) {
            VentaProductoAnualDetalle currentObject = mSales.get(i);
            // For i == 0 mCurrentList is still null, so the short-circuit keeps get(i - 1) from
            // being evaluated; afterwards the flag flips each time the listing value differs from
            // the previous row's.
            if (mCurrentList == null || currentObject.getListado().compareToIgnoreCase(mSales.get(i - 1).getListado()) != 0) {
                mCurrentList = currentObject.getListado();
                isDarkColor = !isDarkColor;
            }
            View frameViewCategorie;
            // The listing value picks the description cell style: "color", "Medida" or a default
            // layout.
            if (currentObject.getListado().compareToIgnoreCase("color") == 0)
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_screen_color, null);
            else if (currentObject.getListado().compareToIgnoreCase("Medida") == 0)
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_screen_medida, null);
            else
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_screen_default, null);

            String description = currentObject.getCodigo();
            // A row without a code is labelled TOTAL, and that label switches the cell to the
            // total layout just below.
            if (StringHelper.isEmpty(description)) {
                description = "TOTAL";
            }
            if (description.compareToIgnoreCase("total") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_anual_screen_total_general, null);
            }
            // Codes with "-" or "/" are shown on separate lines, for example "10/20" becomes "10"
            // over "20"; the original code is used, so this runs only for non-empty codes.
            if (description.contains("-") || description.contains("/")) {
                description = currentObject.getCodigo().replace("-", "\n").replace("/", "\n");
            }

            TextView txtCompanyTitle = frameViewCategorie.findViewById(R.id.txtData);
            txtCompanyTitle.setText(description);

            mLinearDescripcion.addView(frameViewCategorie);

            /*- -[Processing][Load][Initial value][Stock porduct]*/
            View frameViewStock;
            // Here the null check on the raw code matters, because description was replaced but
            // getCodigo() may still be null.
            if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0) {
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_screen_stock_general, null);
            } else {
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_screen_stock, null);
            }
            TextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);
            // Keeps only the text before the first comma of the formatted stock, so a formatted
            // value like "1.250,00" shows as "1.250".
            String stockValue = StringHelper.formatAmount(String.valueOf(currentObject.getStock())).split(",")[0];

            txtDataChildStock.setText(stockValue);
            mGridLayout.addView(frameViewStock);
            // The tag joins category and code with "_", for example "CAT_CODE", and is read back
            // by the click handler below.
            frameViewStock.setTag(currentObject.getCategoria() + "_" + currentObject.getCodigo());
            frameViewStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Progress is shown before the check, so a tag containing x-bar or "promedio"
                    // shows progress without navigating.
                    showProgress();
                    String selectData = v.getTag().toString();

                    if (!selectData.contains("x\u0304") && !selectData.contains("promedio")) {
                        goToStockWithCode(selectData);
                    }
                }
            });


            /*- -[Processing][Load][Sales by product]*/
            for (int j = 0; j < currentObject.getDetalle().size(); j++) {
                DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);
                View frameViewSales;
                // Cell style: the TOTAL row uses the general average style; a "MEDIDA" listing or
                // the last detail column uses the average style; all other cells use the plain
                // sales style.
                if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_screen_promedio_general, null);
                } else if (currentObject.getListado().compareToIgnoreCase("MEDIDA") == 0 || j == currentObject.getDetalle().size() - 1) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_screen_promedio_ventas, null);
                } else {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_screen_ventas, null);
                }

                TextView txtDataChild = frameViewSales.findViewById(R.id.txtData);
                txtDataChild.setText(StringHelper.formatAmountWithOutDecimals(currentDetail.getVentas()));
                mGridLayout.addView(frameViewSales);
                // Only rows whose listing is "codigo" carry a code in the tag, in the form "period
                // - code"; others hold only the period, which the click listener splits on " - ".
                if (currentObject.getListado().compareToIgnoreCase("codigo") == 0) {
                    frameViewSales.setTag(currentDetail.getPeriodo() + " - " + currentObject.getCodigo());
                } else {
                    frameViewSales.setTag(currentDetail.getPeriodo());
                }
                setFrameViewSalesClickListener(frameViewSales);
            }
        }

        /*-Total Stock Header Sales       */
        View frameViewTotalStock = getLayoutInflater().inflate(R.layout.item_anual_blackout_promedio_general, null);
        CustomTextView txtStockTotal = frameViewTotalStock.findViewById(R.id.txtData);
        // First cell of the totals row is the overall stock, in line with the Stock header column.
        txtStockTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getStock()));
        mTotalLayout.addView(frameViewTotalStock);

        // The same view is passed as both the one to remove and the one to add, so it is moved
        // from the totals row into the grid when the content is short.
        changeTotalLocation(mTotalLayout, frameViewTotalStock, mGridLayout, frameViewTotalStock);
        for (int i = 0; i < mTotal.getDetalle().size(); i++) {
            View frameViewTotalVentas = getLayoutInflater().inflate(R.layout.item_anual_blackout_promedio_general, null);
            CustomTextView txtVentasTotal = frameViewTotalVentas.findViewById(R.id.txtData);
            txtVentasTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getVentas()));
            mTotalLayout.addView(frameViewTotalVentas);
            // Tagged with the period only, so a tap on a total cell filters by period with no
            // product code.
            frameViewTotalVentas.setTag(mTotal.getDetalle().get(i).getPeriodo());

            setFrameViewSalesClickListener(frameViewTotalVentas);
            changeTotalLocation(mTotalLayout, frameViewTotalVentas, mGridLayout, frameViewTotalVentas);
        }
        // Runs after all cells are added so that its posted height check sees the filled
        // description column.
        addTotalTitle(mSales, mTotal);
        hideProgress();
    }

    // Moves the total cell into the grid when the description column is shorter than its scroll view
    private void changeTotalLocation(LinearLayout removedFrom, View viewRemoved, GridLayout addedTo, View viewAdded) {
        // Posted so the heights are read after the layout pass that follows the views just added;
        // read straight away they could still be stale.
        mLinearDescripcion.post(() -> {
            int recyclerHeight = mLinearDescripcion.getHeight();
            int scrollHeight = mScrollLeft.getHeight();

            // When the description column fits inside its scroll view there is nothing to scroll,
            // so the cell is placed in the grid right after the last row instead of in the pinned
            // totals row.
            if (recyclerHeight < scrollHeight) {
                removedFrom.removeView(viewRemoved);
                addedTo.addView(viewAdded);
            }
        });
    }

    /**
     * Places the TOTAL label either at the end of the description column or in the pinned total
     * column, using the same posted height check as changeTotalLocation.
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
                    // The label is added to the description column when all rows fit on screen,
                    // matching total cells moved into the grid.
                    mTotalColumn.removeView(frameViewTotal);

                } else {
                    // When the table scrolls, the total object is removed from the passed report
                    // list and the label goes in the fixed total column beside the pinned totals
                    // row.
                    if (mSales.contains(total)) {
                        int position = mSales.indexOf(total);
                        mSales.remove(position);
                    }
                    mTotalColumn.addView(frameViewTotal);
                }
        });
    }

    /**
     * One listener shared by grid sales cells and total cells; it reads everything from the tag,
     * so the tag must be set for each cell.
     */
    private void setFrameViewSalesClickListener(View frameViewSales) {
        frameViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set periodo and codigo filters
                mSelectPeriod = v.getTag().toString();

                if (v.getTag() != null) {
                    // A tag "P - C" gives period "P" and code "C"; a tag with no " - " gives the
                    // whole tag as period and clears the code left over from an earlier tap.
                    String[] tagParts = v.getTag().toString().split(" - ");
                    mSelectPeriod = tagParts[0];
                    if (tagParts.length >= 2) {
                        mSelectCode = tagParts[1];
                    } else {
                        mSelectCode = null;
                    }
                }
                // Average cells are skipped; other taps open the summary screen with the selected
                // filters.
                if (mSelectPeriod.compareToIgnoreCase("x\u0304\n") != 0 && mSelectPeriod.compareToIgnoreCase("promedio") != 0) {
                    getVentasScreenResumenFilter();
                }
            }
        });
    }

    /**
     * Opens the stock screen with a fixed product code extra; setting isFirstTime lets onResume
     * hide the progress started in the click handler when the user comes back.
     */
    private void goToStockWithCode(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CODIGO_PRODUCTO", "SC%");
        isFirstTime = false;
        IntentHelper.goToStock(this, bundle);
    }

    //************************************** Auxiliar Methods **************************************//

    public void createPeriodList(List<DetalleVentasAnual> list) {
        // Rebuilt on each call, so the headers never accumulate; the leading "Stock\n" matches the
        // stock cell that starts every grid row.
        periodsList = new ArrayList<>();
        periodsList.add("Stock\n");
        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    private void createTotal(List<VentaProductoAnualDetalle> list) {
        // Takes the last element, so an empty list throws here.
        mTotal = list.get(list.size() - 1);
    }

    private void getVentasScreenResumenFilter() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_VENTAS_PERIODO", mSelectPeriod);
        bundle.putString("KEY_CODIGO_PRODUCTO", mSelectCode);
        IntentHelper.goToSalesByProductScreenResumen(this, bundle);
    }

    //********************Synchronize scroll move*******************************************************************
    private ViewTreeObserver.OnScrollChangedListener getScrollLeftWatcher() {
        if (mScrollLeftWatcher == null) {
            mScrollLeftWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = mScrollLeft.getScrollY(); //for verticalScrollView
                    mScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getScrollGridWatcher());
                    mScrollGrid.scrollTo(0, scrollY);
                    mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
                }
            };
        }
        return mScrollLeftWatcher;
    }

    /**
     * Mirror of the left watcher: copies the grid's vertical offset to the description column with
     * the same remove, scroll and add order.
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
     * Horizontal sync from the grid: its X offset goes to both the header row and the totals row,
     * muting each target's watcher while it scrolls.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher() {
        if (mHorizontalScrollGridWatcher == null) {
            mHorizontalScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalGridScroll.getScrollX(); //for horizontalScrollView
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
     * Horizontal sync from the header row to the grid and the totals row, in the same order as the
     * grid watcher.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollPeriodWatcher() {
        if (mHorizontalScrollPeriodWatcher == null) {
            mHorizontalScrollPeriodWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalPeriodScroll.getScrollX(); //for horizontalScrollView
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
     * Horizontal sync from the totals row to the header row and the grid, so any of the three can
     * drive the other two.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTotalWatcher() {
        if (mHorizontalScrollTotalWatcher == null) {
            mHorizontalScrollTotalWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalScrollTotal.getScrollX(); //for horizontalScrollView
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
        // Closes this screen instead of the base class back handling.
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume so the progress shown while loading stays until
        // showGridLayout or the failure path hides it.
        if (!isFirstTime) {
            hideProgress();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation toggle is offered only on tablets; returning true still shows any menu
        // inflated by other code.
        if (ResourcesHelper.isTablet(this)) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_orientation) {
            // Get current orientation and change it
            int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
            // Toggles: portrait becomes landscape, and any other stored value, including a missing
            // one, becomes portrait.
            changeOrientation(selectedOrientation == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
