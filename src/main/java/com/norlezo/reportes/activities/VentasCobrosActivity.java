/*
 * Shows one report list that has three views (collections, sales and comparative), with controls
 * to switch the view, toggle the currency, pick a commission filter and optionally pick a seller.
 * The first data set comes from the intent extra "KEY_SALES". Choosing a seller fetches a new set
 * through UserController.onVentasCobros, and each fetch replaces mSales. Each control handler
 * changes one piece of shared state (mSalesType, mCurrency or mComision) and then calls
 * showRecycler, which builds a fresh SalesAdapter from that state. The active view type and the
 * last commission button pressed are written to the saved instance state and read back when the
 * activity is recreated.
 */
package com.norlezo.reportes.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.SalesAdapter;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.VentasCobrosResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.UserPermission;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VentasCobrosActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxtVentas;
    private TextView mTxtCobros;
    private TextView mTxtComparativo;
    private LinearLayout mLinearTabVentas;
    private LinearLayout mLinearTabCobros;
    private LinearLayout mLinearTabComparativo;
    private RecyclerView mRecyclerSales;
    private ImageView mImgSwitch;
    private LinearLayout mLinearSalesTitles;
    private LinearLayout mLinearChargesTitles;
    private LinearLayout mLinearComparativeTitles;
    private RelativeLayout mRelativeNoSales;
    private LinearLayout mLinearSellerFilter;
    private Spinner mSpnVendedor;
    private Button mBtnComision;
    private Button mBtnSinComision;
    private Button mBtnTodo;
    private LinearLayout mLinearComisiones;

    /**
     * Response currently displayed; showRecycler reads its list, so this must be non-null whenever
     * showRecycler runs.
     */
    private VentasCobrosResponse mSales;
    /**
     * Per-filter copies filled by getSales according to the commission key, and all reset to null
     * when a seller is picked.
     */
    private VentasCobrosResponse mSalesComision = null;
    private VentasCobrosResponse mSalesSinComision = null;
    private VentasCobrosResponse mSalesTodoComision = null;
    private VentasCobrosResponse mOriginalSales = null;
    /**
     * View type handed to SalesAdapter; starts on collections and is saved under "FILTER".
     */
    private int mSalesType = SalesAdapter.TYPE_COBROS;
    /**
     * Either "ARS" or "USD", flipped by the switch image and passed to the adapter.
     */
    private String mCurrency = "ARS";
    private String mComision = "COMISION";
    /**
     * Localized text of the last commission button pressed, saved so the button styling can be
     * reapplied after recreation.
     */
    private String mSalesFiltered;

    private SalesAdapter mAdapter;

    //Vendedor spinner
    private boolean userIsInteracting;
    private HashMap<String, Vendedor> mVendedoresMap;
    List<String> mVendedoresList = new ArrayList<>();

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOrientation();
        setContentView(R.layout.activity_ventas_cobros);

        mRecyclerSales = findViewById(R.id.recyclerSales);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mSpnVendedor = findViewById(R.id.spnVendedor);
        mImgSwitch = findViewById(R.id.imgSwitch);
        mTxtVentas = findViewById(R.id.txtVentas);
        mTxtCobros = findViewById(R.id.txtCobros);
        mTxtComparativo = findViewById(R.id.txtComparativo);
        mLinearTabVentas = findViewById(R.id.linearTabVenta);
        mLinearTabCobros = findViewById(R.id.linearTabCobros);
        mLinearTabComparativo = findViewById(R.id.linearTabComparativo);
        mLinearSalesTitles = findViewById(R.id.linearSalesTitles);
        mLinearChargesTitles = findViewById(R.id.linearChargesTitles);
        mLinearComparativeTitles = findViewById(R.id.linearComparativeTitles);
        mLinearSellerFilter = findViewById(R.id.linear_seller_filter);
        mBtnComision = findViewById(R.id.btnComision);
        mBtnSinComision = findViewById(R.id.btnSinComision);
        mBtnTodo = findViewById(R.id.btnTodo);
        mFrameWait = findViewById(R.id.frame_wait);
        mLinearComisiones = findViewById(R.id.linearComisiones);

        // Each tab view gets a listener only if the inflated layout contains it; the switch image
        // and the three commission buttons are dereferenced without a check.
        if(mTxtVentas != null){
            mTxtVentas.setOnClickListener(this);
        }

        if(mLinearTabVentas != null){
            mLinearTabVentas.setOnClickListener(this);
        }

        if(mTxtCobros != null){
            mTxtCobros.setOnClickListener(this);
        }

        if(mLinearTabCobros != null){
            mLinearTabCobros.setOnClickListener(this);
        }

        if(mTxtComparativo != null){
            mTxtComparativo.setOnClickListener(this);
        }

        if(mLinearTabComparativo != null){
            mLinearTabComparativo.setOnClickListener(this);
        }

        mImgSwitch.setOnClickListener(this);
        mBtnComision.setOnClickListener(this);
        mBtnSinComision.setOnClickListener(this);
        mBtnTodo.setOnClickListener(this);

        // Read before the login check, so it may be null when the activity was started without the
        // extra.
        mSales = getIntent().getParcelableExtra("KEY_SALES");

        // When shouldLogin reports true, setup stops here and the drawer, spinner and list are not
        // built.
        if(shouldLogin())
            return;

        // Restores the view type and commission selection from a previous instance before anything
        // is drawn.
        if (savedInstanceState != null) {
            this.mSalesType = savedInstanceState.getInt("FILTER");
            this.mSalesFiltered = savedInstanceState.getString("KEY_STATE_FILTERED");
        }

        // Restyling the commission buttons also calls showRecycler; a null mSalesFiltered leaves
        // the styles unchanged but still redraws.
        if(mSalesType != -1 && mSales != null)
            setComisionButonsStyle(mSalesFiltered);

        // The intent data doubles as the commission list and is displayed at once.
        if(mSales != null && mSales.getVentas_cobros() != null){
            mSalesComision = mSales;
            showRecycler();
        }

        setupNavigationDrawer();
        initialize();
    }

    /**
     * Resets the currency to ARS, then fills the seller spinner, then decides whether the seller
     * filter row is visible.
     */
    private void initialize() {
        this.mCurrency = "ARS";
        buildVendedoresSpinner();
        checkIfShouldShowSellerFilter();
    }

    /**
     * Only an administracion value of exactly "1" shows the seller filter and any other non-empty
     * value hides it; a missing permission or empty value leaves the layout's own visibility.
     */
    private void checkIfShouldShowSellerFilter() {
        UserPermission permission = UserController.getInstance().getUserPermission();
        if(permission != null && !StringHelper.isEmpty(permission.getAdministracion())){
            if(permission.getAdministracion().compareTo("1") == 0){ //TODO: CONST
                mLinearSellerFilter.setVisibility(View.VISIBLE);
            }else{
                mLinearSellerFilter.setVisibility(View.GONE);
            }
        }
    }

    //Seller spinner
    private void buildVendedoresSpinner() {
        //Load sellers spinner
        ConfigResponse config = UserController.getInstance().getConfig();
        // The spinner is filled only when the config has at least one seller, but the selection
        // listener below is attached in every case.
        if(config != null && config.getVendedores() != null && config.getVendedores().size() > 0){
            //Builds map to get object from position easily
            mVendedoresMap = new HashMap<>();
            //Builds spinner
            mVendedoresList.add("TODOS"); //TODO: const
            for (Vendedor item : config.getVendedores()){
                // Null or blank names are skipped. Two names that are equal after trimming both
                // appear in the list, but the map keeps only the later seller.
                if(item != null && !StringHelper.isEmpty(item.getNombre())){
                    mVendedoresMap.put(item.getNombre().trim(), item);
                    mVendedoresList.add(item.getNombre().trim());
                }
            }

            final ArrayAdapter<String> spinner_array_adapter = new ArrayAdapter<>(
                    getBaseContext(), R.layout.item_spinner_media, mVendedoresList);
            spinner_array_adapter.setDropDownViewResource(R.layout.simple_spinner_item);

            mSpnVendedor.setAdapter(spinner_array_adapter);
            //Select first element IF user did not selected manually
            if(!userIsInteracting){
                mSpnVendedor.setSelection(0);
            }
        }

        // Selecting a seller discards every cached set, because those belong to the previous
        // seller, and then fetches with the current commission label.
        mSpnVendedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Ignores the selection event fired by setAdapter or setSelection before any user
                // interaction.
                if (userIsInteracting) {
                    mSalesComision = null;
                    mOriginalSales = null;
                    mSalesSinComision = null;
                    mSalesTodoComision = null;
                    Vendedor vend = mVendedoresMap.get(mVendedoresList.get(position));
                    if (vend != null) {
                        getSales(vend.getUsuario(),mComision);
                    } else {
                        getSales(null, mComision);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Shows the progress overlay on a cleared background, then asks for the report for the logged
     * user, the given seller and the given commission key; the result is handled on the UI thread.
     */
    public void getSales(String vendedor,String comision) {
        mFrameWait.setBackground(null);
        showProgress();
        UserController.getInstance().onVentasCobros(UserController.getInstance().getUser(), vendedor, null, comision, new SMResponse<VentasCobrosResponse>() {
            @Override
            public void onSuccess(final VentasCobrosResponse response, int statusCode) {
                // A session error sends the user to log in again and returns before the UI block,
                // so the progress overlay is not hidden on this path.
                if(response != null && checkErrors(response.getError())){
                    //Session error: log in again
                    reLogin();
                    return;
                }
                runOnUiThread(() -> {
                    hideProgress();
                    if(response != null) {
                        if(comision != null && comision.compareTo("con_comision") == 0){
                            mSalesComision = response;
                        }else if(comision != null && comision.compareTo("sin_comision") == 0) {
                            mSalesSinComision = response;
                        }else if(comision != null && comision.compareTo("todo") == 0){
                            mSalesTodoComision = response;
                        }

                        // A null response leaves the previous list on screen.
                        mSales = response;
                        showRecycler();
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int status) {
                runOnUiThread(() -> {
                    hideProgress();
                    // The retry dialog reissues the same request with the same seller and
                    // commission key.
                    DialogHelper.reintentar(VentasCobrosActivity.this, v -> {
                        getSales(vendedor, comision);
                    });
                });
            }
        });
    }

    /**
     * Rebuilds the layout manager and adapter on every call, so a change of type, currency or
     * commission label only needs this call to take effect. The empty-state view is hidden
     * whatever the list size.
     */
    private void showRecycler() {
        mRelativeNoSales.setVisibility(View.GONE);
        mRecyclerSales.setVisibility(View.VISIBLE);
        mRecyclerSales.setHasFixedSize(true);

        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerSales.setLayoutManager(slm);

        mAdapter = new SalesAdapter(mSales.getVentas_cobros(), this, mSalesType, mCurrency, mComision);
        mRecyclerSales.setAdapter(mAdapter);

        // On an item tap, builds a period string as year, a hyphen and month with no padding, and
        // adds the seller key only when the logged user has vendedor equal to 1.
        mAdapter.mCallBack = (ventaCobro, v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_COMISSION_PAYMENTS_PERIOD", ventaCobro.getAnio() + "-" + ventaCobro.getMes());
            User loggedUser = UserController.getInstance().getUser();
            if(loggedUser.vendedor == 1) {
                bundle.putString("KEY_VENDEDOR", loggedUser.usuario);
            }
        };
        // Hides the progress overlay here too, so every path that redraws the list ends without
        // the overlay.
        hideProgress();
    }

    /**
     * Greys out a tab and hides its column titles; does nothing when the tab layout is missing.
     */
    private void setInactiveStyle(LinearLayout ll, TextView tv, View rl) {
        if (ll != null) {
            ll.setBackgroundColor(getResources().getColor(R.color.gray));
            tv.setTextColor(getResources().getColor(R.color.gray80));
            rl.setVisibility(View.GONE);
            tv.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Marks a tab as selected with a dark background and white bold text, and shows its column
     * titles.
     */
    private void setActiveStyle(LinearLayout ll, TextView tv, View rl) {
        ll.setBackgroundColor(getResources().getColor(R.color.dark_gray));
        tv.setTextColor(getResources().getColor(R.color.white));
        rl.setVisibility(View.VISIBLE);
        tv.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Compares the input case-insensitively with the three localized button labels. The matching
     * button is highlighted, the other two turn transparent with grey text, and the matching label
     * is stored in mComision. A null or unmatched value changes nothing except the redraw at the
     * end.
     */
    private void setComisionButonsStyle(String comisionType) {
        if(comisionType != null) {
            if (comisionType.compareToIgnoreCase(getResources().getString(R.string.comision)) == 0) {
                mBtnComision.setTextColor(getResources().getColor(R.color.white));
                mBtnComision.setBackground(getResources().getDrawable(R.drawable.comision_green));
                mBtnSinComision.setBackgroundColor(getResources().getColor(R.color.transparent));
                mBtnSinComision.setTextColor(getResources().getColor(R.color.gray80));
                mBtnTodo.setBackgroundColor(getResources().getColor(R.color.transparent));
                mBtnTodo.setTextColor(getResources().getColor(R.color.gray80));
                mComision = "COMISION";
            }
            if (comisionType.compareToIgnoreCase(getResources().getString(R.string.sin_comision)) == 0) {
                mBtnSinComision.setTextColor(getResources().getColor(R.color.white));
                mBtnSinComision.setBackground(getResources().getDrawable(R.drawable.sin_comision_red));
                mBtnComision.setBackgroundColor(getResources().getColor(R.color.transparent));
                mBtnComision.setTextColor(getResources().getColor(R.color.gray80));
                mBtnTodo.setBackgroundColor(getResources().getColor(R.color.transparent));
                mBtnTodo.setTextColor(getResources().getColor(R.color.gray80));
                mComision = "SIN_COMISION";
            }
            if(comisionType.compareToIgnoreCase(getResources().getString(R.string.comision_todo)) == 0){
                mBtnTodo.setTextColor(getResources().getColor(R.color.white));
                mBtnTodo.setBackground(getResources().getDrawable(R.drawable.todo_comision_blue));
                mBtnSinComision.setBackgroundColor(getResources().getColor(R.color.transparent));
                mBtnSinComision.setTextColor(getResources().getColor(R.color.gray80));
                mBtnComision.setBackgroundColor(getResources().getColor(R.color.transparent));
                mBtnComision.setTextColor(getResources().getColor(R.color.gray80));
                mComision = "TODO_COMISION";
            }
        }
        showRecycler();
    }

    @Override
    public void onClick(View v) {
        // The commission buttons restyle first, which redraws the list, and then record the label
        // so it survives recreation.
        switch (v.getId()) {
            case R.id.btnComision:
                setComisionButonsStyle(getResources().getString(R.string.comision));
                mSalesFiltered = getResources().getString(R.string.comision);
                break;
            case R.id.btnSinComision:
                setComisionButonsStyle(getResources().getString(R.string.sin_comision));
                mSalesFiltered = getResources().getString(R.string.sin_comision);
                break;
            case R.id.btnTodo:
                setComisionButonsStyle(getResources().getString(R.string.comision_todo));
                mSalesFiltered = getResources().getString(R.string.comision_todo);
                break;
            case R.id.imgSwitch:
                // The currency toggles only when the switch image has a drawable; each press swaps
                // both the icon and mCurrency between ARS and USD.
                if(mImgSwitch != null && mImgSwitch.getDrawable() != null) {
                    if (mCurrency == "ARS") {
                        mImgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_usd));
                        mCurrency = "USD";
                    } else {
                        mImgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_ars));
                        mCurrency = "ARS";
                    }
                    showRecycler();
                }
                break;
            // Each tab case sets the view type, dims the other two tabs, highlights its own tab
            // and then redraws the list.
            case R.id.linearTabCobros:
            case R.id.txtCobros:
                mLinearComisiones.setVisibility(View.VISIBLE);
                mSalesType = SalesAdapter.TYPE_COBROS;
                setInactiveStyle(mLinearTabVentas, mTxtVentas, mLinearSalesTitles);
                setInactiveStyle(mLinearTabComparativo, mTxtComparativo, mLinearComparativeTitles);
                setActiveStyle(mLinearTabCobros, mTxtCobros, mLinearChargesTitles);
                showRecycler();
                break;
            case R.id.linearTabComparativo:
            case R.id.txtComparativo:
                mLinearComisiones.setVisibility(View.VISIBLE);
                mSalesType = SalesAdapter.TYPE_COMPARATIVO;
                setInactiveStyle(mLinearTabCobros, mTxtCobros, mLinearChargesTitles);
                setInactiveStyle(mLinearTabVentas, mTxtVentas, mLinearSalesTitles);
                setActiveStyle(mLinearTabComparativo, mTxtComparativo, mLinearComparativeTitles);
                showRecycler();
                break;
            case R.id.linearTabVenta:
            case R.id.txtVentas:
                // On the sales tab the commission bar is shown only in landscape; the other two
                // tabs always show it.
                mLinearComisiones.setVisibility(
                        ResourcesHelper.isLandscape(VentasCobrosActivity.this) ? View.VISIBLE : View.GONE);
                mSalesType = SalesAdapter.TYPE_VENTAS;
                setInactiveStyle(mLinearTabCobros, mTxtCobros, mLinearChargesTitles);
                setInactiveStyle(mLinearTabComparativo, mTxtComparativo, mLinearComparativeTitles);
                setActiveStyle(mLinearTabVentas, mTxtVentas, mLinearSalesTitles);
                showRecycler();
                break;
        }
    }

    /**
     * Once set, the flag stays true for the life of this instance.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * Only tablets get the orientation menu; returning true still lets the (empty) menu be created
     * on phones.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("FILTER", this.mSalesType);
        outState.putString("KEY_STATE_FILTERED", this.mSalesFiltered);
    }

    /**
     * Runs after onCreate has already read the same keys; it only reassigns the fields and does
     * not restyle or redraw.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.mSalesType = savedInstanceState.getInt("FILTER");
            this.mSalesFiltered = savedInstanceState.getString("KEY_STATE_FILTERED");
        }
    }
}
