/*
 * Shows a yearly sales-by-product report as a table with a fixed left column and a fixed header.
 * The parts are a RecyclerView of product rows on the left, a horizontally scrollable header of
 * periods, a GridLayout body of stock and per-period sales cells, and a total row. onCreate binds
 * the views and calls getAnualData, which requests the report through UserController and passes
 * the list to showGridLayout on the UI thread, or offers a retry dialog when the call fails.
 * showGridLayout takes the last list element as the total, drops it from the body, and builds the
 * header, body and total cells in that order. Five lazily created scroll listeners copy scroll
 * offsets between the left column, body, header and total row, and tapping a cell opens either the
 * sales detail or the stock screen.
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
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.ColumnGridAdapter;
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

public class VentaProductoAnualRuedasActivity extends BaseActivity {

    /**
     * Body of the table. Its column count equals the size of periodsList, so cells added in
     * sequence wrap into rows of one stock cell followed by one cell per period.
     */
    private GridLayout mGridLayout;
    /**
     * Left column of row labels, fed by mAdapter from the same list that supplies the body rows.
     */
    private RecyclerView mRecyclerData;
    private FilterVentaProductoResumen mFilter;
    private ColumnGridAdapter mAdapter;
    /**
     * Last element of the report list. It is drawn in the separate total row rather than in the
     * body.
     */
    private VentaProductoAnualDetalle mTotal;
    /**
     * Header labels: "Stock\n" first, then every period taken from the first report row's detail.
     */
    private List<String> periodsList = new ArrayList<>();
    private ScrollView mScrollLeft;
    private ScrollView mScrollGrid;
    private HorizontalScrollView mHorizontalPeriodScroll;
    private HorizontalScrollView mHorizontalGridScroll;
    private HorizontalScrollView mHorizontalScrollTotal;
    private LinearLayout mTotalColumn;
    private LinearLayout mLinearLayoutPeriod;
    /**
     * Stays true until a tapped cell opens another screen, and only then does onResume hide the
     * progress indicator.
     */
    private boolean isFirstTime = true;
    /**
     * Each watcher is created once by its getter, so the same instance can be removed and re-added
     * while another view is scrolled.
     */
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollTotalWatcher,
            mHorizontalScrollPeriodWatcher,
            mHorizontalScrollGridWatcher,
            mScrollGridWatcher,
            mScrollLeftWatcher;
    private LinearLayout mTotalLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_anual_ruedas);

        setOrientation();

        setupNavigationDrawer();

        // When a login is required, this returns before any view is bound or any data is
        // requested.
        if (shouldLogin()) {
            return;
        }

        mFrameWait = findViewById(R.id.frame_wait);
        mGridLayout = findViewById(R.id.gridLayout);
        mRecyclerData = findViewById(R.id.leftColumnLayout);
        mLinearLayoutPeriod = findViewById(R.id.linearLayoutPeriod);
        mScrollGrid = findViewById(R.id.scrollGrid);
        mScrollLeft = findViewById(R.id.scrollLeft);
        mHorizontalGridScroll = findViewById(R.id.horizontalGridScroll);
        mHorizontalPeriodScroll = findViewById(R.id.horizontalPeriodScroll);
        mHorizontalScrollTotal = findViewById(R.id.horizontalScrollTotal);
        mTotalLayout = findViewById(R.id.TotalLayout);
        mTotalColumn = findViewById(R.id.totalColumn);

        getAnualData();
    }

    /**
     * Requests the report for the current user. Everything that touches views is posted with
     * runOnUiThread.
     */
    private void getAnualData() {
        UserController.getInstance().onSalesByProductRuedasAnual(UserController.getInstance().getUser(), new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                // A non-null response whose error checkErrors flags sends the user to log in
                // again, and the table is not drawn.
                if (response != null && VentaProductoAnualRuedasActivity.this.checkErrors(response.getError())) {
                    VentaProductoAnualRuedasActivity.this.reLogin();
                    return;
                }

                VentaProductoAnualRuedasActivity.this.runOnUiThread(() -> {
                    if (response != null) {
                        showGridLayout(response.getReporte());
                        return;
                    }
                    if (response == null) {
                        // A null response is handled like a failed call: progress is hidden and a
                        // retry dialog calls getAnualData again.
                        hideProgress();
                        DialogHelper.reintentar(VentaProductoAnualRuedasActivity.this, view -> getAnualData());
                        return;
                    }
                    if (!StringHelper.isEmpty(response.getError())) {
                        DialogHelper.showTopToast(VentaProductoAnualRuedasActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });

            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                // A network failure takes the same retry path as a null response.
                VentaProductoAnualRuedasActivity.this.runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoAnualRuedasActivity.this, view -> getAnualData());
                });
            }
        });
    }

    /**
     * Expects a non-empty list whose last element is the total row and whose rows all have the
     * same periods in the same order as the first row. The scroll watchers are registered before
     * any cells are added.
     */
    private void showGridLayout(final List<VentaProductoAnualDetalle> mSales) {
        mScrollLeft.getViewTreeObserver().addOnScrollChangedListener(getScrollLeftWatcher());
        mScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getScrollGridWatcher());
        mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());

        // Header labels come only from the first row's detail, so the column count depends on that
        // row.
        createPeriodWithStockList(mSales.get(0).getDetalle());

        // createTotal must run before the removal below, because both use the last index. For a
        // list of 5 elements, mTotal is index 4 and the body draws rows 0 to 3.
        createTotal(mSales);

        mSales.remove(mSales.size() - 1);
        // One column per label. Periods "2022", "2023" and "promedio" give 4 columns: a stock cell
        // plus three sales cells per row.
        mGridLayout.setColumnCount(periodsList.size());

        // Generate dynamic row of title
        for (int i = 0; i < periodsList.size(); i++) {
            String currentPeriod = periodsList.get(i);

            // The "promedio" header is shown as x with a combining macron, and that label also
            // selects the average header layout.
            if (currentPeriod.compareToIgnoreCase("promedio") == 0) {
                currentPeriod = "x\u0304";
            }

            View frameViewHeader;
            if (currentPeriod.compareToIgnoreCase("x\u0304") == 0) {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_ruedas_prom, null);
            } else if (currentPeriod.compareToIgnoreCase("Stock\n") == 0) {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_ruedas_stock, null);
            } else {
                frameViewHeader = getLayoutInflater().inflate(R.layout.item_anual_ruedas_periodo, null);
            }

            CustomTextView txtData = frameViewHeader.findViewById(R.id.txtData);
            // Dashes in a period become line breaks, so "2023-01" shows on two lines.
            txtData.setText(currentPeriod.replace("-", "\n"));
            // Agrega la vista al contenedor
            mLinearLayoutPeriod.addView(frameViewHeader);
        }

        boolean isDarkColor = false;
        String mCurrentList = null;

        // Configuración de la columna con los items
        for (int i = 0; i < mSales.size(); i++) {
            VentaProductoAnualDetalle currentObject = mSales.get(i);

            // mCurrentList is null only when i is 0, so the short-circuit keeps mSales.get(i - 1)
            // from being read at index -1. The flag flips each time listado changes from the
            // previous row.
            if (mCurrentList == null || currentObject.getListado().compareToIgnoreCase(mSales.get(i - 1).getListado()) != 0) {
                mCurrentList = currentObject.getListado();
                isDarkColor = !isDarkColor;
            }

            // Recycler
            mRecyclerData.setHasFixedSize(true);

            StaggeredGridLayoutManager slmGrilla = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerData.setLayoutManager(slmGrilla);

            mAdapter = new ColumnGridAdapter(mSales, VentaProductoAnualRuedasActivity.this);
            mRecyclerData.setAdapter(mAdapter);

            mAdapter.mCallBack = (detalleProducto, v) -> {

            };

            // SetItem

            View frameViewStock;
            // The stock cell layout depends on listado. Exactly "total total" in any case uses the
            // general layout, any other value containing "total" or "Total" uses the subtotal
            // layout, and every other value uses the plain layout.
            if (currentObject.getListado().compareToIgnoreCase("total total") == 0) {
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_ruedas_stock_general, null);
            } else if (currentObject.getListado().contains("total") || currentObject.getListado().contains("Total")) {
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_ruedas_subtotal_stock, null);
            } else {
                frameViewStock = getLayoutInflater().inflate(R.layout.item_anual_ruedas_ventas_stock, null);
            }

            CustomTextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);
            // After formatting, only the text before the first comma is kept.
            String stockValue = StringHelper.formatAmount(String.valueOf(currentObject.getStock())).split(",")[0];
            txtDataChildStock.setText(stockValue);

            mGridLayout.addView(frameViewStock);

            // The tag is listado, "_" and codigo, and the click handler below reads it back from
            // the view.
            frameViewStock.setTag(currentObject.getListado() + "_" + currentObject.getCodigo());
            frameViewStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectData = v.getTag().toString();

                    // A tag containing the average symbol or "promedio" makes the tap do nothing.
                    if (!selectData.contains("x\u0304") && !selectData.contains("promedio")) {
                        showProgress();
                        goToStockWithCode(selectData);
                    }
                }
            });

            // Recorre las ventas
            for (int j = 0; j < currentObject.getDetalle().size(); j++) {
                DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);

                View frameViewSales;
                // The sales cell layout follows the same order of checks. "total total" uses the
                // general total layout and exactly "total" uses the general average layout.
                // "MEDIDA" rows, and the last detail of every other row, use the average layout.
                if (currentObject.getListado().compareToIgnoreCase("total total") == 0) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_ruedas_ventas_total_general, null);
                } else if (currentObject.getListado().compareToIgnoreCase("total") == 0) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_ruedas_ventas_promedio_general, null);
                } else if (currentObject.getListado().compareToIgnoreCase("MEDIDA") == 0 || j == currentObject.getDetalle().size() - 1) {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_ruedas_ventas_promedio, null);
                } else {
                    frameViewSales = getLayoutInflater().inflate(R.layout.item_anual_ruedas_ventas, null);
                }

                CustomTextView txtDataChild = frameViewSales.findViewById(R.id.txtData);
                txtDataChild.setText(StringHelper.formatAmountWithOutDecimals(currentDetail.getVentas()));

                // Tag con periodo y código de referencia
                frameViewSales.setTag(currentDetail.getPeriodo() + "_" + currentObject.getCodigo_referencia());
                setFrameViewSalesClickListener(frameViewSales);
                mGridLayout.addView(frameViewSales);
            }
        }

        // Total
        View frameViewTotalStock = getLayoutInflater().inflate(R.layout.item_anual_ruedas_stock_general, null);
        CustomTextView txtStockTotal = frameViewTotalStock.findViewById(R.id.txtData);
        txtStockTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getStock()));

        mTotalLayout.addView(frameViewTotalStock);

        // Validar si hay que sacar el objeto total del scroll
        changeTotalLocation(mTotalLayout, frameViewTotalStock, mGridLayout, frameViewTotalStock);

        for (int i = 0; i < mTotal.getDetalle().size(); i++) {
            View frameViewTotalVentas = getLayoutInflater().inflate(R.layout.item_anual_ruedas_ventas_total_general, null);
            CustomTextView txtVentasTotal = frameViewTotalVentas.findViewById(R.id.txtData);
            txtVentasTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getVentas()));

            mTotalLayout.addView(frameViewTotalVentas);
            // Total cells are tagged with the period only, so getVentasDetalle finds one part and
            // sends an empty product code.
            frameViewTotalVentas.setTag(mTotal.getDetalle().get(i).getPeriodo());

            setFrameViewSalesClickListener(frameViewTotalVentas);
            // Validar si hay que sacar el objeto total del scroll
            changeTotalLocation(mTotalLayout, frameViewTotalVentas, mGridLayout, frameViewTotalVentas);
        }
        // Places the "Total" label in the left column so it matches where changeTotalLocation puts
        // the total cells.
        addTotalTitle(mSales, mTotal);

        // Progress is hidden once the cells are added, even though the posted moves run later.
        hideProgress();
    }

    private void setFrameViewSalesClickListener(View frameViewSales){
        frameViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectData = v.getTag().toString();

                if (!selectData.contains("x\u0304") && !selectData.contains("promedio")) {
                    showProgress();
                    getVentasDetalle(selectData);
                }
            }
        });
    }

    /**
     * For the tag "2023_ABC", periodo is "2023" and the code is "ABC". For "2023", the code stays
     * Constantes.EMPTY.
     */
    private void getVentasDetalle(String data) {
        String[] tags = data.split("_");
        String periodo = tags[0];
        String codigoProducto = Constantes.EMPTY;

        if (tags.length > 1) {
            codigoProducto = tags[1];
        }

        Bundle bundle = new Bundle();
        // Passes the period and the code with KEY_CALL_API set to true and the type taken from
        // R.string.rodamientos.
        bundle.putBoolean("KEY_CALL_API", true);
        bundle.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.rodamientos));
        bundle.putString("KEY_VENTAS_PERIODO", periodo);
        bundle.putString("KEY_CODIGO_PRODUCTO", codigoProducto);
        // Marks the screen as left, so the next onResume hides the progress shown on the tap.
        isFirstTime = false;

        IntentHelper.goToSalesByProductHerrajesDetail(this, bundle);
    }

    // Moves the view into the grid when the left column does not fill the scroll area
    private void changeTotalLocation(LinearLayout removedFrom, View viewRemoved, GridLayout addedTo, View viewAdded) {
        // Heights are read inside post() so that they reflect the layout pass that includes the
        // views just added. Read earlier, they may still be zero.
        mRecyclerData.post(() -> {
            int recyclerHeight = mRecyclerData.getHeight();
            int scrollHeight = mScrollLeft.getHeight();

            // The view is moved only when the left column's content is shorter than its scroll
            // viewport.
            if (recyclerHeight < scrollHeight) {
                removedFrom.removeView(viewRemoved);
                addedTo.addView(viewAdded);
            }
        });
    }

    /**
     * When the left column is shorter than its viewport, total is appended as the last adapter
     * item and the separate title stays out of mTotalColumn. Otherwise total is taken out of the
     * list and the title is added to mTotalColumn. The contains checks keep total in the list at
     * most once.
     */
    private void addTotalTitle(List<VentaProductoAnualDetalle> mSales, VentaProductoAnualDetalle total) {
        View frameViewTotal = getLayoutInflater().inflate(R.layout.item_venta_categoria_total, null);
        CustomTextView txtTotalTitle = frameViewTotal.findViewById(R.id.txtData);
        txtTotalTitle.setText(getResources().getText(R.string.total));

        // Posted for the same reason as in changeTotalLocation: the heights are only valid after
        // layout.
        mRecyclerData.post(() -> {
            int recyclerHeight = mRecyclerData.getHeight();
            int scrollHeight = mScrollLeft.getHeight();

            if (recyclerHeight < scrollHeight) {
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
     * The list must not be empty, because get(size - 1) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private void createTotal(List<VentaProductoAnualDetalle> list) {
        mTotal = list.get(list.size() - 1);
    }

    /**
     * Opens the stock screen with a fixed category string under KEY_CATEGORIE_FILTERED, and clears
     * isFirstTime so that returning hides the progress indicator.
     */
    private void goToStockWithCode(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CATEGORIE_FILTERED", "352 - Ruedas");
        isFirstTime = false;
        IntentHelper.goToStock(this, bundle);
    }

    /**
     * A new list is created on each call, so labels never pile up. Detail periods "2022", "2023"
     * and "promedio" give ["Stock\n", "2022", "2023", "promedio"].
     */
    public void createPeriodWithStockList(List<DetalleVentasAnual> list) {
        periodsList = new ArrayList<>();

        periodsList.add("Stock\n");

        for (int i = 0; i < list.size(); i++) {
            periodsList.add(list.get(i).getPeriodo());
        }
    }

    /**
     * Copies the left column's vertical offset to the grid. The grid's watcher is removed around
     * scrollTo so the grid's own scroll event does not copy the offset back, and it is re-added
     * afterward.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollLeftWatcher() {
        if (mScrollLeftWatcher == null) {
            mScrollLeftWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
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
     * The reverse of the left watcher: the grid's vertical offset is copied to the left column
     * while the left column's watcher is detached.
     */
    private ViewTreeObserver.OnScrollChangedListener getScrollGridWatcher() {
        if (mScrollGridWatcher == null) {
            mScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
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
     * A horizontal scroll of the body moves both the period header and the total row, with each
     * one's watcher detached during its scrollTo.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher() {
        if (mHorizontalScrollGridWatcher == null) {
            mHorizontalScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int x = mHorizontalGridScroll.getScrollX(); // For HorizontalScrollView
                    mHorizontalPeriodScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                    mHorizontalPeriodScroll.scrollTo(x, 0);
                    mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());

                    mHorizontalScrollTotal.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                    mHorizontalScrollTotal.scrollTo(x, 0);
                    mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                }
            };
        }

        return mHorizontalScrollGridWatcher;
    }

    /**
     * A horizontal scroll of the header moves the body and the total row in the same detach,
     * scroll and re-attach way.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollPeriodWatcher() {
        if (mHorizontalScrollPeriodWatcher == null) {
            mHorizontalScrollPeriodWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int x = mHorizontalPeriodScroll.getScrollX(); // For HorizontalScrollView
                    mHorizontalGridScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalGridScroll.scrollTo(x, 0);
                    mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());

                    mHorizontalScrollTotal.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                    mHorizontalScrollTotal.scrollTo(x, 0);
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
                    // The offset is read from mHorizontalScrollTotal and then applied to both the
                    // period header and the grid.
                    int x = mHorizontalScrollTotal.getScrollX(); // For HorizontalScrollView
                    // The peers' watchers are detached around each scrollTo, as in the other
                    // horizontal watchers, so the three views do not keep triggering one another.
                    mHorizontalPeriodScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                    mHorizontalPeriodScroll.scrollTo(x, 0);
                    mHorizontalPeriodScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());

                    mHorizontalGridScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalGridScroll.scrollTo(x, 0);
                    mHorizontalGridScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
                }
            };
        }

        return mHorizontalScrollTotalWatcher;
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of going through the superclass handling.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume nothing is hidden here, because showGridLayout hides progress once
        // the data is drawn.
        if (!isFirstTime) {
            hideProgress();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id != R.id.action_orientation) {
            return super.onOptionsItemSelected(item);
        }

        // Toggles the stored orientation: 1 becomes 2, and any other value, such as 0 when nothing
        // is stored, becomes 1.
        int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
        changeOrientation(selectedOrientation == 1 ? 2 : 1);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The filter is saved only when set, and it is stored under "FILTER", the key that
        // onRestoreInstanceState reads.
        if (mFilter != null) {
            outState.putParcelable("FILTER", mFilter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        if (savedInstanceState != null) {
            // Reads the filter back under the same "FILTER" key that onSaveInstanceState writes.
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
    }
}
