package com.norlezo.reportes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.ProductAdapter;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.api.response.PedidoSemaforoResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one order: the header drawn by BaseDetailActivity (number, client, seller, amounts,
 * price and sale type, delivery type, state colour, indicators) and the order's products. The
 * order arrives under "KEY_PEDIDO_ID" and, when the caller already fetched it, its detail under
 * "KEY_ORDER_DETAIL"; BaseDetailActivity.onResume loads and draws it and follows
 * "KEY_PEDIDO_ACTION". Back returns the order under "ORDER" with RESULT_OK (request 104).
 */
public class PedidoDetalleActivity extends BaseDetailActivity implements View.OnClickListener {

    /**
     * Read by ProductAdapter while binding: the earnings row of each product shows only when true.
     */
    public boolean mShowGanancia;

    private RecyclerView mRecyclerProducts;
    private RelativeLayout mRelativeEmptyProducts;
    private RelativeLayout mRelativeDetails;
    private TextView mTxtColorState;
    private ProductAdapter mProductAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the order are in place before super.onCreate, because BaseDetailActivity
        // looks its views up right after it.
        setContentView(R.layout.activity_pedido_detalle);
        mPedido = getIntent().getParcelableExtra("KEY_PEDIDO_ID");

        super.onCreate(savedInstanceState);

        mRecyclerProducts = findViewById(R.id.recyclerProducts);
        mRelativeEmptyProducts = findViewById(R.id.relativeEmptyProducts);
        mRelativeDetails = findViewById(R.id.relativeDetails);
        mTxtColorState = findViewById(R.id.txtColorState);
        mFrameWait = findViewById(R.id.frame_wait);

        // This screen has no document lists, so only the header is waited for before
        // checkIfAllDataDocumentsComplete hides the wait overlay.
        mIsFacturasComplete = true;
        mIsRemitosComplete = true;
        mIsRecibosComplete = true;

        mShowGanancia = shouldShowEarnings();

        setupNavigationDrawer();

        // The overlay covers the indicators until the detail is drawn (onResume), so no icon can
        // be tapped before the payments, photos and notes it opens are known.
        PedidoDetalleResponse detalle = getIntent().getParcelableExtra("KEY_ORDER_DETAIL");
        if (detalle != null || (mPedido != null && mPedido.getId() > 0)) {
            showProgress();
        }
    }

    /**
     * Called by BaseDetailActivity.showDetails once the header is drawn.
     */
    @Override
    protected void showRecycler(List<Producto> productos, Pedido pedido) {
        hideProgress();
        setVisibilityIfExist(mRelativeDetails, View.VISIBLE);

        if (mTxtMonto != null && pedido != null && !StringHelper.isEmpty(pedido.getPrecio_total_usd())) {
            mTxtMonto.setText("USD " + StringHelper.formatAmount(pedido.getPrecio_total_usd()));
        }

        List<Producto> items = productos != null ? new ArrayList<>(productos) : new ArrayList<>();
        if (items.isEmpty()) {
            mRelativeEmptyProducts.setVisibility(View.VISIBLE);
            mRecyclerProducts.setVisibility(View.GONE);
        } else {
            mRelativeEmptyProducts.setVisibility(View.GONE);
            mRecyclerProducts.setVisibility(View.VISIBLE);
        }

        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerProducts.setLayoutManager(slm);
        mProductAdapter = new ProductAdapter(items, pedido, PedidoDetalleActivity.this);
        mRecyclerProducts.setAdapter(mProductAdapter);
        // A tap on a product's code opens that product's detail.
        mProductAdapter.mCallBack = (producto, view) -> {
            if (producto != null && !StringHelper.isEmpty(producto.getCodigo_unico())) {
                goToPriceByCode(producto.getCodigo_unico());
            }
        };

        // Failed orders show no state colour, so their traffic light is not asked for.
        if (pedido != null && !pedido.isFailure()) {
            getPedidoSemaforo(pedido);
        }
    }

    /**
     * Asks the server for the order's current traffic-light state and paints the state colour
     * with it.
     */
    private void getPedidoSemaforo(final Pedido pedido) {
        OrderController.getInstance().onPedidoSemaforo(UserController.getInstance().getUser(), String.valueOf(pedido.getId()), new SMResponse<PedidoSemaforoResponse>() {
            @Override
            public void onSuccess(final PedidoSemaforoResponse response, int responseCode) {
                runOnUiThread(() -> {
                    if (response == null) {
                        return;
                    }
                    if (checkErrors(response.getError())) {
                        reLogin();
                        return;
                    }
                    // Any other error keeps the colour the detail already gave.
                    if (!StringHelper.isEmpty(response.getError()) || StringHelper.isEmpty(response.getSemaforo())) {
                        return;
                    }
                    pedido.setSemaforo(response.getSemaforo());
                    if (mPedido != null && mPedido != pedido && mPedido.getId() == pedido.getId()) {
                        mPedido.setSemaforo(response.getSemaforo());
                    }
                    if (mTxtColorState != null) {
                        ResourcesHelper.changeDrawableColor(mTxtColorState, R.drawable.order_info_state, response.getSemaforo());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int responseCode) {
                runOnUiThread(() -> DialogHelper.reintentar(PedidoDetalleActivity.this, view -> getPedidoSemaforo(pedido)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open popup. Otherwise the order goes back to the
        // caller under "ORDER" (PedidosActivity replaces its row with it).
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("ORDER", mPedido);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }
}
