package com.norlezo.reportes.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.GananciaProductoAdapter;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.GananciaProductoResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.GananciaProducto;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.EndlessScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Earnings per product of each order, 50 rows a page with endless scroll (as PedidosActivity):
 * net, IVA, total, cost, gain and gain percentage, plus the totals of the whole filter. Opened
 * from the drawer with no extras. The toolbar filter opens FilterGananciaProductoActivity, whose
 * Filter replaces the current one (the adapter bolds the fields it narrows). The product opens
 * its prices; the order number and the rest of the row open the order detail.
 */
public class GananciaProductoActivity extends BaseActivity {

    private static final int REQUEST_FILTER = 101;
    private static final int PAGE_SIZE = 50;

    private RecyclerView mRecyclerGanancias;
    private RelativeLayout mRelativeNoData;
    private LinearLayout mLinearTotales;
    private TextView mTxtTotalInfo, mTxtFiltro;
    private TextView mTxtTotalNeto, mTxtTotalIva, mTxtTotal, mTxtTotalCosto, mTxtTotalGanancia;
    private GananciaProductoAdapter mAdapter;
    private List<GananciaProducto> mGananciasList;
    private Filter mFilter;
    private int mItemsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_ganancia_producto);

        mRecyclerGanancias = findViewById(R.id.recyclerGanancias);
        mRelativeNoData = findViewById(R.id.relativeNoData);
        mLinearTotales = findViewById(R.id.linearTotales);
        mTxtTotalInfo = findViewById(R.id.txtTotalInfo);
        mTxtFiltro = findViewById(R.id.txtFiltro);
        mTxtTotalNeto = findViewById(R.id.txtTotalNeto);
        mTxtTotalIva = findViewById(R.id.txtTotalIva);
        mTxtTotal = findViewById(R.id.txtTotal);
        mTxtTotalCosto = findViewById(R.id.txtTotalCosto);
        mTxtTotalGanancia = findViewById(R.id.txtTotalGanancia);
        mFrameWait = (FrameLayout) findViewById(R.id.frame_wait);

        if (shouldLogin())
            return;

        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
        } else {
            // A fresh screen starts with the filter screen's saved choices cleared, so it opens on
            // what this screen shows.
            removeFilterDetalleGanancia();
        }

        setTitle(R.string.ganancia_producto_title);
        setupNavigationDrawer();
        getGanancias(mFilter, 1);
    }

    private void getGanancias(final Filter filter, final int currentPage) {
        showProgress();
        if (currentPage == 1)
            showFilterInfo(filter);

        String start = String.valueOf((currentPage - 1) * PAGE_SIZE);

        OrderController.getInstance().onGananciaProducto(UserController.getInstance().getUser(), filter, start, String.valueOf(PAGE_SIZE), new SMResponse<GananciaProductoResponse>() {
            @Override
            public void onSuccess(GananciaProductoResponse response, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    if (response == null)
                        return;

                    if (checkErrors(response.getError())) {
                        reLogin();
                        return;
                    }

                    if (!StringHelper.isEmpty(response.getError())) {
                        DialogHelper.showTopToast(GananciaProductoActivity.this, response.getError(), AlertType.ErrorType.getValue());
                        if (currentPage == 1)
                            showNoData();
                        return;
                    }

                    List<GananciaProducto> reporte = response.getReporte();
                    if (currentPage == 1) {
                        mItemsCount = getItemsCount(response);
                        showTotales(response.getTotal());
                    }

                    if (reporte == null || reporte.isEmpty()) {
                        if (currentPage == 1)
                            showNoData();
                        return;
                    }

                    // Page 1 replaces the list and rebuilds the adapter with the new filter; later
                    // pages are appended.
                    if (currentPage == 1)
                        showRecycler(reporte, filter);
                    else
                        updateRecycler(reporte);
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(GananciaProductoActivity.this, view -> getGanancias(filter, currentPage));
                });
            }
        });
    }

    /**
     * The server's row count (total_registros), or the api record_total when it is missing.
     */
    private int getItemsCount(GananciaProductoResponse response) {
        int count = StringHelper.toInt(response.getTotal_registros());
        if (count <= 0 && response.getApi() != null)
            count = StringHelper.toInt(response.getApi().getRecord_total());
        return count;
    }

    private void showRecycler(List<GananciaProducto> rows, Filter filter) {
        mGananciasList = new ArrayList<>(rows);
        mRelativeNoData.setVisibility(View.GONE);
        mRecyclerGanancias.setVisibility(View.VISIBLE);
        mRecyclerGanancias.setHasFixedSize(true);
        showTotalItemsInfo(mGananciasList.size());

        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerGanancias.setLayoutManager(slm);
        mAdapter = new GananciaProductoAdapter(mGananciasList, this, filter);
        mAdapter.mCallBack = (producto, view) -> {
            if (producto == null)
                return;

            if (view.getId() == R.id.txtProducto && !StringHelper.isEmpty(producto.getProducto())) {
                goToPriceByCode(producto.getProducto());
            } else if (!StringHelper.isEmpty(producto.getPedido())) {
                getPedidoDetalle(producto.getPedido());
            }
        };
        mRecyclerGanancias.setAdapter(mAdapter);

        mRecyclerGanancias.setOnScrollListener(new EndlessScrollListener(slm) {
            @Override
            public void onLoadMore(int page) {
                // More pages are asked only while the list holds at least a full page and fewer
                // rows than the server total.
                if (mGananciasList != null && mGananciasList.size() >= PAGE_SIZE && mGananciasList.size() < mItemsCount) {
                    getGanancias(mFilter, page);
                }
            }
        });
    }

    private void updateRecycler(List<GananciaProducto> rows) {
        if (mGananciasList == null)
            mGananciasList = new ArrayList<>();
        mGananciasList.addAll(rows);
        showTotalItemsInfo(mGananciasList.size());
        if (mAdapter != null)
            mAdapter.update(mGananciasList);
    }

    private void showNoData() {
        mGananciasList = new ArrayList<>();
        mRecyclerGanancias.setVisibility(View.GONE);
        mRelativeNoData.setVisibility(View.VISIBLE);
        mTxtTotalInfo.setVisibility(View.GONE);
    }

    public void showTotalItemsInfo(int cantidadActual) {
        if (mItemsCount < cantidadActual)
            mItemsCount = cantidadActual;
        mTxtTotalInfo.setText(getString(R.string.ganancia_producto_mostrando, cantidadActual, mItemsCount));
        mTxtTotalInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The totals of the whole filter (not only the loaded pages), from the response's total row.
     */
    private void showTotales(GananciaProducto total) {
        if (total == null) {
            mLinearTotales.setVisibility(View.GONE);
            return;
        }

        mTxtTotalNeto.setText(Html.fromHtml(usd(total.getNeto())));
        mTxtTotalIva.setText(Html.fromHtml(usd(total.getIva())));
        mTxtTotal.setText(Html.fromHtml(usd(total.getTotal())));
        mTxtTotalCosto.setText(Html.fromHtml(usd(total.getCosto())));
        mTxtTotalGanancia.setText(Html.fromHtml(usd(total.getGanancia()) + percentage(total.getPorcentaje())));
        setColorIfValid(mTxtTotalGanancia, total.getColor_ganancia());
        mLinearTotales.setVisibility(View.VISIBLE);
    }

    private String usd(Object amount) {
        return "<small><small>USD </small></small>" + (amount != null ? StringHelper.formatAmount(String.valueOf(amount)) : "-");
    }

    private String percentage(Object value) {
        if (value == null || StringHelper.isEmpty(String.valueOf(value)))
            return "";
        return "<br><small>" + String.valueOf(value).replace(".", ",") + "%</small>";
    }

    private void setColorIfValid(TextView tv, String color) {
        if (StringHelper.isEmpty(color))
            return;
        try {
            tv.setTextColor(Color.parseColor(StringHelper.toHexa6(color)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One line with what the filter narrows; hidden when nothing is set.
     */
    private void showFilterInfo(Filter filter) {
        List<String> partes = new ArrayList<>();
        if (filter != null) {
            if (!StringHelper.isEmpty(filter.getPeriodo()))
                partes.add(getString(R.string.ganancia_filtro_periodo, filter.getPeriodo()));
            if (!StringHelper.isEmpty(filter.getPedido_id()))
                partes.add(getString(R.string.ganancia_filtro_pedido, filter.getPedido_id()));
            if (!StringHelper.isEmpty(filter.getVendedor()))
                partes.add(getString(R.string.ganancia_filtro_vendedor, getSellerName(filter.getVendedor())));
            if (!StringHelper.isEmpty(filter.getEstado()))
                partes.add(getString(R.string.ganancia_filtro_estado, filter.getEstado()));
            if (!StringHelper.isEmpty(filter.getTipo_pedido()))
                partes.add(getString(R.string.ganancia_filtro_tipo, filter.getTipo_pedido()));
            if (!StringHelper.isEmpty(filter.getCodigo()))
                partes.add(getString(R.string.ganancia_filtro_producto, filter.getCodigo()));
            if (!StringHelper.isEmpty(filter.getCuit())) {
                Cliente cliente = getClienteByCuit(filter.getCuit());
                partes.add(getString(R.string.ganancia_filtro_cliente, cliente != null && !StringHelper.isEmpty(cliente.getRazon_social()) ? cliente.getRazon_social() : filter.getCuit()));
            }
            if (!StringHelper.isEmpty(filter.getMonto_desde()))
                partes.add(getString(R.string.ganancia_filtro_monto_desde, StringHelper.formatAmount(filter.getMonto_desde())));
            if (!StringHelper.isEmpty(filter.getMonto_hasta()))
                partes.add(getString(R.string.ganancia_filtro_monto_hasta, StringHelper.formatAmount(filter.getMonto_hasta())));
            if (!StringHelper.isEmpty(filter.getGanancia_desde()))
                partes.add(getString(R.string.ganancia_filtro_ganancia_desde, filter.getGanancia_desde()));
            if (!StringHelper.isEmpty(filter.getGanancia_hasta()))
                partes.add(getString(R.string.ganancia_filtro_ganancia_hasta, filter.getGanancia_hasta()));
            if (!StringHelper.isEmpty(filter.getOrden()))
                partes.add(getString(R.string.ganancia_filtro_orden, filter.getOrden()));
            if ("1".equals(filter.getDiscontinuos()))
                partes.add(getString(R.string.ganancia_filtro_discontinuos));
        }

        if (partes.isEmpty()) {
            mTxtFiltro.setVisibility(View.GONE);
        } else {
            mTxtFiltro.setText(TextUtils.join("  ·  ", partes));
            mTxtFiltro.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The seller's name as the filter screen lists it (config vendedores), or the user id.
     */
    private String getSellerName(String usuario) {
        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null && config.getVendedores() != null) {
            for (Vendedor v : config.getVendedores()) {
                if (v != null && !StringHelper.isEmpty(v.getUsuario()) && v.getUsuario().compareToIgnoreCase(usuario) == 0
                        && !StringHelper.isEmpty(v.getNombre()))
                    return v.getNombre().trim();
            }
        }
        return usuario;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_caja, menu);
        menu.getItem(0).setVisible(true);
        if (ResourcesHelper.isTablet(this))
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            IntentHelper.goToFilterGananciaProductoWithParams(this, null, REQUEST_FILTER);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            Filter result = data.getParcelableExtra("KEY_FILTER_RESULT");
            if (result != null) {
                mFilter = result;
                getGanancias(mFilter, 1);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFilter != null)
            outState.putParcelable("FILTER", mFilter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");
    }
}
