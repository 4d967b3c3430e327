package com.norlezo.reportes.activities;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.GananciaPedidoAdapter;
import com.norlezo.reportes.api.response.GananciaPedidoResponse;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.GananciaPedido;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.util.List;

/**
 * Earnings per order, 50 orders a page with endless scroll (as PedidosActivity): net sale, cost,
 * seller commission and the gain with and without the seller, plus the totals of the whole
 * filter. Opened from the drawer (no extras) or from a total row of SalesBySellersActivity, whose
 * optional "KEY_TIPO_VENTA" (the row's listado) becomes the order type. The toolbar filter opens
 * FilterGananciaPedidoActivity, whose Filter replaces the current one. An order opens its detail;
 * the client opens the client's purchases.
 */
public class GananciaPedidoActivity extends GananciaListActivity<GananciaPedido, GananciaPedidoResponse> {

    private TextView mTxtTotalVenta, mTxtTotalCosto, mTxtTotalComision, mTxtTotalSinVendedor, mTxtTotalConVendedor;
    private GananciaPedidoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ganancia_pedido;
    }

    @Override
    protected int getTitleId() {
        return R.string.ganancia_pedido_title;
    }

    @Override
    protected int getMostrandoId() {
        return R.string.ganancia_pedido_mostrando;
    }

    @Override
    protected void findTotalViews() {
        mTxtTotalVenta = findViewById(R.id.txtTotalVenta);
        mTxtTotalCosto = findViewById(R.id.txtTotalCosto);
        mTxtTotalComision = findViewById(R.id.txtTotalComision);
        mTxtTotalSinVendedor = findViewById(R.id.txtTotalSinVendedor);
        mTxtTotalConVendedor = findViewById(R.id.txtTotalConVendedor);
    }

    @Override
    protected void onFreshStart() {
        removeFilterDetalleGananciaPedido();
        readExtras();
    }

    /**
     * "KEY_TIPO_VENTA" is the listado of the tapped total row ("Telas", "Herrajes", "Otras" or
     * empty for the overall total). A non-empty one is sent as the order type, and saved as the
     * filter screen's order type when that screen lists it.
     */
    private void readExtras() {
        String tipoVenta = getIntent().getStringExtra("KEY_TIPO_VENTA");
        if (StringHelper.isEmpty(tipoVenta))
            return;

        mFilter = new Filter();
        mFilter.setTipo_pedido(tipoVenta.trim());

        for (String tipo : getResources().getStringArray(R.array.tipo_order_ganancia_producto)) {
            if (tipo.compareToIgnoreCase(tipoVenta.trim()) == 0) {
                StorageHelper.getInstance().putPreferences("KEY_TIPO_PEDIDO", tipo);
                break;
            }
        }
    }

    @Override
    protected void request(Filter filter, String start, String rows, SMResponse<GananciaPedidoResponse> listener) {
        OrderController.getInstance().onGananciaPedido(UserController.getInstance().getUser(), filter, start, rows, listener);
    }

    @Override
    protected String getError(GananciaPedidoResponse response) {
        return response.getError();
    }

    @Override
    protected List<GananciaPedido> getRows(GananciaPedidoResponse response) {
        return response.getReporte();
    }

    /**
     * The server's row count (total_registros), or the api record_total when it is missing.
     */
    @Override
    protected int getItemsCount(GananciaPedidoResponse response) {
        return itemsCount(response.getTotal_registros(), response.getApi());
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<GananciaPedido> rows, Filter filter) {
        mAdapter = new GananciaPedidoAdapter(rows, this);
        mAdapter.mCallBack = (pedido, view) -> {
            if (pedido == null || StringHelper.isEmpty(pedido.getPedido()))
                return;

            // The client opens the client's purchases when the row carries a CUIT; the order
            // number and the rest of the card open the order detail.
            if (view.getId() == R.id.txtCliente && !StringHelper.isEmpty(pedido.getCliente_cuit())) {
                goToComprasClienteWithParams(pedido.getCliente_cuit(), getClienteNombre(pedido));
            } else {
                getPedidoDetalle(pedido.getPedido());
            }
        };
        return mAdapter;
    }

    private String getClienteNombre(GananciaPedido pedido) {
        if (!StringHelper.isEmpty(pedido.getCliente_nombre()))
            return pedido.getCliente_nombre();
        Cliente cliente = getClienteByCuit(pedido.getCliente_cuit());
        return cliente != null ? cliente.getRazon_social() : null;
    }

    @Override
    protected void updateAdapter(List<GananciaPedido> rows) {
        if (mAdapter != null)
            mAdapter.update(rows);
    }

    /**
     * The totals of the whole filter (not only the loaded pages), from the response's total row.
     */
    @Override
    protected void showTotales(GananciaPedidoResponse response) {
        GananciaPedido total = response.getTotal();
        if (total == null) {
            mLinearTotales.setVisibility(View.GONE);
            return;
        }

        mTxtTotalVenta.setText(Html.fromHtml(usd(total.getTotal_venta_neto())));
        mTxtTotalCosto.setText(Html.fromHtml(usd(total.getTotal_costo_total())));
        mTxtTotalComision.setText(Html.fromHtml(usd(total.getTotal_vendedor_comision())
                + percentage(total.getTotal_vendedor_porcentaje())));
        mTxtTotalSinVendedor.setText(Html.fromHtml(usd(total.getTotal_ganancia_sin_vendedor_monto())
                + percentage(total.getTotal_ganancia_sin_vendedor_porcentaje())));
        mTxtTotalConVendedor.setText(Html.fromHtml(usd(total.getTotal_ganancia_con_vendedor_monto())
                + percentage(total.getTotal_ganancia_con_vendedor_porcentaje())));
        setColorIfValid(mTxtTotalSinVendedor, total.getTotal_ganancia_sin_vendedor_color());
        setColorIfValid(mTxtTotalConVendedor, total.getTotal_ganancia_con_vendedor_color());
        mLinearTotales.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean showsReturnsAndSamplesFilters() {
        return true;
    }

    @Override
    protected void openFilter() {
        IntentHelper.goToFilterGananciaPedidoWithParams(this, null, REQUEST_FILTER);
    }
}
