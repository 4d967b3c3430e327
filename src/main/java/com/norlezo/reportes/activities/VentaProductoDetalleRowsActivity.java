package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.VentaProductoDetalle;
import com.norlezo.reportes.view.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The rows shared by VentaProductoDetalleHerrajesActivity and
 * VentaProductoDetalleTipoProductoActivity: one row per product with orders, clients, quantity,
 * amount and average, the subtotal rows the server sends, and the total row pinned at the bottom
 * (as VentaProductoDetalleActivity.showLinear), the three bars that scroll sideways together, and
 * the tap that opens DetalleVentasActivity. Each screen keeps its own filter (getFilter) and says
 * which product group and discontinued flag a row's detail opens with (putGroupAndDiscontinued).
 */
public abstract class VentaProductoDetalleRowsActivity extends BaseActivity {

    private boolean isFirstTime = true;

    protected LinearLayout mLinearLayoutData, mLinearTotal;
    protected RelativeLayout mRelativeNoSales;
    protected TextView mTxtFiltro;
    protected HorizontalScrollView mHorizontalScroll, mHorizontalScrollTitles, mHorizontalScrollTotal;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollWatcher, mHorizontalScrollTitlesWatcher, mHorizontalScrollTotalWatcher;
    private View.OnClickListener mListenerWatcher;
    private VentaProductoDetalle mTotal;
    private ArrayList<String> mCodigosList = new ArrayList<>();

    /**
     * The screen's current filter (null when nothing is set).
     */
    protected abstract FilterVentaProductoDetalle getFilter();

    /**
     * Puts the product group ("KEY_GROUP_NUMBER") and the discontinued flag
     * ("KEY_DISCONTINUO_FILTERED") a row's detail opens with.
     */
    protected abstract void putGroupAndDiscontinued(Bundle bundle);

    /**
     * Finds the rows, the total bar, the no-sales notice, the filter line and the three sideways
     * scrolls, which both layouts name alike.
     */
    protected void findRowsViews() {
        mLinearLayoutData = findViewById(R.id.linearLayoutData);
        mLinearTotal = findViewById(R.id.linearTotal);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mTxtFiltro = findViewById(R.id.txtFiltro);
        mHorizontalScroll = findViewById(R.id.horizontalScroll);
        mHorizontalScrollTitles = findViewById(R.id.horizontalScrollTitles);
        mHorizontalScrollTotal = findViewById(R.id.horizontalScrollTotal);
    }

