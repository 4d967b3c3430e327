/*
 * Shows total sales by period, for all sellers or for one seller, requested through UserController
 * and listed in a RecyclerView. onCreate binds the views and stops if shouldLogin() is true.
 * Otherwise it restores the saved seller username, builds the spinner and its listener, and sets
 * the seller filter row's visibility from the administration permission. It then requests the
 * sales. After the first user interaction, a spinner change stores the chosen username in mSeller
 * and requests the sales again. Tapping a row opens the sale detail screen with the row's period
 * and the selected seller.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.TotalSalesAdapter;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.VentasTotalResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.UserPermission;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.entity.VentasTotal;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VentasTotalActivity extends BaseActivity implements View.OnClickListener
{
    private RecyclerView                    mRecyclerSales;
    private TotalSalesAdapter               mAdapter;
    private RelativeLayout                  mRelativeNoSales;
    private Spinner                         mSpnVendedor;
    /**
     * Maps a trimmed seller name to its Vendedor; it is only created when the config lists
     * sellers.
     */
    private HashMap<String, Vendedor>       mVendedoresMap;
    List<String>                            mVendedoresList    = new ArrayList<>();
    private boolean                         userIsInteracting;
    private LinearLayout                    mLinearSellerFilter;
    private Vendedor                        mSellerFilter;
    /**
     * Username sent with the sales request, where null means no seller filter. It is the only
     * value saved across recreation.
     */
    private String                          mSeller;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setOrientation();

        setContentView(R.layout.activity_ventas_total);

        mRecyclerSales          = findViewById(R.id.recyclerSales);
        mRelativeNoSales        = findViewById(R.id.relativeNoSales);
        mSpnVendedor            = findViewById(R.id.spnVendedor);
        mLinearSellerFilter     = findViewById(R.id.linear_seller_filter);
        mFrameWait              = findViewById(R.id.frame_wait);

        if(shouldLogin())
        {
            return;
        }

        // Restored before getSales so that the first request uses the previously chosen seller.
        if (savedInstanceState != null)
            mSeller = savedInstanceState.getString("FILTER");

        setupNavigationDrawer();
        initialize();
        getSales(mSeller);
    }

    private void initialize()
    {
        buildVendedoresSpinner();
        setOnItemChangeListener();
        checkIfShouldShowSellerFilter();
    }

    /**
     * Shows the filter row only when administracion equals "1" and hides it for any other
     * non-empty value. A null permission object or an empty value leaves the visibility as the
     * layout sets it.
     */
    private void checkIfShouldShowSellerFilter()
    {
        UserPermission userPermissions = UserController.getInstance().getUserPermission();

        if ((userPermissions != null) && (!StringHelper.isEmpty(userPermissions.getAdministracion())))
        {
            if (userPermissions.getAdministracion().compareTo("1") == 0)
                mLinearSellerFilter.setVisibility(View.VISIBLE);
            else
                mLinearSellerFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without building anything when there is no config or the seller list is empty.
     * Otherwise it fills the map and list the same way for every seller with a non-blank name.
     */
    private void buildVendedoresSpinner()
    {
        ConfigResponse config = UserController.getInstance().getConfig();

        if (config == null) return;

        if ((config.getVendedores() == null) || (config.getVendedores().size() == 0)) return;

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

        User mUser = UserController.getInstance().getUser();
        ArrayAdapter<String> listVendedoresAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media, mVendedoresList);
        listVendedoresAdapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnVendedor.setAdapter(listVendedoresAdapter);

        if (!userIsInteracting)
        {
            if (mUser.vendedor == 1)
                setSelection(listVendedoresAdapter, mSpnVendedor, mVendedoresList, mUser.nombre.trim());
            else
                mSpnVendedor.setSelection(0);
        }
    }

    private void setOnItemChangeListener()
    {
        mSpnVendedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                if (userIsInteracting)
                {
                    mSellerFilter = mVendedoresMap.get(mVendedoresList.get(position));
                    mSeller = (mSellerFilter != null) ? mSellerFilter.getUsuario() : null;

                    if (mSellerFilter != null)
                        getSales(mSellerFilter.getUsuario());
                    else
                        getSales(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });
    }

    /**
     * Shows progress, then requests the totals for the current user and the given seller, where
     * null means all sellers.
     */
    public void getSales(String seller)
    {
        showProgress();
        UserController.getInstance().onVentasTotal(UserController.getInstance().getUser(), seller, new SMResponse<VentasTotalResponse>()
        {
            @Override
            public void onSuccess(VentasTotalResponse response, int statusCode)
            {
                // If checkErrors flags the response's error, reLogin runs and the UI is left
                // untouched.
                if( response != null && checkErrors(response.getError()))
                {
                    reLogin();
                    return;
                }


                runOnUiThread(() ->
                {
                    hideProgress();

                    // Only a non-null response replaces the list; after a null response the list
                    // already shown stays on screen.
                    if( response != null)
                    {
                        showRecycler(response.getVentas_Total());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode)
            {
                runOnUiThread(() ->
                {
                    hideProgress();
                    // The retry repeats the request with the same seller argument as the failed
                    // call.
                    DialogHelper.reintentar(VentasTotalActivity.this, view -> getSales(seller));
                });
            }
        });
    }

    /**
     * Makes the list visible and attaches a new adapter over the given rows each time it is
     * called.
     */
    private void showRecycler(List<VentasTotal> ventas)
    {
        mRelativeNoSales.setVisibility(View.GONE);
        mRecyclerSales.setVisibility(View.VISIBLE);
        mRecyclerSales.setHasFixedSize(true);
        final StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerSales.setLayoutManager(slm);
        mAdapter = new TotalSalesAdapter(ventas, VentasTotalActivity.this);
        mRecyclerSales.setAdapter(mAdapter);
        mAdapter.mCallBack = (venta, view) ->
        {
            Bundle bundle = new Bundle();
            // The period is the row's year and month joined by a hyphen, year first.
            bundle.putString("KEY_PERIOD_FILTERED", venta.getAnio() + "-" +venta.getMes());
            if(mSpnVendedor.getSelectedItemPosition() != 0)
            {
                bundle.putString("KEY_VENDEDOR", mVendedoresMap.get(mSpnVendedor.getSelectedItem().toString()).getUsuario());
            }
            bundle.putBoolean("KEY_DISCONTINUO_FILTERED", true);
            IntentHelper.goToDetalleVenta(this,bundle);
        };

        hideProgress();
    }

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
     * The first touch or key input sets the flag that lets spinner changes trigger a request.
     */
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mSeller != null)
            outState.putString("FILTER", mSeller);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null)
            mSeller = savedInstanceState.getString("FILTER");
    }
}
