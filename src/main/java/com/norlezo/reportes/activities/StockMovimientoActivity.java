/*
 * Shows one stock item's quantities and lists its recent stock movements, fetched from the server
 * for that item's unique code. onCreate reads the Stock parcel passed as "KEY_STOCK", fills the
 * header through showDetails and then starts getStockMovimiento. When the asynchronous response
 * arrives, it is moved to the UI thread and passed to showRecycler, which builds the list. Tapping
 * a row forwards that movement to the detail screen. Tapping the code label calls goToPriceByCode.
 */
package com.norlezo.reportes.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.StockMovimientoAdapter;
import com.norlezo.reportes.api.response.StockMovimientosResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Stock;
import com.norlezo.reportes.model.entity.StockMovimiento;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StockMovimientoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Recreated on every showRecycler call, so each successful fetch replaces the list wholesale.
     */
    private StockMovimientoAdapter mAdapter;
    /**
     * Item received through the intent. showDetails may rewrite its measure, and the row callback
     * later reads its category and title.
     */
    private Stock mStock;
    private TextView mTxtCantidadReal, mTxtMedidaReal, mTxtCantidadDisponible, mTxtMedidaDisponible;
    private TextView mTxtCantidadReservado, mTxtMedidaReservado;

    private RecyclerView mRecyclerStockMovimientos;
    private RelativeLayout mRelativeNoStock;
    /**
     * Copy of the last server list. It stays null until the first successful response.
     */
    private ArrayList<StockMovimiento> mStockMovimientos;
    private TextView mTxtCodigoUnico;
    private TextView mTxtDescripcionProducto;
    private TextView mTxtCategoria;
    private ProgressBar mProgress;
    private TextView mTxtTotalInfo;
    /**
     * Written by showRecycler from mStockMovimientos. In the code shown it is never read.
     */
    private String mItemsCount;
    private TextView mTxtCodigoMedidaReservado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_stock_movimiento);
        setupNavigationDrawer();
        // These four views are bound before the login check because the fetch and list code depend
        // on them.
        mRecyclerStockMovimientos = findViewById(R.id.recyclerStockMovimientos);
        mRelativeNoStock = findViewById(R.id.relativeNoStock);
        mTxtTotalInfo = findViewById(R.id.txtTotalInfo);
        mProgress = findViewById(R.id.progress);

        // If shouldLogin returns true, onCreate stops here, so the intent extra is never read and
        // no fetch starts.
        if(shouldLogin()){
            return;
        }

        mStock = getIntent().getParcelableExtra("KEY_STOCK");

        mTxtCodigoUnico = findViewById(R.id.txtCodigoUnico);
        mTxtDescripcionProducto = findViewById(R.id.txtDescripcionProducto);
        mTxtCategoria = findViewById(R.id.txtCategoria);


        mTxtCantidadReal = findViewById(R.id.txtCantidadReal);
        mTxtMedidaReal = findViewById(R.id.txtMedidaReal);

        mTxtCantidadReservado = findViewById(R.id.txtCantidadReservado);
        mTxtMedidaReservado = findViewById(R.id.txtMedidaReservado);

        mTxtCantidadDisponible = findViewById(R.id.txtCantidadDisponible);
        mTxtMedidaDisponible = findViewById(R.id.txtMedidaDisponible);

        mTxtCodigoMedidaReservado = findViewById(R.id.txtCodigoMedidaReservado);

        // Only the code label is clickable on this screen. onClick routes it to goToPriceByCode.
        mTxtCodigoUnico.setOnClickListener(this);

        // Without a Stock extra the header keeps its layout defaults and nothing is requested.
        if(mStock != null) {
            showDetails();
            getStockMovimiento();
        }
    }

    /**
     * Fills the header from mStock. Each of the three quantities (real, reserved, available) gets
     * its measure label, and a color when the Stock supplies one.
     */
    private void showDetails() {
        mTxtCodigoUnico.setText(mStock.getCodigo_unico());
        mTxtDescripcionProducto.setText(mStock.getTitulo());
        mTxtCategoria.setText(mStock.getCategoria());

        // A measure of "UNIDADES" (case-insensitive, after trimming) is replaced in mStock by
        // "un." unless ResourcesHelper.isLandscapeTablet is true, so every later measure label
        // uses the short form.
        if(!StringHelper.isEmpty(mStock.getMedida()) && mStock.getMedida().trim().toUpperCase().
                compareTo("UNIDADES") == 0 &&
                !ResourcesHelper.isLandscapeTablet(this)){
            mStock.setMedida("un.");
        }

        String strStock = String.valueOf(mStock.getStock());
        // For values above 1000, only the text before the first comma of the formatted amount is
        // kept. A formatted value such as "1.500,75" would display as "1.500".
        if(mStock.getStock() > 1000){
            strStock = StringHelper.formatAmount(strStock).split(",")[0];
        }

        // getSemaforo must hold a color string that Color.parseColor accepts, such as "#RRGGBB".
        mTxtCantidadReal.setTextColor(Color.parseColor(mStock.getSemaforo()));
        mTxtCantidadReal.setText(strStock);
        mTxtMedidaReal.setText(ResourcesHelper.standardizedMeasure(mStock.getMedida()));

        try{
            // The reserved line is shown only when the reserved value is non-empty and both it and
            // the real quantity text parse to numbers above zero. Otherwise both reserved views
            // are set to GONE. A parse failure jumps to the empty catch and leaves them in their
            // layout state.
            if(!StringHelper.isEmpty(mStock.getStock_reservado()) && Double.valueOf(mTxtCantidadReal.getText().toString().trim()) > 0 && Double.valueOf(mStock.getStock_reservado()) > 0){
                String strStockReservado = String.valueOf(mStock.getStock_reservado());
                if(Double.valueOf(mStock.getStock_reservado()) > 1000){
                    strStockReservado = StringHelper.formatAmount(strStockReservado).split(",")[0];
                }

                mTxtCantidadReservado.setText(strStockReservado);
                mTxtMedidaReservado.setText(ResourcesHelper.standardizedMeasure(mStock.getMedida()));
                if(!StringHelper.isEmpty(mStock.getStock_reservado_color())) {
                    mTxtCantidadReservado.setTextColor(Color.parseColor(mStock.getStock_reservado_color()));
                }
            }else{
                mTxtMedidaReservado.setVisibility(View.GONE);
                mTxtCantidadReservado.setVisibility(View.GONE);
            }
        }catch (Exception e){
        }

        // The available line is filled only when a value exists. An empty value leaves these views
        // untouched.
        if(!StringHelper.isEmpty(mStock.getStock_disponible())) {
            String strStockDisponible = String.valueOf(mStock.getStock_disponible());
            if(Double.valueOf(mStock.getStock_disponible()) > 1000){
                strStockDisponible = StringHelper.formatAmount(strStockDisponible).split(",")[0];
            }

            mTxtCantidadDisponible.setText(strStockDisponible);
            mTxtMedidaDisponible.setText(ResourcesHelper.standardizedMeasure(mStock.getMedida()));
            // The reserved-measure code label is set here, from the available branch, not inside
            // the reserved block above.
            mTxtCodigoMedidaReservado.setText(ResourcesHelper.standardizedMeasure(mStock.getMedida()));
            if(!StringHelper.isEmpty(mStock.getStock_disponible_color())){
                mTxtCantidadDisponible.setTextColor(Color.parseColor(mStock.getStock_disponible_color()));
            }
        }
    }

    /**
     * Swaps the list area for the "no stock" panel.
     */
    public void showEmpty() {
        mRelativeNoStock.setVisibility(View.VISIBLE);
        mRecyclerStockMovimientos.setVisibility(View.GONE);
    }

    private void showData() {
        mRelativeNoStock.setVisibility(View.GONE);
        mRecyclerStockMovimientos.setVisibility(View.VISIBLE);
    }


    /**
     * Toggles between the empty panel and the list, updates the total label, then builds a new
     * single-column vertical layout manager and adapter for the given list.
     */
    public void showRecycler(List<StockMovimiento> stockList) {
        Log.e("ERROR", "Mostrando lista");
        if(stockList == null || stockList.size() == 0) {
            showEmpty();
        }else{
            showData();
        }

        mRecyclerStockMovimientos.setHasFixedSize(true);

        mItemsCount = String.valueOf(mStockMovimientos.size());
        mTxtTotalInfo.setVisibility(View.VISIBLE);
        // Uses stockList.size(), so 25 movements produce "Mostrando los ultimos 25 movimientos de
        // stock".
        showTotalItemsInfo(stockList.size());

        StaggeredGridLayoutManager verticalLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerStockMovimientos.setLayoutManager(verticalLayoutManager);

        mAdapter = new StockMovimientoAdapter(stockList, this);
        mRecyclerStockMovimientos.setAdapter(mAdapter);

        // The callback is assigned after the adapter is constructed. Taps copy the stock's
        // category and title into the movement, then send it as "KEY_STOCK_MOVIMIENTO", the key
        // StockMovimientoDetalleActivity reads.
        mAdapter.mCallBack = new StockMovimientoAdapter.IStockCallBack() {
            @Override
            public void callbackCall(StockMovimiento stockMovimiento, View v) {

                Bundle bundle = new Bundle();
                stockMovimiento.setPedidoCategoria(mStock.getCategoria());
                stockMovimiento.setPedidoDescripcion(mStock.getTitulo());
                bundle.putParcelable("KEY_STOCK_MOVIMIENTO", stockMovimiento);
                IntentHelper.goToStockMovimientoDetalle(StockMovimientoActivity.this, bundle);
            }
        };
    }

    /**
     * Requests movements for mStock's unique code on behalf of the current user, showing the
     * progress bar until either callback runs. Both callbacks hop to the UI thread before touching
     * views.
     */
    private void getStockMovimiento() {
        mProgress.setVisibility(View.VISIBLE);
        OrderController.getInstance().onStockMovimientos(UserController
                .getInstance().getUser(), mStock.getCodigo_unico(), new SMResponse<StockMovimientosResponse>() {
            @Override
            public void onSuccess(final StockMovimientosResponse response, int statusCode) {

                StockMovimientoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.setVisibility(View.GONE);
                        // A null response only hides the progress bar. The list stays as it was.
                        if (response == null) {
                            return;
                        }

                        // When checkErrors reports an error, reLogin runs instead of showing data.
                        if (checkErrors(response.getError())) {
                            reLogin();
                            return;
                        }

                        // Copies the server list, so later changes to the response do not reach
                        // mStockMovimientos.
                        mStockMovimientos = new ArrayList<>(response.getStock_movimientos());
                        showRecycler(mStockMovimientos);
                    }
                });
            }

            @Override
            public void onFailure(IOException ex, int statusCode) {
                StockMovimientoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.setVisibility(View.GONE);
                        // The retry dialog's click calls getStockMovimiento again, which shows the
                        // progress bar and repeats the whole request.
                        DialogHelper.reintentar(StockMovimientoActivity.this,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getStockMovimiento();
                                    }
                                });

                    }
                });
            }
        });
    }

    public void showTotalItemsInfo(int cantidadActual){
        mTxtTotalInfo.setText("Mostrando los ultimos " + cantidadActual + " movimientos de stock");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.txtCodigoUnico){
            goToPriceByCode(mStock.getCodigo_unico());
        }
    }
}
