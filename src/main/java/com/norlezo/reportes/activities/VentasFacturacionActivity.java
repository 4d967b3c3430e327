/*
 * Shows a sales-invoicing report as a list and opens a detail popup when an item is tapped. Once
 * login is not required, onCreate fetches the report with no seller filter through
 * UserController.onVentasFacturacion. A successful response goes to showRecycler, which shows
 * either the empty-state view or a fresh VentasFacturacionAdapter. A session error routes to
 * reLogin, and a network failure offers a retry dialog that repeats the same request.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.VentasFacturacionAdapter;
import com.norlezo.reportes.api.response.VentasFacturacionResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.VentaFacturacion;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.PopupSalesInvoicingDetail;

import java.io.IOException;
import java.util.List;

public class VentasFacturacionActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerSales;
    private RelativeLayout mRelativeNoSales;
    private VentasFacturacionAdapter mAdapter;

    private boolean userIsInteracting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOrientation();
        setContentView(R.layout.activity_ventas_facturacion);

        mRecyclerSales = findViewById(R.id.recyclerSales);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mFrameWait = findViewById(R.id.frame_wait);

        if(shouldLogin())
            return;

        setupNavigationDrawer();
        getSales(null);
    }

    /**
     * Shows the progress overlay and requests the report for the logged user and the given seller,
     * where null means no filter; results are applied on the UI thread.
     */
    public void getSales(String vendedor) {
        showProgress();
        UserController.getInstance().onVentasFacturacion(
                UserController.getInstance().getUser(),
                vendedor, new SMResponse<VentasFacturacionResponse>() {
            @Override
            public void onSuccess(final VentasFacturacionResponse response, int statusCode) {
                // On a session error the user is sent to log in again, and the method returns
                // before the progress overlay is hidden.
                if(response != null && checkErrors(response.getError())){
                    //Session error: log in again
                    reLogin();
                    return;
                }
                runOnUiThread(() -> {
                    hideProgress();
                    if(response != null) {
                        showRecycler(response.getVentas_Facturacion());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int status) {
                runOnUiThread(() -> {
                    hideProgress();
                    // Retrying repeats the request with the same seller argument.
                    DialogHelper.reintentar(VentasFacturacionActivity.this, v -> {
                        getSales(vendedor);
                    });
                });
            }
        });
    }

    /**
     * A null or empty list switches to the empty-state view and returns early, so the adapter is
     * only built when there are rows.
     */
    private void showRecycler(List<VentaFacturacion> ventas_facturacion) {
        if (ventas_facturacion == null || ventas_facturacion.isEmpty()) {
            mRecyclerSales.setVisibility(View.GONE);
            mRelativeNoSales.setVisibility(View.VISIBLE);
            hideProgress();
            return;
        }
        mRelativeNoSales.setVisibility(View.GONE);
        mRecyclerSales.setVisibility(View.VISIBLE);
        mRecyclerSales.setHasFixedSize(true);
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerSales.setLayoutManager(slm);

        mAdapter = new VentasFacturacionAdapter(ventas_facturacion, this);
        mRecyclerSales.setAdapter(mAdapter);

        // The callback receives the tapped item and its period and opens the detail popup. The
        // window is set to full width and content height, with decor padding of 40, 30, 40 and 35
        // pixels, and these attributes are applied before show.
        mAdapter.mCallBack = (ventaCobro, v, periodo) -> {
            PopupSalesInvoicingDetail mPopup =
                    new PopupSalesInvoicingDetail(VentasFacturacionActivity.this, ventaCobro,
                            periodo);
            Window window = mPopup.getWindow();
            View decorView = window.getDecorView();
            decorView.setPadding(40, 30, 40, 35);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mPopup.show();
        };

        hideProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only tablets get the orientation menu.
        if(ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }
}