    /**
     * The report's last element is the totals row: it is taken out of the list and drawn on its
     * own in mLinearTotal, as in VentaProductoDetalleActivity. When the last row is not a "TOTAL"
     * row, the response's total (if any) is drawn there instead.
     */
    public void showLinear(List<VentaProductoDetalle> mSales, VentaProductoDetalle total) {
        mCodigosList.clear();
        mLinearLayoutData.removeAllViews();
        mLinearTotal.removeAllViews();

        if (mSales.isEmpty()) {
            showEmpty();
            return;
        }

        mHorizontalScrollTitles.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTitleWatcher());
        mHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());

        mRelativeNoSales.setVisibility(View.GONE);
        mHorizontalScroll.setVisibility(View.VISIBLE);

        VentaProductoDetalle last = mSales.get(mSales.size() - 1);
        if (last != null && last.getProducto() != null && isTotal(last)) {
            mTotal = last;
            mSales.remove(mSales.size() - 1);
        } else {
            mTotal = total;
        }

        // The codes of the products since the last subtotal: a subtotal row opens the detail of
        // its own products.
        ArrayList<String> codigosGrupo = new ArrayList<>();
        for (VentaProductoDetalle vpd : mSales) {
            if (vpd == null || vpd.getProducto() == null)
                continue;

            RowTag tag;
            if (isSubtotal(vpd) || isTotal(vpd)) {
                tag = new RowTag(vpd, new ArrayList<>(codigosGrupo));
                codigosGrupo.clear();
            } else {
                mCodigosList.add(vpd.getProducto());
                codigosGrupo.add(vpd.getProducto());
                tag = new RowTag(vpd, null);
            }

            View view = buildRow(vpd);
            mLinearLayoutData.addView(view);
            view.setTag(tag);
            view.setOnClickListener(setPedidoClienteClickListener());
        }

        if (mTotal != null && mTotal.getProducto() != null) {
            View view = buildRow(mTotal);
            mLinearTotal.addView(view);
            view.setTag(new RowTag(mTotal, new ArrayList<>(mCodigosList)));
            view.setOnClickListener(setPedidoClienteClickListener());
            mLinearTotal.setVisibility(View.VISIBLE);
        } else {
            mLinearTotal.setVisibility(View.GONE);
        }
    }

    private boolean isTotal(VentaProductoDetalle vpd) {
        return vpd.getProducto().compareToIgnoreCase("TOTAL") == 0;
    }

    private boolean isSubtotal(VentaProductoDetalle vpd) {
        return vpd.getProducto().contains("TOTAL ") || vpd.getProducto().contains("total ")
                || vpd.getProducto().compareToIgnoreCase("SUBTOTAL") == 0;
    }

    /**
     * Layout rules as VentaProductoDetalleActivity for herrajes: a product holding "TOTAL " or
     * "total " is a subtotal, exactly "TOTAL" the total, a discontinued product is greyed.
     */
    private View buildRow(VentaProductoDetalle vpd) {
        View view;
        if (isSubtotal(vpd))
            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total_herrajes, null);
        else if (isTotal(vpd))
            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total, null);
        else if (vpd.getDiscontinuo() != null && vpd.getDiscontinuo().compareToIgnoreCase("1") == 0)
            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_discontinuo, null);
        else
            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_object, null);

        CustomTextView txtProducto = view.findViewById(R.id.txtProducto);
        CustomTextView txtMedida = view.findViewById(R.id.txtMedida);
        CustomTextView txtColor = view.findViewById(R.id.txtColor);
        CustomTextView txtPedidos = view.findViewById(R.id.txtPedidos);
        CustomTextView txtClientes = view.findViewById(R.id.txtClientes);
        CustomTextView txtCantidad = view.findViewById(R.id.txtm2);
        CustomTextView txtRollos = view.findViewById(R.id.txtRollos);
        CustomTextView txtMonto = view.findViewById(R.id.txtMonto);
        CustomTextView txtPromedio = view.findViewById(R.id.txtPromedio);

        txtProducto.setText(vpd.getProducto());
        if (!isTotal(vpd) && vpd.getMedida() != null) txtMedida.setText(vpd.getMedida());
        if (vpd.getColor() != null) txtColor.setText(vpd.getColor());
        if (vpd.getPedidos() != null) txtPedidos.setText(vpd.getPedidos());
        if (vpd.getClientes() != null) txtClientes.setText(vpd.getClientes());

        // The quantity (or the subtotal's) without decimals: hardware and wheels are counted in
        // units, and product types mix units and square metres.
        String cantidad = vpd.getSubtotal_cantidad() != null ? vpd.getSubtotal_cantidad() : vpd.getCantidad();
        if (cantidad != null) txtCantidad.setText(StringHelper.formatAmountWithOutDecimals(cantidad));
        if (vpd.getRollos() != null) txtRollos.setText(vpd.getRollos());

        String moneda = vpd.getMoneda() != null ? vpd.getMoneda() : "";
        String monto = vpd.getMonto() != null ? vpd.getMonto() : vpd.getSubtotal_monto();
        String promedio = vpd.getPromedio() != null ? vpd.getPromedio() : vpd.getSubtotal_promedio();
        txtMonto.setText(StringHelper.fromHtml("<small><small>" + moneda + " </small></small>" + StringHelper.formatAmount(monto)));
        txtPromedio.setText(StringHelper.fromHtml("<small><small>" + moneda + " </small></small>" + StringHelper.formatAmount(promedio)));

        // Only product rows open the price of their code.
        if (!vpd.getProducto().contains("total") && !vpd.getProducto().contains("TOTAL")) {
            txtProducto.setOnClickListener(v -> goToPriceByCode(vpd.getProducto()));
        }
        return view;
    }

    public void showEmpty() {
        mLinearLayoutData.removeAllViews();
        mLinearTotal.removeAllViews();
        mLinearTotal.setVisibility(View.GONE);
        mHorizontalScroll.setVisibility(View.GONE);
        mRelativeNoSales.setVisibility(View.VISIBLE);
        hideProgress();
    }

    /**
     * One listener instance is created lazily and shared by every row and the totals view.
     */
    public View.OnClickListener setPedidoClienteClickListener() {
        if (mListenerWatcher == null) {
            mListenerWatcher = v -> getDetalleVentas((RowTag) v.getTag());
        }
        return mListenerWatcher;
    }

    /**
     * Opens the sales detail by orders of the tapped row, as VentaProductoDetalleActivity does: a
     * product by its code, a subtotal or the total by the codes it sums, with the period, the
     * screen's product group and discontinued flag (putGroupAndDiscontinued) and the filter's
     * seller.
     */
    private void getDetalleVentas(RowTag tag) {
        if (tag == null || tag.row == null || tag.row.getProducto() == null)
            return;

        Bundle bundle = new Bundle();
        if (tag.codigos == null)
            bundle.putString("KEY_CODIGO_FILTERED", tag.row.getProducto());
        else
            bundle.putStringArrayList("KEY_CODIGOS_DETALLE_LIST", tag.codigos);

        bundle.putString("KEY_PERIOD_FILTERED", getPeriodo());
        putGroupAndDiscontinued(bundle);
        FilterVentaProductoDetalle filter = getFilter();
        if (filter != null && !StringHelper.isEmpty(filter.getVendedor()))
            bundle.putString("KEY_VENDEDOR", filter.getVendedor());

        isFirstTime = false;
        IntentHelper.goToDetalleVenta(this, bundle);
    }

    /**
     * The filter's period ("yyyy-MM", or a "3m"-style summary passed as it is), or the current
     * month ("yyyy-MM") the server shows when none is set.
     */
    private String getPeriodo() {
        FilterVentaProductoDetalle filter = getFilter();
        if (filter != null && !StringHelper.isEmpty(filter.getPeriodo()))
            return filter.getPeriodo();
        return new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
    }

    /**
     * Shows the filter line's parts, joined; hidden when there are none.
     */
    protected void showFilterParts(List<String> partes) {
        if (partes.isEmpty()) {
            mTxtFiltro.setVisibility(View.GONE);
        } else {
            mTxtFiltro.setText(TextUtils.join("  ·  ", partes));
            mTxtFiltro.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The titles, the rows and the total bar scroll sideways together. Each watcher detaches the
     * others' before scrolling them, so the programmatic scroll does not bounce back.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher() {
        if (mHorizontalScrollWatcher == null) {
            mHorizontalScrollWatcher = () -> syncHorizontal(mHorizontalScroll.getScrollX(), mHorizontalScrollTitles, mHorizontalScrollTotal);
        }
        return mHorizontalScrollWatcher;
    }

    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTitleWatcher() {
        if (mHorizontalScrollTitlesWatcher == null) {
            mHorizontalScrollTitlesWatcher = () -> syncHorizontal(mHorizontalScrollTitles.getScrollX(), mHorizontalScroll, mHorizontalScrollTotal);
        }
        return mHorizontalScrollTitlesWatcher;
    }

    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTotalWatcher() {
        if (mHorizontalScrollTotalWatcher == null) {
            mHorizontalScrollTotalWatcher = () -> syncHorizontal(mHorizontalScrollTotal.getScrollX(), mHorizontalScroll, mHorizontalScrollTitles);
        }
        return mHorizontalScrollTotalWatcher;
    }

    private void syncHorizontal(int scrollX, HorizontalScrollView... targets) {
        for (HorizontalScrollView target : targets) {
            ViewTreeObserver.OnScrollChangedListener watcher = watcherOf(target);
            target.getViewTreeObserver().removeOnScrollChangedListener(watcher);
            target.scrollTo(scrollX, 0);
            target.getViewTreeObserver().addOnScrollChangedListener(watcher);
        }
    }

    private ViewTreeObserver.OnScrollChangedListener watcherOf(HorizontalScrollView view) {
        if (view == mHorizontalScroll)
            return getHorizontalScrollGridWatcher();
        if (view == mHorizontalScrollTitles)
            return getHorizontalScrollTitleWatcher();
        return getHorizontalScrollTotalWatcher();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a detail or price screen hides the progress shown before leaving.
        if (!isFirstTime)
            hideProgress();
    }

    /**
     * What a row carries for its tap: the row, and for subtotal and total rows the product codes
     * they sum (null for a product row).
     */
    private static class RowTag {
        final VentaProductoDetalle row;
        final ArrayList<String> codigos;

        RowTag(VentaProductoDetalle row, ArrayList<String> codigos) {
            this.row = row;
            this.codigos = codigos;
        }
    }
}
