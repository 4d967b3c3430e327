/*
 * Shows an IVA difference report for one year as a list of rows plus a separate total row,
 * optionally filtered by seller. Two spinners, for year and seller, edit a shared Filter. onCreate
 * requests data with the filter restored from saved state, or null on first launch. Selection
 * listeners act only after onUserInteraction has set userIsInteracting, so the selections made in
 * code during setup do not send extra requests. getData passes results to showRecycler, which
 * sizes rows so that all of them fit the list height, and to showTotal, which fills the total row.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.IvaDifferenceAdapter;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.IvaDiferenciaResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.IvaDifference;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class IvaDifferenceActivity extends BaseActivity
{
    /**
     * Null until the user changes a spinner or state is restored; getData then passes null on to
     * onIvaDifference.
     */
    private Filter mFilter;
    private RecyclerView mRecyclerIVA;
    private RelativeLayout mRelativeTotal, mRelativeNoData;
    private LinearLayout mLinearSellerFilter;
    private IvaDifferenceAdapter mAdapter;
    private Spinner mSpnVendedor,mSpnPeriodos;
    /**
     * Only mVendedoresList is initialized here; mPeriodArray is created in buildPeriodosSpinner.
     */
    private List<String> mPeriodArray,mVendedoresList = new ArrayList<>();
    /**
     * Maps each trimmed seller name, as shown in the spinner, to its seller so a selected label
     * can be resolved.
     */
    private HashMap<String, Vendedor> mVendedoresMap;
    /**
     * False until the first user touch or key event, and never reset afterwards.
     */
    private boolean userIsInteracting;
    private Calendar mCalendar;
    private IvaDiferenciaResponse mSales;
    private TextView mTxtPeriodoTotal, mTxtVentasTotal, mTxtFacturacionTotal, mTxtIVAVentasTotal, mTxtIVACostoTotal, mTxtIVAFacturacionTotal, mTxtDifIVATotal;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_iva_difference);

        mRecyclerIVA = findViewById(R.id.recyclerIvaDifference);
        mRelativeNoData = findViewById(R.id.relativeNoData);
        mRelativeTotal = findViewById(R.id.relative_total);
        mSpnVendedor = findViewById(R.id.spnVendedor);
        mSpnPeriodos = findViewById(R.id.spnPeriodos);
        mLinearSellerFilter = findViewById(R.id.linear_seller_filter);
        mTxtPeriodoTotal = findViewById(R.id.txtPeriodoTotal);
        mTxtVentasTotal = findViewById(R.id.txtVentasTotal);
        mTxtFacturacionTotal = findViewById(R.id.txtFacturacionTotal);
        mTxtIVAVentasTotal = findViewById(R.id.txtIVAVentasTotal);
        mTxtIVACostoTotal = findViewById(R.id.txtIVACostoTotal);
        mTxtIVAFacturacionTotal = findViewById(R.id.txtIVAFacturacionTotal);
        mTxtDifIVATotal = findViewById(R.id.txtDifIVATotal);
        mFrameWait = findViewById(R.id.frame_wait);

        // Returns before the spinners are built and before any request is made.
        if(shouldLogin())return;

        // Reads the filter before the first getData, so a recreated activity reloads the same year
        // and seller.
        if (savedInstanceState != null)
        {
            mFilter = savedInstanceState.getParcelable("FILTER");
        }

        setupNavigationDrawer();
        initialize();
        getData(mFilter);
    }

    private void initialize()
    {
        buildPeriodosSpinner();
        buildVendedoresSpinner();
        // Hides any overlay from setup; getData shows it again straight away.
        hideProgress();
    }

    private void showRecycler(List<IvaDifference> sales, IvaDifference total)
    {
        // An empty list hides both the rows and the total and shows the no-data view instead.
        if(sales.isEmpty())
        {
            showNoData();
        }
        else
        {
            mRelativeNoData.setVisibility(View.GONE);
            mRecyclerIVA.setVisibility(View.VISIBLE);
            mRecyclerIVA.setHasFixedSize(true);
            StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerIVA.setLayoutManager(slm);

            mAdapter = new IvaDifferenceAdapter(sales, this);
            mRecyclerIVA.setAdapter(mAdapter);


            // Taps on a row do nothing.
            mAdapter.mCallBack = (data, view) ->
            {
            };

            // post runs after layout, so getHeight returns the measured size. Each row gets an
            // equal integer share: for example, 900 px for 12 rows gives 75 px each.
            mRecyclerIVA.post(() ->
            {
                int recyclerHeight = mRecyclerIVA.getHeight();
                mAdapter.setItemHeight(recyclerHeight / sales.size());
            });
            showTotal(total);
        }

        hideProgress();
    }

    public void showNoData()
    {
        mRelativeNoData.setVisibility(View.VISIBLE);
        mRecyclerIVA.setVisibility(View.GONE);
        mRelativeTotal.setVisibility(View.GONE);
    }

    /**
     * A null total leaves the total row's visibility as it was.
     */
    public void showTotal(IvaDifference total)
    {
        if(total != null)
        {
            mRelativeTotal.setVisibility(View.VISIBLE);
            mTxtPeriodoTotal.setText("TOTAL");
            showOrHide(mTxtVentasTotal,total.getTotal_ventas());
            showOrHide(mTxtFacturacionTotal,total.getTotal_facturacion());
            showOrHide(mTxtIVAVentasTotal,total.getTotal_iva_venta());
            showOrHide(mTxtIVACostoTotal,total.getTotal_iva_costo());
            showOrHide(mTxtIVAFacturacionTotal,total.getTotal_iva_facturacion());
            showOrHide(mTxtDifIVATotal,total.getDiferecia_iva());
        }
    }

    private void buildPeriodosSpinner()
    {
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();

        // The list runs from the current year down to 2018 inclusive: for current year Y it holds
        // Y, Y-1, and so on down to 2018. A current year of 2018 or earlier gives a single entry.
        String anioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int anioActual = Integer.parseInt(anioCompleto);
        int anioMax = 2018;
        mPeriodArray.add(String.valueOf(anioActual));

        while (anioActual>anioMax)
        {
            --anioActual;
            mPeriodArray.add(String.valueOf(anioActual));
        }

        ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<String>(this, R.layout.item_spinner_media,mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnPeriodos.setAdapter(adapter);
        // Index 0 is the current year. The listener is attached afterwards and is guarded by
        // userIsInteracting in any case.
        mSpnPeriodos.setSelection(0);

        mSpnPeriodos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if(userIsInteracting)
                {
                    if(mFilter == null)
                    {
                        mFilter = new Filter();
                    }
                    // The period sent to the server is the selected year as text.
                    mFilter.setPeriodo(mSpnPeriodos.getSelectedItem().toString());
                    getData(mFilter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

    }

    private void buildVendedoresSpinner()
    {
        ConfigResponse config = UserController.getInstance().getConfig();

        // With no configured sellers the seller spinner gets no adapter and no listener, so only
        // the year can be filtered.
        if (config != null && config.getVendedores() != null && config.getVendedores().size() > 0)
        {
            mVendedoresMap = new HashMap<>();
            mVendedoresList.add("TODOS");

            for (Vendedor v : config.getVendedores())
            {
                // Entries with a null or empty name are skipped. If two names trim to the same
                // text, the map keeps the last one, so both labels resolve to that seller.
                if(v != null && !StringHelper.isEmpty(v.getNombre()))
                {
                    mVendedoresMap.put(v.getNombre().trim(), v);
                    mVendedoresList.add(v.getNombre().trim());
                }
            }

            UserController.getInstance().getUser();

            ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<String>(getBaseContext(), R.layout.item_spinner_media,mVendedoresList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);
            mSpnVendedor.setAdapter(adapter);

            if(!userIsInteracting)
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
                        if(mFilter == null)
                        {
                            mFilter = new Filter();
                        }
                        // Position 0 clears the seller, and so does a label that finds no seller
                        // in the map.
                        Vendedor vendor = mVendedoresMap.get(mVendedoresList.get(position));
                        if (vendor != null && position != 0)
                        {
                            // The filter carries the seller's usuario, not the displayed name.
                            mFilter.setVendedor(vendor.getUsuario());
                        }
                        else
                        {
                            mFilter.setVendedor(null);
                        }
                        getData(mFilter);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView)
                {
                }
            });
        }
    }


    /**
     * The same Filter object is captured for retry, so a retry sees any later changes to mFilter.
     */
    public void getData(Filter filter)
    {
        showProgress();
        UserController.getInstance().onIvaDifference(UserController.getInstance().getUser(), filter, new SMResponse<IvaDiferenciaResponse>()
        {
            @Override
            public void onSuccess(IvaDiferenciaResponse response, int statusCode)
            {
                // An error that checkErrors flags triggers a new login and skips the UI work; the
                // progress overlay stays up.
                if(response != null && checkErrors(response.getError()))
                {
                    reLogin();
                    return;
                }

                runOnUiThread(() ->
                {
                    // A non-null report, even an empty one, goes to showRecycler. A null report
                    // only hides the progress, shows any error text and leaves the previous rows
                    // on screen.
                    if(response != null && response.getReporte() != null)
                    {
                        showRecycler(response.getReporte(), response.getTotal());
                    }
                    else
                    {
                        hideProgress();
                        if(response != null && !StringHelper.isEmpty(response.getError()))
                        {
                            DialogHelper.showTopToast(IvaDifferenceActivity.this, response.getError(), AlertType.ErrorType.getValue());
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode)
            {
                runOnUiThread(() ->
                {
                    hideProgress();
                    DialogHelper.reintentar(IvaDifferenceActivity.this, view ->
                    {
                        getData(filter);
                    });
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if(ResourcesHelper.isTablet(this))
        {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The filter is saved only if the user or a restore created one.
        if(mFilter != null)
        {
            outState.putParcelable("FILTER", mFilter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs after onCreate has already requested data, so this only keeps the field in step
        // with the saved state.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null)
        {
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
    }

    @Override
    public void onUserInteraction()
    {
        // Set by any touch, key or trackball event dispatched to the activity, which enables the
        // spinner listeners from then on.
        super.onUserInteraction();
        userIsInteracting = true;
    }
}
