package com.norlezo.reportes.activities;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.GananciaProductoAdapter;
import com.norlezo.reportes.api.response.GananciaProductoResponse;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.GananciaProducto;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.util.List;

/**
 * Earnings per product of each order, 50 rows a page with endless scroll (as PedidosActivity):
 * net, IVA, total, cost, gain and gain percentage, plus the totals of the whole filter. Opened
 * from the drawer with no extras. The toolbar filter opens FilterGananciaProductoActivity, whose
 * Filter replaces the current one (the adapter bolds the fields it narrows). The product opens
 * its prices; the order number and the rest of the row open the order detail.
 */
public class GananciaProductoActivity extends GananciaListActivity<GananciaProducto, GananciaProductoResponse> {

    private TextView mTxtTotalNeto, mTxtTotalIva, mTxtTotal, mTxtTotalCosto, mTxtTotalGanancia;
    private GananciaProductoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ganancia_producto;
    }

    @Override
    protected int getTitleId() {
        return R.string.ganancia_producto_title;
    }

    @Override
    protected int getMostrandoId() {
        return R.string.ganancia_producto_mostrando;
    }

    @Override
    protected void findTotalViews() {
        mTxtTotalNeto = findViewById(R.id.txtTotalNeto);
        mTxtTotalIva = findViewById(R.id.txtTotalIva);
        mTxtTotal = findViewById(R.id.txtTotal);
        mTxtTotalCosto = findViewById(R.id.txtTotalCosto);
        mTxtTotalGanancia = findViewById(R.id.txtTotalGanancia);
    }

    @Override
    protected void onFreshStart() {
        removeFilterDetalleGanancia();
    }

    @Override
    protected void request(Filter filter, String start, String rows, SMResponse<GananciaProductoResponse> listener) {
        OrderController.getInstance().onGananciaProducto(UserController.getInstance().getUser(), filter, start, rows, listener);
    }

    @Override
    protected String getError(GananciaProductoResponse response) {
        return response.getError();
    }

    @Override
    protected List<GananciaProducto> getRows(GananciaProductoResponse response) {
        return response.getReporte();
    }

    /**
     * The server's row count (total_registros), or the api record_total when it is missing.
     */
    @Override
    protected int getItemsCount(GananciaProductoResponse response) {
        return itemsCount(response.getTotal_registros(), response.getApi());
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<GananciaProducto> rows, Filter filter) {
        mAdapter = new GananciaProductoAdapter(rows, this, filter);
        mAdapter.mCallBack = (producto, view) -> {
            if (producto == null)
                return;

            if (view.getId() == R.id.txtProducto && !StringHelper.isEmpty(producto.getProducto())) {
                goToPriceByCode(producto.getProducto());
            } else if (!StringHelper.isEmpty(producto.getPedido())) {
                getPedidoDetalle(producto.getPedido());
            }
        };
        return mAdapter;
    }

    @Override
    protected void updateAdapter(List<GananciaProducto> rows) {
        if (mAdapter != null)
            mAdapter.update(rows);
    }

    /**
     * The totals of the whole filter (not only the loaded pages), from the response's total row.
     */
    @Override
    protected void showTotales(GananciaProductoResponse response) {
        GananciaProducto total = response.getTotal();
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

    @Override
    protected boolean showsProductFilters() {
        return true;
    }

    @Override
    protected boolean showsGainFilters() {
        return true;
    }

    @Override
    protected void openFilter() {
        IntentHelper.goToFilterGananciaProductoWithParams(this, null, REQUEST_FILTER);
    }
}
