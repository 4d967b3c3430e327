/*
 * Shows a sales-by-category report as a scrollable spreadsheet. A category spinner and two
 * checkboxes fill a Filter, which searchDataById sends through UserController. showGridLayout then
 * lays the returned rows out as a period header, a left column driven by ColumnGridAdapter, a
 * GridLayout of stock and per-period sales cells, and a totals strip. Five scroll containers are
 * kept aligned by lazily created OnScrollChangedListeners that detach a partner's listener while
 * moving it. mFilter is the shared state: each spinner or checkbox change updates and re-sends it,
 * and it survives recreation through the saved-state bundle.
 */
package com.norlezo.reportes.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.ColumnGridAdapter;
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
import com.norlezo.reportes.model.entity.ProductosCategoria;
import com.norlezo.reportes.model.entity.Proveedor;
import com.norlezo.reportes.model.entity.VentaProveedor;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.CustomTextView;
import com.norlezo.reportes.view.FilterWithSpaceAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumenVentasCategoriaActivity extends BaseActivity {
    private RelativeLayout mRelativeNoSales;
    private NestedScrollView mScrollGrid, mScrollLeft;
    private ColumnGridAdapter mAdapter;
    private HorizontalScrollView mHorizontalGridScroll, mHorizontalPeriodScroll, mHorizontalScrollTotal;
    private GridLayout mGridLayout;
    private LinearLayout mLinearLayoutPeriod, mTotalLayout, mLinearDescripcion, mTotalColumn;
    private RecyclerView mRecyclerData;
    private Spinner mSpnCategoria;
    private CheckBox mChkDiscon, mChkStock;
    public List<String> mProveedoresList = new ArrayList<String>();
    /**
     * Column header labels: "Stock\n" first, then one period per detail of the first report row.
     * Its size becomes the grid's column count.
     */
    private List<String> periodsList = new ArrayList<>();
    private Filter mFilter;
    /**
     * The last element of the report list, taken out of the data rows and drawn separately in the
     * totals strip.
     */
    private VentaProveedor mTotal;
    private TextView mTextEmpty;
    /**
     * Scroll listeners are cached so the exact instance that was added can later be removed; a
     * fresh instance would not match on removal.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollLeftWatcher;
    private ViewTreeObserver.OnScrollChangedListener mScrollGridWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollGridWatcher, mHorizontalScrollPeriodWatcher, mHorizontalScrollTotalWatcher;
    private List<String> mProductosCategoriasString;
    /**
     * Maps each spinner label to its category id. Keys include the three-space indent of child
     * categories, and the placeholder maps to itself.
     */
    private Map<String, String> mStockMap;
    private HashMap<String, Proveedor> mProveedoresMap;
    /**
     * Set by onUserInteraction and never cleared. It keeps selection events that arrive before any
     * touch or key from starting a request.
     */
    private boolean userIsInteracting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any of the findViewById lookups below.
        super.onCreate(savedInstanceState);        setContentView(R.layout.activity_resumen_ventas_categoria);

        setOrientation();
        setupNavigationDrawer();

        mRecyclerData = findViewById(R.id.leftColumnLayout);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mSpnCategoria = findViewById(R.id.spnCategoria);
        mChkDiscon = findViewById(R.id.chkDiscon);
        mChkStock = findViewById(R.id.chkStock);
        mScrollGrid = findViewById(R.id.scrollGrid);
        mScrollLeft = findViewById(R.id.scrollLeft);
        mHorizontalGridScroll = findViewById(R.id.horizontalGridScroll);
        mHorizontalPeriodScroll = findViewById(R.id.horizontalPeriodScroll);
        mGridLayout = findViewById(R.id.gridLayout);
        mLinearLayoutPeriod = findViewById(R.id.linearLayoutPeriod);
        mFrameWait = findViewById(R.id.frame_wait);
        mTextEmpty = findViewById(R.id.textEmpty);
        mHorizontalScrollTotal = findViewById(R.id.horizontalScrollTotal);
        mTotalLayout = findViewById(R.id.TotalLayout);
        mTotalColumn = findViewById(R.id.totalColumn);

        // Both checkboxes are routed to this activity's onClick, which re-queries with the changed
        // flag.
        mChkDiscon.setOnClickListener(this);
        mChkStock.setOnClickListener(this);

        // If login is required, creation stops here, so no saved filter is reloaded and the
        // spinner stays unpopulated.
        if (shouldLogin()) {
            return;
        }

        // Uses the same "FILTER" key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
        }


        // A restored filter is re-fetched at once, before the spinner is rebuilt, so the grid
        // reappears after rotation without user input.
        if (mFilter != null) {
            searchDataById(mFilter);
        }

        initialize();

    }

    public void initialize() {
        buildCategoriaSpinner();
    }

    /**
     * Switches to the no-sales panel and clears the grid and the period header. The totals strip
     * and title column are cleared on the next non-empty draw in showGridLayout.
     */
    private void showEmpty() {
        mRelativeNoSales.setVisibility(View.VISIBLE);
        mGridLayout.removeAllViews();
        mLinearLayoutPeriod.removeAllViews();
        hideProgress();
    }

    /**
     * Builds the spinner labels from the configured product categories, or from the herrajes list
     * when the user's solo_herrajes permission is "1". It fills mStockMap with label-to-id pairs,
     * sets the adapter, and attaches the selection listener.
     */
    public void buildCategoriaSpinner() {

        AdapterView.OnItemSelectedListener firstPositionOn = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Without this gate, the selection the spinner reports after its adapter is set
                // would start a request for the placeholder.
                if(userIsInteracting) {
                    // An item was selected. You can retrieve the selected item using
                    // parent.getItemAtPosition(pos)
                    String categoria = (String) parent.getItemAtPosition(position);
                    showProgress();

                    if (mFilter == null) {
                        mFilter = new Filter();
                    }

                    // The current checkbox states are copied as "1"/"0", so a category change
                    // always carries both flags.
                    mFilter.setDiscontinuos(mChkDiscon.isChecked() ? "1" : "0");
                    mFilter.setSolo_stock(mChkStock.isChecked() ? "1" : "0");


                    String selectedProv = mSpnCategoria.getSelectedItem().toString();
                    // Position text equal to the placeholder means no category, which is handled
                    // below without any request.
                    if (selectedProv.compareTo("-- Seleccione --") != 0) {

                        // The lookup uses the displayed label, indent included, so it only
                        // succeeds for keys written exactly as they were added in the loop below.
                        String proveedorId = mStockMap.get(categoria);

                        mFilter.setCategoria(proveedorId);
                        searchDataById(mFilter);
                    } else {
                        // The category is cleared and an explanatory message is shown. showEmpty
                        // also hides the progress shown above.
                        mFilter.setCategoria(null);
                        mTextEmpty.setText(getResources().getText(R.string.sin_filtro_categoria));
                        showEmpty();

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };


        // The map is rebuilt on every call, so a reconfiguration broadcast does not leave labels
        // from the previous configuration.
        mStockMap = new HashMap<String, String>();
        List<ProductosCategoria> productosCategorias = UserController.getInstance().getConfig().getProductos_categorias();

        if (UserController.getInstance().getUserPermission().getSolo_herrajes().compareTo("1") == 0) {
            productosCategorias = new ArrayList<>(UserController.getInstance().getConfig().getProductos_categorias_herrajes());
        }


        // If the list is null or empty, no adapter is set and the spinner keeps whatever it showed
        // before. The listener is still attached below.
        if (productosCategorias != null && productosCategorias.size() > 0) {
            mProductosCategoriasString = new ArrayList<>();
            // The placeholder is always position 0. onClick relies on this when it ignores
            // checkbox taps at position 0.
            mStockMap.put("-- Seleccione --", "-- Seleccione --");
            mProductosCategoriasString.add("-- Seleccione --");
            for (ProductosCategoria pc : productosCategorias) {


                // Entries that are null or lack a name or id are skipped, so they never reach the
                // spinner or the map.
                if (pc == null || StringHelper.isEmpty(pc.getNombre()) || StringHelper.isEmpty(pc.getId())) {
                    continue;
                }

                String nombreCat = pc.getNombre();
                // An entry whose parent parses to a number above zero gets a three-space indent,
                // e.g. name "N" with parent "4" becomes "   N". The first entry, and any entry
                // equal to it, is never indented.
                if (!pc.equals(productosCategorias.get(0)) && !StringHelper.isEmpty(pc.getParent())) {
                    if (Integer.valueOf(pc.getParent()) > 0) {
                        nombreCat = "   " + pc.getNombre();

                    }
                }

                // Two categories with the same label both appear in the spinner, but the map keeps
                // only the later id, so both labels query that id.
                mStockMap.put(nombreCat, pc.getId());
                mProductosCategoriasString.add(nombreCat);

            }


            if (mProductosCategoriasString != null && mProductosCategoriasString.size() > 0) {
                // Create an adapter using the string list and a default spinner layout
                FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<String>(this.getBaseContext(), R.layout.item_spinner_media,
                        mProductosCategoriasString);

                // Specify the layout to use when the list of choices appears
                adapter.setDropDownViewResource(R.layout.simple_spinner_item);
                // Apply the adapter to the spinner
                mSpnCategoria.setAdapter(adapter);

            }
        }
        mSpnCategoria.setOnItemSelectedListener(firstPositionOn);

    }


    /**
     * Shows progress and asks UserController for the report using the current user and the given
     * filter. The callback does its view work inside runOnUiThread.
     */
    private void searchDataById(Filter filter) {
        showProgress();

        UserController.getInstance().onResumenVentasCategoria(UserController.getInstance().getUser(), filter, new SMResponse<VentasProveedorResponse>() {

            @Override
            public void onSuccess(final VentasProveedorResponse response, int responseCode) {
                if (response != null) {
                    // When checkErrors reports the response error as needing login, the activity
                    // re-logs in and returns without touching the views.
                    if (checkErrors(response.getError())) {
                        reLogin();
                        return;
                    }

                }

                runOnUiThread(() -> {
                    // A non-null report list is drawn, even if empty. Otherwise progress is
                    // hidden, and a toast appears only when the response carries an error text.
                    if (response != null && response.getReporte() != null) {

                        showGridLayout(response.getReporte());
                        hideProgress();

                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError())) {
                            DialogHelper.showTopToast(ResumenVentasCategoriaActivity.this, response.getError(), AlertType.ErrorType.getValue());

                        }
                    }
                });

            }

            @Override
            public void onFailure(IOException exception, int responseCode) {
                // The retry action re-sends the same Filter object, so any change made to mFilter
                // in the meantime is included.
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(ResumenVentasCategoriaActivity.this, v -> {
                        searchDataById(filter);
                    });
                });
            }
        });

    }

    /**
     * Expects the last element of mSales to be the grand-total row. It is moved into mTotal and
     * removed from mSales, so the caller's list is changed. Each remaining row adds a stock cell
     * plus one sales cell per detail to the grid, preceded by a full-width heading whenever the
     * category changes.
     */
    private void showGridLayout(List<VentaProveedor> mSales) {


        if (mSales.size() == 0) {
            mTextEmpty.setText(getResources().getText(R.string.sin_data_categoria));
            showEmpty();

        } else {
            // Every earlier cell, header and total is dropped before redrawing, so repeated
            // searches do not stack content.
            mGridLayout.removeAllViews();
            mLinearLayoutPeriod.removeAllViews();
            mTotalLayout.removeAllViews();
            mTotalColumn.removeAllViews();
            mRelativeNoSales.setVisibility(View.GONE);

            // Each watcher is removed before being added, so repeated draws leave one registration
            // per listener. This works only because the getters return cached instances.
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

            // Headers come from the first row's details. Cells line up with them only when every
            // row has the same periods in the same order.
            createPeriodList(mSales.get(0).getDetalle());
            createTotal(mSales);
            // From here on, mSales holds data rows only. addTotalTitle may append the total back
            // later for the left column.
            mSales.remove(mSales.size() - 1);


            // Example: 12 periods plus the "Stock\n" column gives 13 columns, so one stock cell
            // and 12 sales cells fill exactly one grid row.
            mGridLayout.setColumnCount(periodsList.size());


            //muestra el listado de los periodos.
            for (int i = 0; i < periodsList.size(); i++) {
                String currentPeriod = periodsList.get(i);


                // The average column is shown as x with a macron (x̄) and uses its own header
                // layout.
                if (currentPeriod.compareToIgnoreCase("promedio") == 0) {

                    currentPeriod = "x\u0304";
                }

                View frameViewHeader;
                if (currentPeriod.compareToIgnoreCase("x\u0304") == 0) {
                    //muestro el listado de los periodos
                    frameViewHeader = getLayoutInflater().inflate(R.layout.item_venta_categoria_promedio, null);

                } else {
                    //muestro el listado de los periodos
                    frameViewHeader = getLayoutInflater().inflate(R.layout.item_venta_categoria_periodo, null);
                }
                TextView txtData = frameViewHeader.findViewById(R.id.txtData);
                // Dashes in a period label become line breaks, e.g. "A-B" is shown as "A", then
                // "B" on the next line.
                txtData.setText(currentPeriod.replace("-", "\n"));
                mLinearLayoutPeriod.addView(frameViewHeader);
            }


            //setea el proveedor + descripcion en la izquieda de la planilla
            mRecyclerData.setHasFixedSize(true);

            // The number of Columns
            StaggeredGridLayoutManager slmGrilla = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            // A single-column vertical staggered grid, so the left column lists one row per
            // VentaProveedor in step with the grid rows.
            mRecyclerData.setLayoutManager(slmGrilla);

            // The adapter shares the mSales list, which addTotalTitle later edits before calling
            // notifyDataSetChanged.
            mAdapter = new ColumnGridAdapter(mSales, this);
            mRecyclerData.setAdapter(mAdapter);


            mAdapter.mCallBack = (cliente, view) -> {
            };

            //muestra el listado del color de fondo de los items y los subtotales.
            String mCurrentList = null;
            boolean isDarkColor = false;
            for (int i = 0; i < mSales.size(); i++) {

                VentaProveedor currentObject = mSales.get(i);


                // On the first row, mCurrentList is null, so the short-circuit never reads index
                // -1. Example: categories A, a, B give headings before rows 0 and 2, because the
                // comparison ignores case.
                if (mCurrentList == null || currentObject.getCategoria().compareToIgnoreCase(mSales.get(i - 1).getCategoria()) != 0) {
                    mCurrentList = currentObject.getCategoria();

                    if (!isDarkColor) {
                        isDarkColor = true;
                    } else {
                        isDarkColor = false;
                    }


                    // Categories containing "total" (case-sensitive) or "Total General" get no
                    // heading row.
                    if (currentObject.getCategoria().contains("total") || currentObject.getCategoria().contains("Total General")) {

                    } else {
                        View frameViewTitleGrid = getLayoutInflater().inflate(R.layout.item_venta_producto_anual_herraje_titles, null);
                        TextView txtCompanyTitle = frameViewTitleGrid.findViewById(R.id.txtData);

                        txtCompanyTitle.setText(currentObject.getCategoria());
                        txtCompanyTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        txtCompanyTitle.setPadding(5, 0, 0, 0);
                        mGridLayout.addView(frameViewTitleGrid);

                        // The heading spans every column, so it takes a whole grid row and the
                        // row's cells start on the next line.
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.columnSpec = GridLayout.spec(0, mGridLayout.getColumnCount());
                        frameViewTitleGrid.setLayoutParams(params);
                    }

                }


                //stock column
                View frameViewStock;
                // A discontinued flag of "1" wins over the TOTAL code when choosing the stock cell
                // layout.
                if (currentObject.getDiscontinuo() != null && currentObject.getDiscontinuo().compareToIgnoreCase("1") == 0) {
                    frameViewStock = getLayoutInflater().inflate(R.layout.item_venta_categoria_venta_stock_discontinuos, null);
                } else {
                    if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0) {
                        frameViewStock = getLayoutInflater().inflate(R.layout.item_venta_categoria_stock_total, null);
                    } else {
                        frameViewStock = getLayoutInflater().inflate(R.layout.item_venta_categoria_venta_stock, null);
                    }
                }

                CustomTextView txtDataChildStock = frameViewStock.findViewById(R.id.txtData);
                // Only the text before the first comma of the formatted amount is kept, e.g.
                // "1.234,50" is shown as "1.234".
                String stockValue = StringHelper.formatAmount(String.valueOf(currentObject.getStock())).split(",")[0];
                txtDataChildStock.setText(stockValue);
                mGridLayout.addView(frameViewStock);
                frameViewStock.setTag(currentObject.getCodigo());

                // Opens the stock screen with a copy of OrderController's general stock list and
                // the selected spinner label, indent included.
                frameViewStock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();

                        //Parcelable extra bundle
                        bundle.putParcelableArrayList("KEY_STOCK_GENERAL", new ArrayList<>(OrderController.getInstance().getmStockGeneral()));
                        bundle.putString("KEY_CATEGORIE_FILTERED", mSpnCategoria.getSelectedItem().toString());

                        IntentHelper.goToStock(ResumenVentasCategoriaActivity.this, bundle);

                    }
                });



                //muestra el listado de detalles de ventas de los productos.

                for (int j = 0; j < currentObject.getDetalle().size(); j++) {

                    DetalleVentasAnual currentDetail = currentObject.getDetalle().get(j);

                    View frameViewSales;

                    // Layout choice in order: discontinued, then code TOTAL, then listado
                    // "subtotal". Other rows use the detail layout except when listado is "total"
                    // or the cell is the row's last detail. Example: a plain row with 4 details
                    // uses the detail layout for cells 0–2 and the venta layout for cell 3.
                    if (currentObject.getDiscontinuo() != null && currentObject.getDiscontinuo().compareToIgnoreCase("1") == 0) {
                        frameViewSales = getLayoutInflater().inflate(R.layout.item_venta_categoria_discontinuo, null);
                    } else {
                        if (currentObject.getCodigo() != null && currentObject.getCodigo().compareToIgnoreCase("TOTAL") == 0) {
                            frameViewSales = getLayoutInflater().inflate(R.layout.item_venta_categoria_venta_total_general, null);
                        } else {

                            if (currentObject.getListado().compareToIgnoreCase("subtotal") == 0) {
                                //muestro el listado del detalle de productos.
                                frameViewSales = getLayoutInflater().inflate(R.layout.item_venta_categoria_venta, null);
                            } else {

                                if (currentObject.getListado().compareToIgnoreCase("total") != 0 && j != currentObject.getDetalle().size() - 1) {
                                    frameViewSales = getLayoutInflater().inflate(R.layout.item_venta_categoria_detalle_venta, null);
                                } else {
                                    //muestro el listado del detalle de productos.
                                    frameViewSales = getLayoutInflater().inflate(R.layout.item_venta_categoria_venta, null);
                                }
                            }

                        }
                    }

                    CustomTextView txtDataChild = frameViewSales.findViewById(R.id.txtData);


                    txtDataChild.setText(StringHelper.formatAmount(String.valueOf(currentDetail.getVentas())).split(",")[0]);


                    mGridLayout.addView(frameViewSales);

                    // The tag is "codigo_periodo_categoria", split on "_" by the click handler.
                    // That parse assumes no part contains an underscore.
                    frameViewSales.setTag(currentObject.getCodigo() + "_" + currentDetail.getPeriodo() + "_" + currentObject.getCategoria());
                    setFrameViewSalesClickListener(frameViewSales);
                }
            }

            // The totals strip starts with the grand stock total, followed by one sales total per
            // period of mTotal, each tagged like a grid cell so taps open the same detail screen.
            View frameViewTotalStock = getLayoutInflater().inflate(R.layout.item_venta_categoria_stock_total, null);
            CustomTextView txtStockTotal = frameViewTotalStock.findViewById(R.id.txtData);

            txtStockTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getStock()));
            mTotalLayout.addView(frameViewTotalStock);

            // The same view is passed as both source and target, so the call may move this cell
            // from the strip into the grid once layout is known.
            changeTotalLocation(mTotalLayout, frameViewTotalStock, mGridLayout, frameViewTotalStock);

            for (int i = 0; i < mTotal.getDetalle().size(); i++) {
                View frameViewTotalVentas = getLayoutInflater().inflate(R.layout.item_venta_categoria_venta_total_general, null);
                CustomTextView txtVentasTotal = frameViewTotalVentas.findViewById(R.id.txtData);


                txtVentasTotal.setText(StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getVentas()));
                mTotalLayout.addView(frameViewTotalVentas);
                frameViewTotalVentas.setTag(mTotal.getCodigo() + "_" + mTotal.getDetalle().get(i).getPeriodo() + "_" + mTotal.getCategoria());
                setFrameViewSalesClickListener(frameViewTotalVentas);

                changeTotalLocation(mTotalLayout, frameViewTotalVentas, mGridLayout, frameViewTotalVentas);
            }
            // Decides after layout whether the "Total" label goes in the left list or in the fixed
            // title column.
            addTotalTitle(mSales, mTotal);
        }
        hideProgress();

    }

    /**
     * Runs after the recycler is laid out, so both heights are measured. If the left list is
     * shorter than its scroll viewport, the cell is moved from the pinned strip to the end of the
     * grid, directly under the last row. Posts run in queue order, so the stock total lands first
     * and the period totals follow, filling one grid row.
     */
    private void changeTotalLocation(LinearLayout removedFrom, View viewRemoved, GridLayout addedTo, View viewAdded) {
        mRecyclerData.post(() -> {
            int recyclerHeight = mRecyclerData.getHeight();
            int scrollHeight = mScrollLeft.getHeight();

            if (recyclerHeight < scrollHeight) {
                    removedFrom.removeView(viewRemoved);
                    addedTo.addView(viewAdded);
            }
        });
    }

    /**
     * Uses the same height test as changeTotalLocation. When the rows fit, the total row is
     * appended to the adapter list so the left column ends with it. Otherwise the total row is
     * removed from the list and a "Total" label goes into the fixed title column.
     */
    private void addTotalTitle(List<VentaProveedor> mSales, VentaProveedor total) {
        View frameViewTotal = getLayoutInflater().inflate(R.layout.item_venta_categoria_total, null);
        CustomTextView txtTotalTitle = frameViewTotal.findViewById(R.id.txtData);
        txtTotalTitle.setText(getResources().getText(R.string.total));

        mRecyclerData.post(() -> {
            int recyclerHeight = mRecyclerData.getHeight();
            int scrollHeight = mScrollLeft.getHeight();

            if (recyclerHeight < scrollHeight) {
                // The contains checks keep the total from being added twice or removed when absent
                // if this runs again on the same list.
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
     * Turns a cell's tag back into a period plus either a product code or a category, together
     * with both checkbox states, and opens the sales-detail screen with them.
     */
    private void setFrameViewSalesClickListener(View frameViewSales) {

        frameViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String codigo = v.getTag().toString().split("_")[0];
                String periodo = v.getTag().toString().split("_")[1];
                String categoria = v.getTag().toString().split("_")[2];


                Bundle bundle = new Bundle();
                bundle.putString("KEY_PERIOD_FILTERED", periodo);
                bundle.putBoolean("KEY_SOLO_STOCK", mChkStock.isChecked());
                bundle.putBoolean("KEY_DISCONTINUO_FILTERED", mChkDiscon.isChecked());

                // Total cells filter by category, not by code. The grand total uses the spinner's
                // current label. A category subtotal gets the same three-space prefix used for
                // child labels in buildCategoriaSpinner.
                if (codigo.compareToIgnoreCase("TOTAL") == 0 || codigo.contains("total")) {
                    if(categoria.toLowerCase().contains("total general")){
                        bundle.putString("KEY_CATEGORIE_FILTERED", mSpnCategoria.getSelectedItem().toString());

                    }else {
                        bundle.putString("KEY_CATEGORIE_FILTERED", "   " + categoria);
                    }
                } else {
                    // Ordinary product cells pass their product code instead of a category.
                    bundle.putString("KEY_CODIGO_FILTERED", codigo);
                }


                IntentHelper.goToDetalleVenta(ResumenVentasCategoriaActivity.this, bundle);

            }
        });

    }


    /**
     * Vertical scrolling of the left column is copied to the grid. The grid's watcher is detached
     * during scrollTo and reattached afterwards, so the move does not bounce back into this
     * watcher.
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
     * The mirror of the left-column watcher: grid scrolling moves the left column while the left
     * column's watcher is detached.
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
     * Horizontal grid scrolling is copied to the period header and the totals strip, each moved
     * with its own watcher detached.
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
     * Scrolling the period header moves the grid and the totals strip the same way.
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
                    // The position is read from mHorizontalScrollTotal and copied to the period
                    // header and the grid.
                    int scrollX = mHorizontalScrollTotal.getScrollX();

                    // Each target's watcher is detached during the move so the three horizontal
                    // scrollers do not trigger one another in a loop.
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
     * Rebuilds the header list from scratch. Example: details with periods P1, P2, P3 give
     * ["Stock\n", P1, P2, P3], which means 4 columns. An empty list leaves only the Stock column.
     */
    public void createPeriodList(List<DetalleVentasAnual> list) {
        periodsList = new ArrayList<>();
        periodsList.add("Stock\n");
        for (int i = 0; i < list.size(); i++) {

            periodsList.add(list.get(i).getPeriodo());
        }

    }

    /**
     * Requires a non-empty list; showGridLayout only calls it after its size check.
     */
    private void createTotal(List<VentaProveedor> list) {
        mTotal = list.get(list.size() - 1);

    }

    /**
     * A checkbox tap re-queries only when a real category is selected (position 0 is the
     * placeholder). Each case updates only its own flag; the other flag keeps the value already in
     * mFilter.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chkDiscon:
                if (mSpnCategoria.getSelectedItemPosition() != 0) {
                    showProgress();
                    if (mFilter == null) {
                        mFilter = new Filter();
                    }

                    mFilter.setDiscontinuos(mChkDiscon.isChecked() ? "1" : "0");
                    searchDataById(mFilter);
                }
                break;

            case R.id.chkStock:
                if (mSpnCategoria.getSelectedItemPosition() != 0) {
                    showProgress();
                    if (mFilter == null) {
                        mFilter = new Filter();
                    }

                    mFilter.setSolo_stock(mChkStock.isChecked() ? "1" : "0");
                    searchDataById(mFilter);
                }
                break;


            default:
                break;
        }
    }


    /**
     * Register the alert receiver
     */
    @Override
    public void onStart() {
        // The receiver is registered here and unregistered in onStop, so reconfiguration
        // broadcasts are handled only while the activity is started.
        super.onStart();
        this.registerReceiver(alertBroadcastReConfig, new IntentFilter("RECONFIG_BROADCAST"));
    }

    @Override
    public void onStop() {
        // Unregistering happens before super.onStop, mirroring the registration in onStart.
        this.unregisterReceiver(alertBroadcastReConfig);
        super.onStop();
    }

    /***
     * Receiver that rebuilds the category spinner when the configuration is reloaded.
     */
    public BroadcastReceiver alertBroadcastReConfig = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the spinner from the reloaded configuration, then hides any progress still
            // showing.
            buildCategoriaSpinner();
            hideProgress();
        }
    };

    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        // Any touch or key event enables the spinner listener for the rest of the activity's life.
        userIsInteracting = true;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (ResourcesHelper.isTablet(this)) {
            // The orientation menu is inflated only on tablets. Returning true still shows an
            // empty menu on phones.
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a non-null filter is saved, so a fresh start without a search restores nothing.
        if (mFilter != null) {
            outState.putParcelable("FILTER", mFilter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {

            // This runs after onStart, when onCreate has already read the same key and started the
            // request.
            mFilter = savedInstanceState.getParcelable("FILTER");

        }
    }

}
