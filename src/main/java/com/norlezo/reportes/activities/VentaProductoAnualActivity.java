/*
 * Builds an annual sales-by-product table with three parts: a left column of product codes, a
 * header row of periods and a grid of sales figures, all taken from the rows in mVentasAnualList.
 * Four scroll listeners keep the code column in step with the grid vertically, and the header row
 * in step with the grid horizontally. Tapping a sales cell that is not an average stores its
 * period and reads a year and a month from it into a reused filter. Depending on the sales type
 * from the intent, it then either fetches a monthly summary for blackout or screen and stores it
 * in mVentasResumenList before navigating, or opens the mesh summary screen directly.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.SalesByProductResumenResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.DetalleVentasAnual;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;
import com.norlezo.reportes.model.entity.VentaProductoAnualDetalle;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VentaProductoAnualActivity extends BaseActivity {

    /**
     * Receives the sales cells row by row; its column count is set to the number of header labels,
     * so cells wrap into rows that line up under periodsList.
     */
    private GridLayout mGridLayout;
    private ScrollView mScrollLeft;
    private ScrollView mScrollGrid;
    private LinearLayout mLinearDescripcion;
    private LinearLayout mLinearLayoutPeriod;
    private RelativeLayout mRelativeMockAlert;
    private TextView mTxtTitle;
    private FilterVentaProductoResumen mFilter;
    private HorizontalScrollView mHorizontalPeriodScroll;
    private HorizontalScrollView mHorizontalGridScroll;
    /**
     * Period of the last tapped cell, put into the bundle under "KEY_VENTAS_PERIODO" for whichever
     * summary screen opens next.
     */
    private String selectPeriod;
    /**
     * The four watchers are created lazily and cached so the very same instance can be removed and
     * re-added around each mirrored scroll.
     */
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollPeriodWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollGridWatcher;
    private ViewTreeObserver.OnScrollChangedListener mScrollGridWatcher;
    private ViewTreeObserver.OnScrollChangedListener mScrollLeftWatcher;
    /**
     * Table rows taken from mVentasAnualList; each row holds a listing type, a code, an optional
     * stock value and one sales entry per period.
     */
    private List<VentaProductoAnualDetalle> mDetail;

    /**
     * Sales type label from the intent; it picks the description formatting rules and which
     * summary request a cell tap triggers.
     */
    private String mSalesType;

    /**
     * Header labels in column order, rebuilt by createPeriodList or createPeriodWithStockList
     * before the grid is filled.
     */
    private List<String> periodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_detalle);
        setOrientation();
        setupNavigationDrawer();
        // Stops before any view lookup when a login is required, so the rest of setup only runs
        // for a signed-in user.
        if (shouldLogin()) return;

        mFrameWait = findViewById(R.id.frame_wait);
        mGridLayout = findViewById(R.id.gridLayout);
        mLinearDescripcion = findViewById(R.id.leftColumnLayout);
        mLinearLayoutPeriod = findViewById(R.id.linearLayoutPeriod);
        mScrollGrid = findViewById(R.id.scrollGrid);
        mScrollLeft = findViewById(R.id.scrollLeft);
        mHorizontalGridScroll = findViewById(R.id.horizontalGridScroll);
        mHorizontalPeriodScroll = findViewById(R.id.horizontalPeriodScroll);
        mTxtTitle = findViewById(R.id.txtTitle);
        mRelativeMockAlert = findViewById(R.id.relative_mock_alert);
        mDetail = mVentasAnualList;
        mSalesType = getIntent().getStringExtra("KEY_VENTA_PRODUCTO_TYPE");

        setTitle(getResources().getString(R.string.anual) + " " + mSalesType);

        // With no rows the table is never built, so no scroll watchers are registered.
        if (mDetail != null) {
            showGridLayout(mDetail);
        }
    }

    /**
     * Reads the first row to decide the header, so it needs at least one row; header views are
     * added first, then each row's code cell and its grid cells.
     */
    private void showGridLayout(List<VentaProductoAnualDetalle> mSales) {
        // Each scroll view's watcher mirrors its own offset onto its partner: left column with
        // grid vertically, period header with grid horizontally.
        mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
        mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
        mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());

        // Only the first row decides whether a leading "Stock\n" column exists; its period list
        // also sets the column order for every other row.
        if (mSales.get(0).getStock() != null && !StringHelper.isEmpty(mSales.get(0).getStock())) {
            createPeriodWithStockList(mSales.get(0).getDetalle());
        } else {
            createPeriodList(mSales.get(0).getDetalle());
        }

        mGridLayout.setColumnCount(periodsList.size());
        VentaProductoAnualDetalle currentObject;
        TextView txtCompanyTitle;
        mTxtTitle.setText(mSalesType);

        for (int i = 0; i < periodsList.size(); i++) {
            String currentPeriod = periodsList.get(i);
            View frameViewHeader;
            // "promedio" is shown as the escaped average symbol, which then gets the average
            // header layout in the next check.
            if (currentPeriod.compareToIgnoreCase("promedio") == 0) {
                currentPeriod = "\u0078" + "\u0304";
            }

            if (currentPeriod.compareToIgnoreCase("\u0078" + "\u0304") == 0) {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_prom, null);
            } else if (currentPeriod.compareToIgnoreCase("Stock\n") == 0) {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_stock, null);
            } else {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_periodo, null);
            }
            TextView txtData = frameViewHeader.findViewById(R.id.txtData);
            // Splits labels over lines for the narrow header cells, e.g. "P1-P2" becomes "P1\nP2"
            // and "Ene.X" becomes "Ene.\nX".
            txtData.setText(currentPeriod.replace("-", "\n").replace(".", ".\n"));

            mLinearLayoutPeriod.addView(frameViewHeader);
        }

        String mCurrentList = null;

        boolean isDarkColor = false;

        for (int i = 0; i < mSales.size(); i++) {

            currentObject = mSales.get(i);

            // The null check is true only on the first row, so the lookup of the row at i - 1 is
            // never reached when i is 0.
            if (mCurrentList == null || currentObject.getListado().compareToIgnoreCase(mSales.get(i - 1).getListado()) != 0) {
                mCurrentList = currentObject.getListado();
                isDarkColor = !isDarkColor;
            }

            View frameViewCategorie;

            // The base code-cell layout depends on the listing type: "color", "Medida"
            // (case-insensitive) or any other value.
            if (currentObject.getListado().compareToIgnoreCase("color") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_2, null);
            } else if (currentObject.getListado().compareToIgnoreCase("Medida") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle, null);
            } else {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_codigo, null);
            }

            String description = currentObject.getCodigo();

            // A row with an empty code is treated as the total row and gets the black total layout
            // in the check that follows.
            if (StringHelper.isEmpty(description)) {
                description = "TOTAL";
            }

            if (description.compareToIgnoreCase("total") == 0) {
                frameViewCategorie = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total_negro, null);
            }

            // Breaks codes at each "-" or "/", working from the raw code, e.g. "AB-12/3" becomes
            // "AB\n12\n3".
            if (description.contains("-") || description.contains("/")) {
                description = currentObject.getCodigo().replace("-", "\n").replace("/", "\n");
            }

            if (mSalesType.compareToIgnoreCase(getString(R.string.herrajes)) == 0) {
                // For herrajes, a code longer than five characters breaks after the fifth, e.g.
                // "ABCDEFG" becomes "ABCDE\nFG".
                if (description.length() > 5) {
                    description = description.substring(0, 5) + "\n" + description.substring(5);
                }
            }

            if (mSalesType.compareToIgnoreCase(getString(R.string.telas_mosquiteras)) == 0) {
                // Split with limit -1 keeps trailing empties, so index 1 is the text between the
                // first and any second "AWM", e.g. "XAWM12" becomes "AWM\n12".
                if (description.contains("AWM")) {
                    description = "AWM" + "\n" + description.split("AWM", -1)[1];
                    frameViewCategorie = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_2, null);
                }
            }
            if (mSalesType.compareToIgnoreCase(getString(R.string.felpa)) == 0) {
                // description is never empty here, because an empty code was replaced by "TOTAL"
                // above, so reading its last character does not go out of range.
                String ultimoCaracter = String.valueOf(description.charAt(description.length() - 1));
                if (!StringHelper.isEmpty(ultimoCaracter)) {
                    // Felpa codes ending in "C" take the color-style layout and codes ending in
                    // "U" take the medida-style layout; other endings keep the layout chosen
                    // above.
                    if (ultimoCaracter.compareToIgnoreCase("C") == 0)
                        frameViewCategorie = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_2, null);
                    if (ultimoCaracter.compareToIgnoreCase("U") == 0)
                        frameViewCategorie = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle, null);
                }
            }

            txtCompanyTitle = frameViewCategorie.findViewById(R.id.txtData);
            txtCompanyTitle.setText(description);
            mLinearDescripcion.addView(frameViewCategorie);

            View frameViewStock;
            // The stock cell is added before the period cells so it falls under the "Stock\n"
            // header column.
            if (currentObject.getStock() != null && !StringHelper.isEmpty(currentObject.getStock())) {
                frameViewStock = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_venta_stock, null);
                TextView txtDataChild = frameViewStock.findViewById(R.id.txtData);
                String stockValue = currentObject.getStock();
                txtDataChild.setText(stockValue);
                mGridLayout.addView(frameViewStock);
            }

            for (int j = 0; j < currentObject.getDetalle().size(); j++) {
                DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);
                View frameViewSales;

                // Total rows use the gray cell, medida rows the medida cell and every other row
                // the default cell, whatever the period.
                if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_ventas_gris, null);
                } else if (currentObject.getListado().compareToIgnoreCase("MEDIDA") == 0) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_ventas_medida, null);
                } else {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_ventas, null);
                }

                TextView txtDataChild = frameViewSales.findViewById(R.id.txtData);
                // Sales figures are drawn at a fixed size of 11 in scaled pixels, the unit
                // setTextSize(float) uses.
                txtDataChild.setTextSize(11);
                txtDataChild.setText(currentDetail.getVentas());
                mGridLayout.addView(frameViewSales);

                // The raw period goes into the tag, so the click handler parses the unformatted
                // value rather than the displayed text.
                frameViewSales.setTag(currentDetail.getPeriodo());
                frameViewSales.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String periodo = v.getTag().toString();
                        selectPeriod = periodo;
                        // Average cells have no monthly detail to open
                        if ((periodo.compareToIgnoreCase("\u0078" + "\u0304" + "\n") == 0) || (periodo.compareToIgnoreCase("promedio") == 0)) {
                        } else {
                            // A tapped period must contain at least one "-", since index 0 becomes
                            // the year and index 1 the month.
                            String[] splitPeriodo = periodo.toString().split("-");

                            // One filter object is kept across taps, and each tap overwrites its
                            // year and month.
                            if (mFilter == null)
                                mFilter = new FilterVentaProductoResumen();

                            mFilter.setAnio(splitPeriodo[0]);
                            mFilter.setMes(splitPeriodo[1]);

                            // Each tap can match at most one branch, since each compares the same
                            // sales type with a different string; a type matching none of them
                            // does nothing after the filter is updated.
                            if (mSalesType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0) {
                                getVentasBlackoutResumenFilter(true, mFilter);
                            }
                            if (mSalesType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0) {
                                getVentasScreenResumenFilter(true, mFilter);
                            }
                            if (mSalesType.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0) {
                                getVentasMeshResumenFilter(true, mFilter);
                            }
                        }
                    }
                });
            }
        }

        // Any progress indicator still showing is hidden once the whole table has been built.
        hideProgress();
    }

    /**
     * Replaces periodsList with a new list of each entry's period, in the order given.
     */
    public void createPeriodList(List<DetalleVentasAnual> list) {
        periodsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    /**
     * Same as createPeriodList but puts the "Stock\n" label first, which matches the stock cell
     * each stocked row adds ahead of its sales cells.
     */
    public void createPeriodWithStockList(List<DetalleVentasAnual> list) {
        periodsList = new ArrayList<>();
        periodsList.add("Stock\n");
        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    @Override
    public void onBackPressed() {
        // Ends this screen right away.
        finish();
    }

    /**
     * Requests the blackout monthly summary for the filter's year and month and opens the blackout
     * summary screen when a response arrives.
     */
    private void getVentasBlackoutResumenFilter(boolean shouldShowProgress, FilterVentaProductoResumen filter) {
        if (shouldShowProgress) {
            showProgress();
        }
        UserController.getInstance().onSalesByProductBlackOutResumen(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductResumenResponse>() {
            @Override
            public void onSuccess(final SalesByProductResumenResponse response, int statusCode) {
                // A response whose error text checkErrors accepts sends the user to log in again,
                // and nothing is shown or opened.
                if ((response != null) && checkErrors((response.getError()))) {
                    reLogin();
                    return;
                }
                // UI work and navigation run on the main thread because the callback may arrive on
                // a worker thread.
                runOnUiThread(() -> {
                    if (response != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_VENTAS_PERIODO", selectPeriod);
                        // The report is stored in mVentasResumenList before navigating, so the
                        // opened screen can read it there; only the period goes through the
                        // bundle.
                        mVentasResumenList = response.getReporte();
                        IntentHelper.goToSalesByProductBlackoutResumen(VentaProductoAnualActivity.this, bundle);
                        hideProgress();
                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError()))
                            DialogHelper.showTopToast(VentaProductoAnualActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException exception, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    // On a network failure the retry dialog's action calls goToSales and does not
                    // repeat this request.
                    DialogHelper.reintentar(VentaProductoAnualActivity.this, v -> {
                        goToSales();
                    });
                });
            }
        });
    }

    /**
     * Same flow as the blackout request, but it calls the screen summary service and opens the
     * screen summary screen.
     */
    private void getVentasScreenResumenFilter(boolean shouldShowProgress, FilterVentaProductoResumen filter) {
        if (shouldShowProgress) {
            showProgress();
        }
        UserController.getInstance().onSalesByProductScreenResumen(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductResumenResponse>() {
            @Override
            public void onSuccess(final SalesByProductResumenResponse response, int statusCode) {
                // Error text accepted by checkErrors triggers a new login, and nothing else
                // follows.
                if ((response != null) && checkErrors((response.getError()))) {
                    reLogin();
                    return;
                }
                runOnUiThread(() -> {
                    if (response != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_VENTAS_PERIODO", selectPeriod);
                        // Shares the fetched report through mVentasResumenList, as the blackout
                        // path does.
                        mVentasResumenList = response.getReporte();
                        IntentHelper.goToSalesByProductScreenResumen(VentaProductoAnualActivity.this, bundle);
                        hideProgress();
                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError()))
                            DialogHelper.showTopToast(VentaProductoAnualActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException exception, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    // Retry leads to goToSales rather than resending the screen request.
                    DialogHelper.reintentar(VentaProductoAnualActivity.this, v -> {
                        goToSales();
                    });
                });
            }
        });
    }

    /**
     * Mirrors the left column's vertical offset onto the grid.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollLeftWatcher() {
        if (mScrollLeftWatcher == null)
            mScrollLeftWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = mScrollLeft.getScrollY(); // For ScrollView
                    // The grid watcher is removed around scrollTo so it does not mirror this same
                    // scroll back onto the left column, and re-added afterwards.
                    mScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getScrollGridWatcher());
                    mScrollGrid.scrollTo(0, scrollY);
                    mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
                }
            };

        return mScrollLeftWatcher;
    }

    /**
     * Mirrors the grid's vertical offset onto the left column, removing the left watcher around
     * scrollTo so the change is not echoed back.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollGridWatcher() {
        if (mScrollGridWatcher == null)
            mScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = mScrollGrid.getScrollY(); // For ScrollView
                    mScrollLeft.getViewTreeObserver().removeOnScrollChangedListener(getScrollLeftWatcher());
                    mScrollLeft.scrollTo(0, scrollY);
                    mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
                }
            };
        return mScrollGridWatcher;
    }

    /**
     * Mirrors the grid's horizontal offset onto the period header, removing the header's watcher
     * while the header is moved.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher() {

        if (mHorizontalScrollGridWatcher == null)
            mHorizontalScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalGridScroll.getScrollX(); // For HorizontalScrollView
                    mHorizontalPeriodScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                    mHorizontalPeriodScroll.scrollTo(scrollX, 0);
                    mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                }
            };

        return mHorizontalScrollGridWatcher;
    }

    /**
     * Mirrors the period header's horizontal offset onto the grid, removing the grid watcher
     * during the move so the pair does not keep updating each other.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollPeriodWatcher() {

        if (mHorizontalScrollPeriodWatcher == null)
            mHorizontalScrollPeriodWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalPeriodScroll.getScrollX(); // For HorizontalScrollView
                    mHorizontalGridScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalGridScroll.scrollTo(scrollX, 0);
                    mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
                }
            };

        return mHorizontalScrollPeriodWatcher;
    }

    /**
     * Makes no request and ignores both parameters; it passes only the selected period in the
     * bundle and opens the mesh summary screen right away.
     */
    private void getVentasMeshResumenFilter(boolean shouldShowProgress, FilterVentaProductoResumen filter) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_VENTAS_PERIODO", selectPeriod);
        IntentHelper.goToSalesByProductMeshResumen(VentaProductoAnualActivity.this, bundle);

    }
}
