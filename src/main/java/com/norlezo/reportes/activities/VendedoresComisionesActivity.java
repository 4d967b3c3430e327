/*
 * Loads a sellers' pay report from the server and shows it as a scrollable grid: one row per
 * seller, one column per period, with a left column of names, a header of periods and a bottom row
 * of totals. getVendedoresData fetches the report, then completarPeriodos pads every seller to the
 * same set of periods. createSellersList splits real sellers from the "totales" rows and fills the
 * shared lists, and showInfo builds the views from them. Three scroll watchers keep the header,
 * grid and totals row at the same horizontal offset.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.VendedorPremioAdapter;
import com.norlezo.reportes.adapter.VendedoresPremiosPeriodoAdapter;
import com.norlezo.reportes.api.response.VendedorPremioResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.VendedorPremio;
import com.norlezo.reportes.model.entity.VendedorPremioDetalle;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VendedoresComisionesActivity extends BaseActivity {

    private VendedoresPremiosPeriodoAdapter mPeriodoAdapter;
    private VendedorPremioAdapter VendedorPremioAdapter;
    public RelativeLayout mRelativeNoData;
    /**
     * Period labels for the header row, taken from the first seller after padding, so their order
     * matches each grid row.
     */
    private List<String> mPeriodsList = new ArrayList<>();
    /**
     * Every seller's period details flattened row by row, seller after seller; showInfo uses one
     * span per period, so each grid row holds one seller.
     */
    private List<VendedorPremioDetalle> mDetalleList = new ArrayList<>();
    /**
     * Seller names in the same order as the rows in mDetalleList, used for the left column.
     */
    private List<String> mSellersLts = new ArrayList<>();
    private LinearLayout mLinearCompanies;
    private HorizontalScrollView mHorizontalScrollPeriod;
    private HorizontalScrollView mHorizontalScrollGrid;
    private HorizontalScrollView mHorizontalScrollTotal;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollPeriodWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollGridWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollTotalWatcher;
    private RecyclerView mRecyclerVendedores;
    private RecyclerView mRecyclerPeriod;
    private LinearLayout mTotalLayout;
    /**
     * Built by createTotalList from the rows whose seller name contains "totales".
     */
    private VendedorPremio mTotal;
    private LinearLayout mTotalColumn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_vendedores_premios);
        mRelativeNoData = findViewById(R.id.relativeNoData);
        mLinearCompanies = findViewById(R.id.leftColumnLayout);
        mHorizontalScrollPeriod = findViewById(R.id.horizontalScrollHeader);
        mHorizontalScrollGrid = findViewById(R.id.horizontalScrollGrid);
        mHorizontalScrollTotal = findViewById(R.id.horizontalScrollTotal);
        mFrameWait = findViewById(R.id.frame_wait);
        mRecyclerPeriod = findViewById(R.id.recyclerPeriodo);
        mRecyclerVendedores = findViewById(R.id.recyclerVendedores);
        mTotalLayout = findViewById(R.id.TotalLayout);
        mTotalColumn = findViewById(R.id.totalColumn);

        //¿Está logueado?
        if (shouldLogin())
            return;

        setupNavigationDrawer();

        // A null filter is passed through to the request as is.
        getVendedoresData(null);
    }

    public void getVendedoresData(final Filter filter) {

        showProgress();

        UserController.getInstance().onVendedoresPremios(UserController.getInstance().getUser(), filter, new SMResponse<VendedorPremioResponse>() {
            @Override
            public void onSuccess(final VendedorPremioResponse response, int statusCode) {
                // A login-related error calls reLogin and stops here, before anything is posted to
                // the UI thread.
                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                runOnUiThread(() -> {
                    hideProgress();
                    // A non-empty error text wins over the report contents; an empty report only
                    // shows the no-data view; with a null response only the progress is hidden.
                    if (response != null && !StringHelper.isEmpty(response.getError())) {
                        DialogHelper.showTopToast(VendedoresComisionesActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    } else if (response != null && response.getReporte().isEmpty()) {
                        mRelativeNoData.setVisibility(View.VISIBLE);
                    } else if (response != null) {
                        mRelativeNoData.setVisibility(View.GONE);
                        // Padding must run before the lists are built, so every seller row has the
                        // same periods in the same order.
                        createSellersList(completarPeriodos(response.getReporte()));
                        showInfo();
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    // The retry repeats the request with the same filter.
                    DialogHelper.reintentar(VendedoresComisionesActivity.this, v -> getVendedoresData(filter));
                });
            }
        });
    }

    /**
     * Replaces the header list with the periods of the given details, keeping their order.
     */
    public void createPeriodList(List<VendedorPremioDetalle> detalle) {
        mPeriodsList = new ArrayList<>();
        for (int i =0; i<detalle.size();i++) {
            mPeriodsList.add(detalle.get(i).getPeriodo());
        }
    }

    /**
     * Rows whose seller name contains "totales" in any letter case go only to the totals row;
     * every other row stamps its name onto each detail before appending it. These lists are added
     * to, not replaced, on each call. sellers.get(0) needs a non-empty list, which the isEmpty
     * check in getVendedoresData ensures.
     */
    public void createSellersList(List<VendedorPremio> sellers) {
        for (VendedorPremio vendedorPremio : sellers) {
            if(!vendedorPremio.getVendedor().toLowerCase().contains("totales")) {
                for (VendedorPremioDetalle vendedorPremioDetalle : vendedorPremio.getDetalle()) {
                    vendedorPremioDetalle.setVendedor(vendedorPremio.getVendedor());
                    mDetalleList.add(vendedorPremioDetalle);
                }
                mSellersLts.add(vendedorPremio.getVendedor());
            }
        }
        createTotalList(sellers);
        createPeriodList(sellers.get(0).getDetalle());
    }

    /**
     * Joins the details of every "totales" row, in list order, into one synthetic "TOTAL" entry;
     * with no such row the detail list is empty and showInfo adds no total cells.
     */
    public void createTotalList(List<VendedorPremio> sellers) {
        List<VendedorPremioDetalle> detalle = new ArrayList<>();
        for (VendedorPremio vendedorPremio : sellers) {
            if(vendedorPremio.getVendedor().toLowerCase().contains("totales")) {
                detalle.addAll(vendedorPremio.getDetalle());
            }
        }
        mTotal = new VendedorPremio();
        mTotal.setVendedor("TOTAL");
        mTotal.setDetalle(detalle);
    }

    /**
     * Pads each seller's details in place to the union of all periods and returns the same list,
     * so getDetalle must return a list that accepts add and sort. For example, seller A with P1
     * and P2 and seller B with P3 share the union {P1, P2, P3}. A gains a zero entry for P3, B
     * gains zero entries for P1 and P2, and both end up ordered P3, P2, P1.
     */
    public static List<VendedorPremio> completarPeriodos(List<VendedorPremio> vendedorPremioList) {
        int numeroDePeriodos = 0;
        Set<String> todosLosPeriodos = new HashSet<>();

        // Paso 1: Encontrar el número máximo de períodos y los períodos únicos
        for (VendedorPremio vendedorPremio : vendedorPremioList) {
            int periodos = vendedorPremio.getDetalle().size();
            if (periodos > numeroDePeriodos) {
                numeroDePeriodos = periodos;
            }
            for (VendedorPremioDetalle detalle : vendedorPremio.getDetalle()) {
                todosLosPeriodos.add(detalle.getPeriodo());
            }
        }

        // Paso 2: Completar periods con los períodos faltantes
        for (VendedorPremio vendedorPremio : vendedorPremioList) {
            List<VendedorPremioDetalle> detalle = vendedorPremio.getDetalle();
            Set<String> periodosExistentes = new HashSet<>();

            for (VendedorPremioDetalle det : detalle) {
                periodosExistentes.add(det.getPeriodo());
            }

            for (String periodo : todosLosPeriodos) {
                if (!periodosExistentes.contains(periodo)) {
                    // Filler entries hold "0" as text for salary, commission and total, and carry
                    // the seller name like the real rows.
                    VendedorPremioDetalle nuevoDetalle = new VendedorPremioDetalle();
                    nuevoDetalle.setPeriodo(periodo);
                    nuevoDetalle.setSueldo("0");
                    nuevoDetalle.setComision("0");
                    nuevoDetalle.setTotal("0");
                    nuevoDetalle.setVendedor(vendedorPremio.getVendedor());
                    detalle.add(nuevoDetalle);
                }
            }

            // Descending order by plain string comparison, so "P9" comes before "P10"; that order
            // is also the order of the header columns.
            detalle.sort((d1, d2) -> d2.getPeriodo().compareTo(d1.getPeriodo()));
        }

        return vendedorPremioList;
    }

    private void showInfo() {
        // All three watchers come from the lazy getters, so the instances added here are the same
        // ones the watchers later remove and re-add.
        mHorizontalScrollPeriod.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
        mHorizontalScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());

        mRecyclerPeriod.setHasFixedSize(true);
        // The span count equals the number of periods, so the header lays out as a single row of
        // period cells.
        StaggeredGridLayoutManager slmperiodo = new StaggeredGridLayoutManager(mPeriodsList.size(), StaggeredGridLayoutManager.VERTICAL);
        mRecyclerPeriod.setLayoutManager(slmperiodo);
        mPeriodoAdapter = new VendedoresPremiosPeriodoAdapter(mPeriodsList, this);
        mRecyclerPeriod.setAdapter(mPeriodoAdapter);

        //Seteamos el adapter de vendedores
        mRecyclerVendedores.setHasFixedSize(true);
        // With the same span count, the flat mDetalleList wraps into one row per seller, lined up
        // with the header columns.
        StaggeredGridLayoutManager slmGrilla = new StaggeredGridLayoutManager(mPeriodsList.size(), StaggeredGridLayoutManager.VERTICAL);
        mRecyclerVendedores.setLayoutManager(slmGrilla);
        VendedorPremioAdapter = new VendedorPremioAdapter(mDetalleList, this);
        mRecyclerVendedores.setAdapter(VendedorPremioAdapter);
        // The click callback is set to a handler with an empty body.
        VendedorPremioAdapter.mCallBack =  (detalleProducto, v) -> {
            // Aquí puedes manejar el clic en los items del grid si es necesario
        };

        //Recorremos la empresas para setear
        for (int i = 0; i < mSellersLts.size(); i++) {
            // Each space in the capitalized name is turned into a line break below, so every word
            // sits on its own line in the narrow left column.
            String currentObject = StringHelper.capitalizeFirstLetterOfEachWord(mSellersLts.get(i));

            View frameViewCompany = getLayoutInflater().inflate(R.layout.item_vendedor_premios_nombre, null);
            CustomTextView txtCompanyTitle = frameViewCompany.findViewById(R.id.txtCompany);
            txtCompanyTitle.setText(currentObject.replace(" ", "\n"));

            mLinearCompanies.addView(frameViewCompany);
        }
        View frameViewCompanyTotal = getLayoutInflater().inflate(R.layout.item_vendedor_premios_nombre_total, null);
        CustomTextView txtCompanyTitle = frameViewCompanyTotal.findViewById(R.id.txtCompany);
        txtCompanyTitle.setText(getResources().getText(R.string.total));
        mTotalColumn.addView(frameViewCompanyTotal);

        // One total cell per entry in mTotal's details, in the order the "totales" rows supplied
        // them.
        for (int i = 0; i < mTotal.getDetalle().size(); i++) {
            View frameViewCompany = getLayoutInflater().inflate(R.layout.item_vendedor_premios_total, null);
            CustomTextView txtSueldoTotal = frameViewCompany.findViewById(R.id.txtSueldo);
            CustomTextView txtComisionTotal = frameViewCompany.findViewById(R.id.txtComision);
            CustomTextView txtTotal = frameViewCompany.findViewById(R.id.txtTotal);
            // Formatear el texto con tamaño más pequeño usando HTML
            txtSueldoTotal.setText(Html.fromHtml("<small><small>$ </small></small>" + StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getSueldo())));
            txtComisionTotal.setText(Html.fromHtml("<small><small>$ </small></small>" + StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getComision())));
            txtTotal.setText(Html.fromHtml("<small><small>$ </small></small>" + StringHelper.formatAmountWithOutDecimals(mTotal.getDetalle().get(i).getTotal())));
            mTotalLayout.addView(frameViewCompany);
        }

        // hideProgress was already called in the UI callback before showInfo ran.
        hideProgress();
    }

    /**
     * Copies the header's horizontal offset to the grid and the totals row, keeping vertical
     * offset at 0.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollPeriodWatcher() {
        if (mHorizontalScrollPeriodWatcher == null) {
            mHorizontalScrollPeriodWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalScrollPeriod.getScrollX();

                    // The target's watcher is removed before scrollTo and added back after, so
                    // this scroll is not reported through that watcher and bounced back to this
                    // view. The listener must be the same cached instance, or removal would fail.
                    mHorizontalScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalScrollGrid.scrollTo(scrollX, 0);
                    mHorizontalScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());

                    mHorizontalScrollTotal.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                    mHorizontalScrollTotal.scrollTo(scrollX, 0);
                    mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                }
            };
        }
        return mHorizontalScrollPeriodWatcher;
    }

    /**
     * Same as the header watcher, but the grid drives the header and the totals row.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher() {
        if (mHorizontalScrollGridWatcher == null) {
            mHorizontalScrollGridWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalScrollGrid.getScrollX();

                    mHorizontalScrollPeriod.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                    mHorizontalScrollPeriod.scrollTo(scrollX, 0);
                    mHorizontalScrollPeriod.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());

                    mHorizontalScrollTotal.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                    mHorizontalScrollTotal.scrollTo(scrollX, 0);
                    mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());
                }
            };
        }
        return mHorizontalScrollGridWatcher;
    }

    /**
     * Same again, with the totals row driving the header and the grid.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTotalWatcher() {
        if (mHorizontalScrollTotalWatcher == null) {
            mHorizontalScrollTotalWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = mHorizontalScrollTotal.getScrollX();

                    mHorizontalScrollPeriod.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollPeriodWatcher());
                    mHorizontalScrollPeriod.scrollTo(scrollX, 0);
                    mHorizontalScrollPeriod.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollPeriodWatcher());

                    mHorizontalScrollGrid.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalScrollGrid.scrollTo(scrollX, 0);
                    mHorizontalScrollGrid.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
                }
            };
        }
        return mHorizontalScrollTotalWatcher;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation menu is only inflated on tablets; returning true still lets the menu
        // show on phones, even though it is empty there.
        if (ResourcesHelper.isTablet(this)) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

}
