/*
 * Shows a sales report grouped by price type, requested through UserController and narrowed by an
 * optional seller picked in a spinner. onCreate binds the views and stops early if shouldLogin()
 * is true. Otherwise it restores a saved Filter, builds the seller spinner from the cached
 * configuration and requests the report. Each response either fills the RecyclerView with a new
 * adapter or shows the empty-state layout, and a failure offers a retry. mFilter is the state
 * shared by spinner changes, retries and saved instance state. The spinner listener ignores
 * selections made before onUserInteraction sets userIsInteracting.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.SalesByPriceTypeAdapter;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.SalesByPriceTypeResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.PopupSalesByPriceTypeDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VentasTipoPrecioActivity extends BaseActivity
{
    private RecyclerView                        mRecyclerSalesByPriceType;
    private SalesByPriceTypeAdapter             mAdapter;
    private TextView                            mTxtC1;
    private TextView                            mTxtC2;
    private TextView                            mTxtC3;
    /**
     * Last non-null response; showRecycler reads its report list, so it must be assigned before
     * showRecycler runs.
     */
    private SalesByPriceTypeResponse            mSales;
    private Spinner                             mSpnVendedor;
    private HashMap<String, Vendedor>           mVendedoresMap;
    private List<String>                        mVendedoresList    = new ArrayList<>();
    private RelativeLayout                      mRelativeNoData;
    /**
     * Starts false and is set to true by onUserInteraction; nothing in this class sets it back to
     * false.
     */
    private boolean                             userIsInteracting;
    /**
     * Null until it is restored from saved state or a seller is picked; it is passed unchanged to
     * the report request.
     */
    private Filter                              mFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setOrientation();
        setContentView(R.layout.activity_ventas_tipo_precio);

        setupNavigationDrawer();

        mTxtC1                      = findViewById(R.id.txtC1);
        mTxtC2                      = findViewById(R.id.txtC2);
        mTxtC3                      = findViewById(R.id.txtC3);
        mSpnVendedor                 = findViewById(R.id.spnVendedor);
        mRecyclerSalesByPriceType   = findViewById(R.id.recyclerSalesByPriceType);
        mRelativeNoData             = findViewById(R.id.relativeNoData);
        mFrameWait                  = findViewById(R.id.frame_wait);

        // When shouldLogin() is true, no spinner is built and no request is made; only the view
        // lookups above have run.
        if(shouldLogin())
        {
            return;
        }

        // Restored before initialize so that the first request already carries the saved seller
        // filter.
        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");

        initialize();
        getSalesPriceType(true, mFilter);
    }

    public void initialize()
    {
        buildVendedoresSpinner();
    }


    /**
     * Builds a new layout manager and adapter on every successful, non-empty response rather than
     * updating the existing adapter.
     */
    private void showRecycler()
    {
        mRelativeNoData.setVisibility(View.GONE);
        mRecyclerSalesByPriceType.setVisibility(View.VISIBLE);
        mRecyclerSalesByPriceType.setHasFixedSize(true);
        final StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerSalesByPriceType.setLayoutManager(slm);
        mAdapter = new SalesByPriceTypeAdapter(mSales.getReporte(), this);
        mRecyclerSalesByPriceType.setAdapter(mAdapter);
        // Tapping a row opens a detail popup for that row's item, with decor padding in pixels and
        // a height that wraps its content.
        mAdapter.mCallBack = (dato, v) ->
        {
            PopupSalesByPriceTypeDetail popupMessage = new PopupSalesByPriceTypeDetail(this, dato);
            Window window = popupMessage.getWindow();
            window.getDecorView().setPadding(40, 30, 40, 35);
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            layoutParams.height             = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            popupMessage.show();
        };

        hideProgress();
    }

    /**
     * Empty-state view, used when the response has a null or empty report list.
     */
    public void showNoData()
    {
        mRelativeNoData.setVisibility(View.VISIBLE);
        mRecyclerSalesByPriceType.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * With no config, nothing is built. With a config but no sellers, it shows progress and calls
     * getConfig() instead of building the spinner. Sellers with a null or blank name are skipped.
     * Names are trimmed, so two sellers with the same trimmed name add two list entries, and both
     * resolve to the last Vendedor put in the map.
     */
    private void buildVendedoresSpinner()
    {
        ConfigResponse config = UserController.getInstance().getConfig();

        if( config != null)
        {
            if ((config.getVendedores() != null) && (config.getVendedores().size() > 0))
            {
                mVendedoresMap = new HashMap<>();
                mVendedoresList.add("TODOS");

                for (Vendedor v : config.getVendedores())
                {
                    if (v != null && !StringHelper.isEmpty(v.getNombre()))
                    {
                        mVendedoresMap.put(v.getNombre().trim(), v);
                        mVendedoresList.add(v.getNombre().trim());
                    }
                }

                ArrayAdapter<String> listVendedoresAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media, mVendedoresList);
                listVendedoresAdapter.setDropDownViewResource(R.layout.item_spinner_media);
                mSpnVendedor.setAdapter(listVendedoresAdapter);

                if (!userIsInteracting)
                {
                    mSpnVendedor.setSelection(0);
                }
                mSpnVendedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                    {
                        if (userIsInteracting)
                        {
                            if (mFilter == null)
                                mFilter = new Filter();

                            Vendedor vendor = mVendedoresMap.get(mVendedoresList.get(position));

                            if (vendor != null && position != 0)
                                mFilter.setVendedor(vendor.getUsuario());
                            else
                                mFilter.setVendedor(null);

                            getSalesPriceType(true, mFilter);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView)
                    {
                    }
                });
            }
            else
            {
                showProgress();
                getConfig();
            }
        }
    }

    /**
     * Sends the current user and the filter to onSalesByPriceType and routes the callback to the
     * recycler, the empty state or the retry dialog.
     */
    public void getSalesPriceType(boolean showProgress, com.norlezo.reportes.model.entity.Filter filter)
    {
        if(showProgress)
            showProgress();
        showProgress();
        UserController.getInstance().onSalesByPriceType(UserController.getInstance().getUser(), filter, new SMResponse<SalesByPriceTypeResponse>()
        {
            @Override
            public void onSuccess(SalesByPriceTypeResponse response, int statusCode)
            {
                // If checkErrors flags the response's error, reLogin runs and the screen is not
                // updated. This check runs before anything is posted to the UI thread.
                if (response != null && checkErrors(response.getError()))
                {
                    reLogin();
                    return;
                }

                runOnUiThread(() ->
                {
                    if(response != null)
                    {
                        mSales = response;

                        // A report list that is present and non-empty shows the rows; a null or
                        // empty list shows the empty state.
                        if ((mSales.getReporte() != null) && (mSales.getReporte().size() > 0))
                            showRecycler();
                        else
                            showNoData();
                    }
                    else
                    {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError())) {
                            DialogHelper.showTopToast(VentasTipoPrecioActivity.this, response.getError(), AlertType.ErrorType.getValue());
                        }
                    }

                });
            }

            // Hides progress and shows a retry dialog. The retry reads mFilter at the moment it is
            // tapped, not the filter passed into this call.
            @Override
            public void onFailure(IOException e, int statusCode)
            {
                runOnUiThread(() ->
                {
                    hideProgress();
                    DialogHelper.reintentar(VentasTipoPrecioActivity.this, v ->
                    {
                        getSalesPriceType(true, mFilter);
                    });
                });
            }
        });
    }

    /**
     * Called on any touch or key input, so the first real interaction enables the spinner
     * listener.
     */
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * The orientation menu is inflated only on tablets.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (ResourcesHelper.isTablet(this))
        {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }

    /**
     * The Filter is stored under "FILTER" only when one exists, so a screen with no seller chosen
     * saves nothing.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mFilter != null)
            outState.putParcelable("FILTER", mFilter);
    }

    /**
     * Reads the same "FILTER" key that onCreate already read from the same bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");
    }

}
