/*
 * Shows sales per seller for a period chosen in a spinner, split into three listado groups and a
 * grand total, in either USD or ARS. onCreate binds the views, builds the period spinner and calls
 * getData. createListType sorts the response rows into four cached lists, and the showLinear* and
 * showTotal methods turn those lists into inflated rows. The ARS/USD buttons, and on tablets the
 * picks of periods already shown as columns, redraw from the caches; other period picks fetch
 * again. The shared mFilter carries period, currency and seller between fetches and across saved
 * state, while isFilter and isARS decide which detail entry and which currency each redraw reads.
 */
package com.norlezo.reportes.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.SalesBySellerAnualResponse;
import com.norlezo.reportes.api.response.SalesBySellerResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.DetalleSalesBySeller;
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.entity.SalesBySeller;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.CustomTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SalesBySellersActivity extends BaseActivity {
    /**
     * Period header labels for the three sections. The plain label is filled on every screen; the
     * labels numbered 2 and 3 are set only by setMonths on tablets, and only when the layout
     * supplies them.
     */
    private TextView mTxtPeriodoTelas, mTxtPeriodoTelas2, mTxtPeriodoTelas3, mTxtPeriodoHerrajes, mTxtPeriodoHerrajes2, mTxtPeriodoHerrajes3, mTxtPeriodoOtras, mTxtPeriodoOtras2, mTxtPeriodoOtras3, mTxtVentas, mTxtTotal;
    /**
     * False until a period is picked or passed in. When true, compact rows show detail entry 2
     * instead of entry 0, and setMonths matches the header against the spinner text instead of
     * taking entry 0. Nothing in this class sets it back to false.
     */
    private boolean isFilter = false;
    /**
     * Spinner entries in yyyy-MM form, newest first, built by buildPeriodSpinner.
     */
    private List<String> mPeriodArray;
    private Calendar mCalendar;
    /**
     * Values read from the launching intent. When the period is non-null, buildPeriodSpinner turns
     * both values into a fresh filter.
     */
    private String mPeriodFiltered, mCurrencyFiltered;
    /**
     * Chooses the ARS amount, shown with an MM suffix, over the USD amount in every row. Only the
     * two currency buttons change it, and they redraw from the cached lists.
     */
    private boolean isARS = false;
    /**
     * One click listener shared by every row, created lazily by setSellerClickListener. It reads
     * everything it needs from the tag of the clicked view.
     */
    private View.OnClickListener mListenerWatcher;
    private Button mBtnARS, mBtnUSD;
    private RelativeLayout mRelativeNoSales, mRelativeMockAlert;
    private LinearLayout mLinearLayoutData, mLinearLayoutDataTelas, mLinearLayoutDataHerrajes, mLinearLayoutDataOtras, mLinearLayoutDataTotal;
    /**
     * Gate for the spinner listener, so the selection the spinner reports during setup does not
     * fetch. It is set by onUserInteraction or by a passed-in period.
     */
    private boolean userIsInteracting;
    /**
     * Request filter shared by getData, the spinner listener and the seller click. It is null on a
     * first launch with no passed period, is saved under "FILTER", and keeps the period, currency
     * and seller as each is set.
     */
    private FilterSalesBySellers mFilter;
    /**
     * Rows of the last report, split by listado group. createListType replaces all four together,
     * so a non-null mDetailTelas means the other three lists exist too, though any of them may be
     * empty.
     */
    private List<SalesBySeller> mDetailTelas, mDetailHerrajes, mDetailOtrasVentas, mDetailTotal;
    private Spinner mSpinnerPeriod;

    /**
     * Views and intent extras are read before the login check and before buildPeriodSpinner, which
     * needs both mSpinnerPeriod and the passed period and currency.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_sales_by_sellers);
        setupNavigationDrawer();
        mFrameWait = findViewById(R.id.frame_wait);
        mSpinnerPeriod = findViewById(R.id.spnPeriodos);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mRelativeMockAlert = findViewById(R.id.relative_mock_alert);
        mLinearLayoutDataTelas = findViewById(R.id.linearLayoutDataTelas);
        mLinearLayoutDataHerrajes = findViewById(R.id.linearLayoutDataHerrajes);
        mLinearLayoutDataOtras = findViewById(R.id.linearLayoutDataOtras);
        mLinearLayoutDataTotal = findViewById(R.id.linearLayoutDataTotal);
        mTxtPeriodoTelas = findViewById(R.id.txtPeriodoTelas);
        mTxtPeriodoTelas2 = findViewById(R.id.txtPeriodoTelas2);
        mTxtPeriodoTelas3 = findViewById(R.id.txtPeriodoTelas3);
        mTxtPeriodoHerrajes = findViewById(R.id.txtPeriodoHerrajes);
        mTxtPeriodoHerrajes2 = findViewById(R.id.txtPeriodoHerrajes2);
        mTxtPeriodoHerrajes3 = findViewById(R.id.txtPeriodoHerrajes3);
        mTxtPeriodoOtras = findViewById(R.id.txtPeriodoOtras);
        mTxtPeriodoOtras2 = findViewById(R.id.txtPeriodoOtras2);
        mTxtPeriodoOtras3 = findViewById(R.id.txtPeriodoOtras3);
        mTxtTotal = findViewById(R.id.txtTotal);
        mTxtVentas= findViewById(R.id.txtVentas);
        mBtnARS = findViewById(R.id.btnARS);
        mBtnUSD = findViewById(R.id.btnUSD);
        mBtnARS.setOnClickListener(this);
        mBtnUSD.setOnClickListener(this);
        // Either extra may be absent, leaving its field null. Only a non-null period leads to the
        // filter that buildPeriodSpinner builds.
        mPeriodFiltered = getIntent().getStringExtra("KEY_PERIOD_FILTERED");
        mCurrencyFiltered = getIntent().getStringExtra("KEY_CURRENCY_CASH");

        // When shouldLogin reports true, the method stops here: no filter is restored, no spinner
        // is built and no data is fetched.
        if(shouldLogin()) {
            return;
        }

        // Restores the filter saved by onSaveInstanceState. buildPeriodSpinner still replaces it
        // when a period was passed in the intent.
        if(savedInstanceState!=null){
            mFilter = savedInstanceState.getParcelable("FILTER");
        }

        // The passed period becomes a filter only inside buildPeriodSpinner, so without a spinner
        // the extras are read but never applied.
        if(mSpinnerPeriod!=null){
            buildPeriodSpinner();
        }

        // Initial fetch. mFilter is passed as it stands: null on a first launch with no passed
        // period, otherwise the restored filter or the one built from the passed period.
        getData(mFilter);
    }

    /**
     * Fetches the report for a filter and, on the main thread, hands the rows to createListType.
     * An error that checkErrors flags sends the user to reLogin before any UI work. A failure
     * shows a retry dialog that calls getData again with the same filter.
     */
    private void getData(FilterSalesBySellers filter){
        showProgress();
        UserController.getInstance()
                .onSalesBySeller(UserController.getInstance().getUser(), filter, new SMResponse<SalesBySellerResponse>() {
                    @Override
                    public void onSuccess(SalesBySellerResponse response, int statusCode) {
                        // The error check runs on the callback's thread and returns before
                        // runOnUiThread, so on this path the progress indicator is not hidden
                        // here.
                        if (response != null) {
                            if (SalesBySellersActivity.this.checkErrors(response.getError())) {
                                reLogin();
                                return;
                            }
                        }
                        // UI changes are posted through runOnUiThread so they run on the main
                        // thread, whatever thread delivers the callback.
                        runOnUiThread(() -> {
                            hideProgress();
                            // Rows are drawn only when the report list is non-null. An empty list
                            // still runs createListType, which replaces the caches with empty
                            // lists but leaves the sections on screen as they were.
                            if (response != null && response.getReporte() != null) {
                                createListType(response.getReporte());
                            } else {
                                // A response without rows only shows its error text, if it has
                                // any. The previous rows stay on screen and showEmpty is not
                                // called.
                                if (response != null && !StringHelper.isEmpty(response.getError())) {
                                    DialogHelper.showTopToast(SalesBySellersActivity.this, response.getError(), AlertType.ErrorType.getValue());
                                }
                            }
                        });
                    }
                    @Override
                    public void onFailure(IOException exception, int statusCode) {
                        runOnUiThread(() -> {
                            hideProgress();
                            // The retry passes the same filter reference, so any change made to
                            // that object before the tap is sent as well.
                            DialogHelper.reintentar(SalesBySellersActivity.this, view -> getData(filter));
                        });
                    }
                });
    }

    /**
     * Rebuilds the four cached lists by comparing each row's listado, ignoring case, against
     * resource labels; a row that matches none of them is dropped. Sections are then drawn only
     * for non-empty lists, so a group with no rows keeps whatever its section showed before.
     */
    public void createListType(List<SalesBySeller> list) {
        mDetailTelas = new ArrayList<>();
        mDetailHerrajes = new ArrayList<>();
        mDetailOtrasVentas = new ArrayList<>();
        mDetailTotal = new ArrayList<>();

        for (SalesBySeller salesBySeller : list) {
            if (salesBySeller.getListado().compareToIgnoreCase(getResources().getString(R.string.list_sellers_telas)) == 0) {
                mDetailTelas.add(salesBySeller);
            }
            if (salesBySeller.getListado().compareToIgnoreCase(getResources().getString(R.string.herrajes)) == 0) {
                mDetailHerrajes.add(salesBySeller);
            }
            if (salesBySeller.getListado().compareToIgnoreCase("") == 0) {
                mDetailTotal.add(salesBySeller);
            }
            if (salesBySeller.getListado().compareToIgnoreCase(getResources().getString(R.string.list_sellers_otras)) == 0) {
                mDetailOtrasVentas.add(salesBySeller);
            }
        }

        // Period headers come only from the first row of this group. When the report has no rows
        // here, setMonths is not called and the headers keep their old text.
        if (mDetailTelas != null && mDetailTelas.size() > 0) {
            setMonths(mDetailTelas);
            showLinearTelas(mDetailTelas);
        }
        if (mDetailHerrajes != null && mDetailHerrajes.size() > 0) {
            showLinearHerrajes(mDetailHerrajes);
        }
        if (mDetailOtrasVentas != null && mDetailOtrasVentas.size() > 0) {
            showLinearOtras(mDetailOtrasVentas);
        }
        if (mDetailTotal != null && mDetailTotal.size() > 0) {
            showTotal(mDetailTotal);
        }

        hideProgress();
    }

    /**
     * Redraws the first section with one inflated row per entry. Portrait screens below size 9 get
     * one amount column; other screens get six columns (detail entries 0 to 5), with the column of
     * the selected spinner position in bold. On compact screens with isFilter set, each detail
     * list must hold at least three entries, and on the wide layout six, or get throws.
     */
    public void showLinearTelas(List<SalesBySeller> mSales){
        // Clearing first means repeated calls, such as currency toggles, replace the rows instead
        // of appending to them.
        mLinearLayoutDataTelas.removeAllViews();
        setVisibilityIfExist(mRelativeNoSales, View.GONE);
        setVisibilityIfExist(mLinearLayoutDataTelas, View.VISIBLE);
        if(mLinearLayoutDataTelas != null){
            // The compact layout needs both a size below 9 and portrait orientation; landscape or
            // larger screens get the six-column tablet rows. showTotal and setMonths choose by
            // isTablet instead, so changing this test does not change theirs.
            if ((ResourcesHelper.getScreenSize(this) < 9 && !ResourcesHelper.isLandscape(this))) {
                if(!isARS){
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        // Rows whose usuario contains "subtotal" use the subtotal layout. The
                        // click listener treats them like total rows because "subtotal" contains
                        // "total".
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        txtUsuario.setText(sbs.getNombre());
                        // Without a filter the row shows detail entry 0; after a period pick or a
                        // passed period it shows entry 2.
                        if (!isFilter){
                            // The tag joins usuario, nombre, listado and period with "_". The
                            // listener splits on "_" and reads only the first three parts, so that
                            // order has to stay.
                            txtVentas.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado() + "_" + sbs.getDetalle().get(0).getPeriodo());
                            // "&#160;" is a non-breaking space that keeps the currency label and
                            // the amount on one line.
                            txtVentas.setText(Html.fromHtml("<small><small>USD </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getUSD())));
                        }else{
                            txtVentas.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado() + "_" + sbs.getDetalle().get(0).getPeriodo());
                            txtVentas.setText(Html.fromHtml("<small><small>USD </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getUSD())));
                        }
                        mLinearLayoutDataTelas.addView(frameView);
                        // Name tags leave out the period; both tag forms give the listener the
                        // same first three parts.
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                        txtVentas.setOnClickListener(setSellerClickListener());
                    }
                }else{
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        txtUsuario.setText(sbs.getNombre());
                        // In this ARS branch the tag is set before the isFilter choice and always
                        // carries the period of entry 0.
                        txtVentas.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado() + "_" + sbs.getDetalle().get(0).getPeriodo());
                        if (!isFilter){
                            txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        }else{
                            txtVentas.setText(Html.fromHtml("<small><small>ARS</small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        }
                        mLinearLayoutDataTelas.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                        txtVentas.setOnClickListener(setSellerClickListener());
                    }
                }
            } else {
                if(!isARS){
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        CustomTextView txtVentas2 = frameView.findViewById(R.id.txtVentas2);
                        CustomTextView txtVentas3 = frameView.findViewById(R.id.txtVentas3);
                        CustomTextView txtVentas4 = frameView.findViewById(R.id.txtVentas4);
                        CustomTextView txtVentas5 = frameView.findViewById(R.id.txtVentas5);
                        CustomTextView txtVentas6 = frameView.findViewById(R.id.txtVentas6);

                        txtUsuario.setText(sbs.getNombre());
                        // The "<br>" inside the small tags puts the USD label on its own line
                        // above the amount in the narrow tablet columns.
                        txtVentas.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getUSD())));
                        txtVentas2.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" +StringHelper.formatAmount(sbs.getDetalle().get(1).getMonedas().getUSD())));
                        txtVentas3.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" +StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getUSD())));
                        txtVentas4.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" +StringHelper.formatAmount(sbs.getDetalle().get(3).getMonedas().getUSD())));
                        txtVentas5.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" +StringHelper.formatAmount(sbs.getDetalle().get(4).getMonedas().getUSD())));
                        txtVentas6.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" +StringHelper.formatAmount(sbs.getDetalle().get(5).getMonedas().getUSD())));
                        // Bold marks the selected period: position 0 bolds column 1, position 1
                        // bolds column 2, and any position from 2 on bolds column 3. Rows are
                        // inflated afresh on each redraw, so no earlier bolding carries over.
                        if (mSpinnerPeriod.getSelectedItemPosition() == 0){
                            txtVentas.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() == 1){
                            txtVentas2.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() >= 2){
                            txtVentas3.setTypeface(null, Typeface.BOLD);
                        }
                        mLinearLayoutDataTelas.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtVentas.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado() + "_" + sbs.getDetalle().get(0).getPeriodo());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                        txtVentas.setOnClickListener(setSellerClickListener());
                    }
                }else{
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        CustomTextView txtVentas2 = frameView.findViewById(R.id.txtVentas2);
                        CustomTextView txtVentas3 = frameView.findViewById(R.id.txtVentas3);
                        CustomTextView txtVentas4 = frameView.findViewById(R.id.txtVentas4);
                        CustomTextView txtVentas5 = frameView.findViewById(R.id.txtVentas5);
                        CustomTextView txtVentas6 = frameView.findViewById(R.id.txtVentas6);
                        txtUsuario.setText(sbs.getNombre());
                        // ARS amounts get a small "MM" suffix after the formatted figure; the
                        // figure itself is passed to formatAmount unchanged.
                        txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas2.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(1).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas3.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas4.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(3).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas5.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(4).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas6.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(5).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        if (mSpinnerPeriod.getSelectedItemPosition() == 0){
                            txtVentas.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() == 1){
                            txtVentas2.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() >= 2){
                            txtVentas3.setTypeface(null, Typeface.BOLD);
                        }
                        mLinearLayoutDataTelas.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        // In the ARS tablet rows only the name is tagged and clickable; the amount
                        // columns get no listener.
                        txtUsuario.setOnClickListener(setSellerClickListener());
                    }
                }
            }
        }
        hideProgress();
    }

    /**
     * Uses the same layouts and the same currency and period rules as the first section. In every
     * branch, however, only the name is tagged and clickable, and the amounts never get a
     * listener.
     */
    public void showLinearHerrajes(List<SalesBySeller> mSales){
        setVisibilityIfExist(mRelativeNoSales, View.GONE);
        setVisibilityIfExist(mLinearLayoutDataHerrajes, View.VISIBLE);
        mLinearLayoutDataHerrajes.removeAllViews();
        if(mLinearLayoutDataHerrajes != null){
            if ((ResourcesHelper.getScreenSize(this) < 9 && !ResourcesHelper.isLandscape(this))) {
                if(!isARS){
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        txtUsuario.setText(sbs.getNombre());
                        if (!isFilter){
                            txtVentas.setText(Html.fromHtml("<small><small>USD </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getUSD())));
                        }else{
                            txtVentas.setText(Html.fromHtml("<small><small>USD </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getUSD())));
                        }
                        mLinearLayoutDataHerrajes.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                    }
                }else{
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        txtUsuario.setText(sbs.getNombre());
                        if (!isFilter){
                            txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        }else{
                            txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        }
                        mLinearLayoutDataHerrajes.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                    }
                }
            } else {
                if(!isARS){
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        CustomTextView txtVentas2 = frameView.findViewById(R.id.txtVentas2);
                        CustomTextView txtVentas3 = frameView.findViewById(R.id.txtVentas3);
                        CustomTextView txtVentas4 = frameView.findViewById(R.id.txtVentas4);
                        CustomTextView txtVentas5 = frameView.findViewById(R.id.txtVentas5);
                        CustomTextView txtVentas6 = frameView.findViewById(R.id.txtVentas6);

                        txtUsuario.setText(sbs.getNombre());
                        txtVentas.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getUSD())));
                        txtVentas2.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(1).getMonedas().getUSD())));
                        txtVentas3.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getUSD())));
                        txtVentas4.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(3).getMonedas().getUSD())));
                        txtVentas5.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(4).getMonedas().getUSD())));
                        txtVentas6.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(5).getMonedas().getUSD())));
                        if (mSpinnerPeriod.getSelectedItemPosition() == 0){
                            txtVentas.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() == 1){
                            txtVentas2.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() >= 2){
                            txtVentas3.setTypeface(null, Typeface.BOLD);
                        }
                        mLinearLayoutDataHerrajes.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                    }
                }else{
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        CustomTextView txtVentas2 = frameView.findViewById(R.id.txtVentas2);
                        CustomTextView txtVentas3 = frameView.findViewById(R.id.txtVentas3);
                        CustomTextView txtVentas4 = frameView.findViewById(R.id.txtVentas4);
                        CustomTextView txtVentas5 = frameView.findViewById(R.id.txtVentas5);
                        CustomTextView txtVentas6 = frameView.findViewById(R.id.txtVentas6);
                        txtUsuario.setText(sbs.getNombre());
                        txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas2.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(1).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas3.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas4.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(3).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas5.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(4).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas6.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(5).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        if (mSpinnerPeriod.getSelectedItemPosition() == 0){
                            txtVentas.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() == 1){
                            txtVentas2.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() >= 2){
                            txtVentas3.setTypeface(null, Typeface.BOLD);
                        }
                        mLinearLayoutDataHerrajes.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                    }
                }
            }
        }
        hideProgress();
    }

    /**
     * Draws the third section with the same branching as showLinearHerrajes. Compact rows show
     * entry 0 or 2 according to isFilter, wide rows show entries 0 to 5 with the selected period
     * in bold, and only names are clickable.
     */
    public void showLinearOtras(List<SalesBySeller> mSales){
        setVisibilityIfExist(mRelativeNoSales, View.GONE);
        setVisibilityIfExist(mLinearLayoutDataOtras, View.VISIBLE);
        mLinearLayoutDataOtras.removeAllViews();
        if(mLinearLayoutDataOtras != null){
            if ((ResourcesHelper.getScreenSize(this) < 9 && !ResourcesHelper.isLandscape(this))) {
                if(!isARS){
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        txtUsuario.setText(sbs.getNombre());
                        if (!isFilter){
                            txtVentas.setText(Html.fromHtml("<small><small>USD </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getUSD())));
                        }else{
                            txtVentas.setText(Html.fromHtml("<small><small>USD </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getUSD())));
                        }
                        mLinearLayoutDataOtras.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                    }
                }else{
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        txtUsuario.setText(sbs.getNombre());
                        if (!isFilter){
                            txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        }else{
                            txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        }
                        mLinearLayoutDataOtras.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                    }
                }
            } else {
                if(!isARS){
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        CustomTextView txtVentas2 = frameView.findViewById(R.id.txtVentas2);
                        CustomTextView txtVentas3 = frameView.findViewById(R.id.txtVentas3);
                        CustomTextView txtVentas4 = frameView.findViewById(R.id.txtVentas4);
                        CustomTextView txtVentas5 = frameView.findViewById(R.id.txtVentas5);
                        CustomTextView txtVentas6 = frameView.findViewById(R.id.txtVentas6);

                        txtUsuario.setText(sbs.getNombre());
                        txtVentas.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getUSD())));
                        txtVentas2.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(1).getMonedas().getUSD())));
                        txtVentas3.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getUSD())));
                        txtVentas4.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(3).getMonedas().getUSD())));
                        txtVentas5.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(4).getMonedas().getUSD())));
                        txtVentas6.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(5).getMonedas().getUSD())));
                        if (mSpinnerPeriod.getSelectedItemPosition() == 0){
                            txtVentas.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() == 1){
                            txtVentas2.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() >= 2){
                            txtVentas3.setTypeface(null, Typeface.BOLD);
                        }
                        mLinearLayoutDataOtras.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                    }
                }else{
                    for (SalesBySeller sbs : mSales) {
                        View frameView;
                        if (sbs.getUsuario().contains("subtotal")) {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet_subtotal, null);
                        } else {
                            frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_tablet, null);
                        }
                        CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                        CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                        CustomTextView txtVentas2 = frameView.findViewById(R.id.txtVentas2);
                        CustomTextView txtVentas3 = frameView.findViewById(R.id.txtVentas3);
                        CustomTextView txtVentas4 = frameView.findViewById(R.id.txtVentas4);
                        CustomTextView txtVentas5 = frameView.findViewById(R.id.txtVentas5);
                        CustomTextView txtVentas6 = frameView.findViewById(R.id.txtVentas6);
                        txtUsuario.setText(sbs.getNombre());
                        txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(0).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas2.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(1).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas3.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(2).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas4.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(3).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas5.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(4).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        txtVentas6.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbs.getDetalle().get(5).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                        if (mSpinnerPeriod.getSelectedItemPosition() == 0){
                            txtVentas.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() == 1){
                            txtVentas2.setTypeface(null, Typeface.BOLD);
                        }
                        if (mSpinnerPeriod.getSelectedItemPosition() >= 2){
                            txtVentas3.setTypeface(null, Typeface.BOLD);
                        }
                        mLinearLayoutDataOtras.addView(frameView);
                        txtUsuario.setTag(sbs.getUsuario() + "_" + sbs.getNombre() + "_" + sbs.getListado());
                        txtUsuario.setOnClickListener(setSellerClickListener());
                    }
                }
            }
        }
        hideProgress();
    }

    /**
     * Returns the one cached listener, so every row shares it. A tap reads usuario, nombre and
     * listado from the view's tag. A plain seller triggers the annual fetch for that usuario; a
     * total or subtotal row calls goToGananciasPedido.
     */
    public View.OnClickListener setSellerClickListener(){
        if(mListenerWatcher==null){
            mListenerWatcher = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Splitting a tag such as "a_b_c_p" gives usuario "a", nombre "b" and
                    // tipoVenta "c"; any period part is ignored here.
                    String usuario = view.getTag().toString().split("_")[0];
                    String nombre = view.getTag().toString().split("_")[1];
                    String tipoVenta = view.getTag().toString().split("_")[2];
                    Bundle bundle = new Bundle();
                    // contains("total") is true for both total and subtotal usuario values, so
                    // only the other rows count as sellers.
                    if(!usuario.contains("total")){
                        if(mFilter == null){
                            mFilter = new FilterSalesBySellers();
                        }
                        // The shared mFilter keeps this usuario afterwards; the period fetches
                        // from the spinner (SalesBySellerRequest) do not send it.
                        mFilter.setUsuario(usuario);
                        getVentasVendedorAnual(true, mFilter, nombre);
                    } else {
                        // The listado goes into the bundle only when the name was tapped; tapping
                        // the amount of a total row passes an empty bundle.
                        if(view.getId() == R.id.txtUsuario){
                            bundle.putString("KEY_TIPO_VENTA", tipoVenta);
                        }
                        goToGananciasPedido(bundle);
                    }
                }
            };
        }
        return mListenerWatcher;
    }

    /**
     * Fetches one seller's annual figures with the shared filter and, on success, opens the annual
     * screen with the report and the seller's display name. As in getData, an error that
     * checkErrors flags goes to reLogin first, and a failure offers a retry with the same
     * arguments.
     */
    private void getVentasVendedorAnual(boolean shouldShowProgress, FilterSalesBySellers filter, String nombreCompleto){
        if(shouldShowProgress) {
            showProgress();
        }
        UserController.getInstance()
                .onSalesBySellerAnual(UserController.getInstance().getUser(), filter, new SMResponse<SalesBySellerAnualResponse>() {
                    @Override
                    public void onSuccess(SalesBySellerAnualResponse response, int statusCode) {
                        if (response != null) {
                            if (SalesBySellersActivity.this.checkErrors(response.getError())) {
                                reLogin();
                                return;
                            }
                        }
                        runOnUiThread(() -> {
                            // Any non-null response opens the next screen. The report inside it
                            // may be null and is passed on as it is.
                            if (response != null) {
                                Bundle bundle = new Bundle();
                                // The receiving screen has to read these same two keys to get the
                                // report and the display name.
                                bundle.putParcelable("KEY_SALES_BY_SELLERS_ANUAL", response.getReporte());
                                bundle.putString("KEY_USER_NAME_FILTERED", nombreCompleto);
                                IntentHelper.goToSalesBySellerAnual(SalesBySellersActivity.this, bundle);
                                hideProgress();
                                hideProgress();
                            } else {
                                hideProgress();
                                if (response != null && !StringHelper.isEmpty(response.getError())) {
                                    DialogHelper.showTopToast(SalesBySellersActivity.this, response.getError(), AlertType.ErrorType.getValue());
                                }
                            }
                        });
                    }
                    @Override
                    public void onFailure(IOException exception, int statusCode) {
                        runOnUiThread(() -> {
                            hideProgress();
                            // The retry repeats the annual fetch with the same progress flag,
                            // filter and name.
                            DialogHelper.reintentar(SalesBySellersActivity.this, view -> getVentasVendedorAnual(shouldShowProgress, filter, nombreCompleto));
                        });
                    }
                });
    }

    /**
     * Draws the grand-total rows and stores the list in mDetailTotal. It chooses compact or
     * six-column rows by isTablet, not by the size-and-orientation test the section methods use.
     * Wide total rows never bold a column, and this method neither changes visibility nor hides
     * the progress indicator.
     */
    public void showTotal(List<SalesBySeller> total) {
        mDetailTotal = total;
        mLinearLayoutDataTotal.removeAllViews();
        if(!ResourcesHelper.isTablet(this)){
            if(!isARS){
                for (SalesBySeller sbsTotal: total) {
                    View frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_total, null);
                    CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                    CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                    // Every total row gets the same "TOTAL" label whatever its usuario, and total
                    // rows get no click listener.
                    txtUsuario.setText("TOTAL");
                    if (!isFilter){
                        txtVentas.setText(Html.fromHtml("<small><small>USD </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(0).getMonedas().getUSD())));
                    }else{
                        txtVentas.setText(Html.fromHtml("<small><small>USD </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(2).getMonedas().getUSD())));
                    }
                    mLinearLayoutDataTotal.addView(frameView);
                }
            }else{
                for (SalesBySeller sbsTotal: total) {
                    View frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_total, null);
                    CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                    CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                    txtUsuario.setText("TOTAL");
                    if (!isFilter){
                        txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(0).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                    }else{
                        txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(2).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                    }
                    mLinearLayoutDataTotal.addView(frameView);
                }

            }

        } else {
            if(!isARS){
                for (SalesBySeller sbsTotal: total) {
                    View frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_total_tablet, null);

                    CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                    CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                    CustomTextView txtVentas2 = frameView.findViewById(R.id.txtVentas2);
                    CustomTextView txtVentas3 = frameView.findViewById(R.id.txtVentas3);
                    CustomTextView txtVentas4 = frameView.findViewById(R.id.txtVentas4);
                    CustomTextView txtVentas5 = frameView.findViewById(R.id.txtVentas5);
                    CustomTextView txtVentas6 = frameView.findViewById(R.id.txtVentas6);

                    txtUsuario.setText("TOTAL");
                    txtVentas.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(0).getMonedas().getUSD())));
                    txtVentas2.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(1).getMonedas().getUSD())));
                    txtVentas3.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(2).getMonedas().getUSD())));
                    txtVentas4.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(3).getMonedas().getUSD())));
                    txtVentas5.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(4).getMonedas().getUSD())));
                    txtVentas6.setText(Html.fromHtml("<small><small>USD <br></small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(5).getMonedas().getUSD())));

                    mLinearLayoutDataTotal.addView(frameView);
                }
            }else{
                for (SalesBySeller sbsTotal: total) {
                    View frameView = getLayoutInflater().inflate(R.layout.item_sales_by_sellers_total_tablet, null);

                    CustomTextView txtUsuario = frameView.findViewById(R.id.txtUsuario);
                    CustomTextView txtVentas = frameView.findViewById(R.id.txtVentas);
                    CustomTextView txtVentas2 = frameView.findViewById(R.id.txtVentas2);
                    CustomTextView txtVentas3 = frameView.findViewById(R.id.txtVentas3);
                    CustomTextView txtVentas4 = frameView.findViewById(R.id.txtVentas4);
                    CustomTextView txtVentas5 = frameView.findViewById(R.id.txtVentas5);
                    CustomTextView txtVentas6 = frameView.findViewById(R.id.txtVentas6);

                    txtUsuario.setText("TOTAL");
                    txtVentas.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(0).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                    txtVentas2.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(1).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                    txtVentas3.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(2).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                    txtVentas4.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(3).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                    txtVentas5.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(4).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));
                    txtVentas6.setText(Html.fromHtml("<small><small>ARS </small></small>" + "&#160;" + StringHelper.formatAmount(sbsTotal.getDetalle().get(5).getMonedas().getARS()) + "<small><small> MM </small></small>" + "&#160;"));

                    mLinearLayoutDataTotal.addView(frameView);
                }
            }
        }
    }

    /**
     * Shows the no-sales panel, hides the data container, then hides the progress indicator.
     */
    public void showEmpty(){
        setVisibilityIfExist(mRelativeNoSales, View.VISIBLE);
        setVisibilityIfExist(mLinearLayoutData, View.GONE);
        hideProgress();
    }

    /**
     * Fills the section headers from the detail periods of the first row. Tablets put periods 0, 1
     * and 2 over the three labelled columns of every section. Phones show one header: period 0,
     * or, when filtered, the detail period equal to the spinner text.
     */
    public void setMonths(List<SalesBySeller> sales){
        if((ResourcesHelper.isTablet(this))){ //TABLET
            mTxtPeriodoTelas.setText(sales.get(0).getDetalle().get(0).getPeriodo());
            mTxtPeriodoHerrajes.setText(sales.get(0).getDetalle().get(0).getPeriodo());
            mTxtPeriodoOtras.setText(sales.get(0).getDetalle().get(0).getPeriodo());
            // Headers 2 and 3 are set only when the first section has those labels; the other
            // sections' labels are set under the same check.
            if(mTxtPeriodoTelas2 !=null && mTxtPeriodoTelas3!=null){
                mTxtPeriodoTelas2.setText(sales.get(0).getDetalle().get(1).getPeriodo());
                mTxtPeriodoHerrajes2.setText(sales.get(0).getDetalle().get(1).getPeriodo());
                mTxtPeriodoOtras2.setText(sales.get(0).getDetalle().get(1).getPeriodo());
                mTxtPeriodoTelas3.setText(sales.get(0).getDetalle().get(2).getPeriodo());
                mTxtPeriodoHerrajes3.setText(sales.get(0).getDetalle().get(2).getPeriodo());
                mTxtPeriodoOtras3.setText(sales.get(0).getDetalle().get(2).getPeriodo());
            }
        } else { //CELULAR
            if(isFilter){
                for (DetalleSalesBySeller detalle : sales.get(0).getDetalle() ) {
                    // The match is an exact string comparison. If no detail period equals the
                    // selected text, the loop ends without setting anything and the headers keep
                    // their old text.
                    if(detalle.getPeriodo().compareTo(mSpinnerPeriod.getSelectedItem().toString()) == 0){
                        mTxtPeriodoTelas.setText(detalle.getPeriodo());
                        mTxtPeriodoHerrajes.setText(detalle.getPeriodo());
                        mTxtPeriodoOtras.setText(detalle.getPeriodo());
                        return;
                    }
                }
            }else{
                // Unfiltered phones label each section with the first detail's period, matching
                // the entry 0 amounts shown in the rows.
                mTxtPeriodoTelas.setText(sales.get(0).getDetalle().get(0).getPeriodo());
                mTxtPeriodoHerrajes.setText(sales.get(0).getDetalle().get(0).getPeriodo());
                mTxtPeriodoOtras.setText(sales.get(0).getDetalle().get(0).getPeriodo());
            }
        }
    }

    /**
     * Fills the spinner with thirteen periods, the current month and the twelve before it, newest
     * first. It then selects the passed period or position 0, and only after that attaches the
     * listener.
     */
    public void buildPeriodSpinner(){
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();

        // The month comes from the "MM" pattern as 1 to 12 and the year from "yyyy", both taken
        // from the device's current time.
        int mesActual = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int anioActual = Integer.parseInt(anioCompleto);

        // Each pass formats the month with two digits before stepping back, so the first entry is
        // the current month. For example, starting at month 02 of year Y gives Y-02, then Y-01,
        // and the wrap below then yields (Y-1)-12.
        for (int i = 0; i < 13; i++) {
            String mes = String.format("%02d", mesActual);
            String periodoCompleto = anioActual + "-" + mes;

            // Month 1 wraps to month 12 of the previous year instead of reaching 0.
            if (mesActual - 1 == 0){
                mesActual = 12;
                anioActual--;
            }else{
                mesActual--;
            }

            mPeriodArray.add(periodoCompleto);
        }

        // The same item layout serves both the closed spinner and its drop-down list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpinnerPeriod.setAdapter(adapter);

        if(mPeriodFiltered!=null){
            // This is set before the listener is attached, so the first selection the spinner
            // reports, which is the passed period, gets past the userIsInteracting check. That
            // selection and onCreate's fetch both ask for the passed period with the passed
            // currency. The new filter replaces any filter restored from saved state.
            userIsInteracting = true;
            isFilter = true;
            mFilter = new FilterSalesBySellers();
            mFilter.setMoneda(mCurrencyFiltered);
            mFilter.setPeriodo(mPeriodFiltered);
            setSelectionSprinnerFilter(mSpinnerPeriod, mPeriodArray, mPeriodFiltered);
        } else {
            // Without a passed period the newest entry is selected. userIsInteracting is still
            // false here, so this selection does not fetch.
            mSpinnerPeriod.setSelection(0);
        }
        mSpinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Until a touch or key event arrives, the setup selection is ignored, so it does
                // not repeat onCreate's fetch.
                if(userIsInteracting) {
                    showProgress();
                    if(mFilter == null) {
                        mFilter = new FilterSalesBySellers();
                    }
                    // On tablets, position 0 or 1, or a period whose text contains the third
                    // header label, is already a column on screen. In that case the cached lists
                    // are redrawn so the new column turns bold, with no network request. For
                    // example, position 1 bolds column 2 from the cache, while position 5 falls
                    // through to a fetch.
                    if ((ResourcesHelper.isTablet(getApplicationContext())) && ((mSpinnerPeriod.getSelectedItemPosition() < 2) || (mSpinnerPeriod.getSelectedItem().toString().contains(mTxtPeriodoTelas3.getText())))) { //TABLET
                        isFilter = true;
                        if (mDetailTelas != null && mDetailTelas.size() > 0) {
                            setMonths(mDetailTelas);
                            showLinearTelas(mDetailTelas);
                        }
                        if (mDetailHerrajes != null && mDetailHerrajes.size() > 0) {
                            showLinearHerrajes(mDetailHerrajes);
                        }
                        if (mDetailOtrasVentas != null && mDetailOtrasVentas.size() > 0) {
                            showLinearOtras(mDetailOtrasVentas);
                        }
                        if (mDetailTotal != null && mDetailTotal.size() > 0) {
                            showTotal(mDetailTotal);
                        }
                    } else {
                        // Other picks store the period on the shared filter and fetch again.
                        // isFilter then makes compact rows read detail entry 2 and makes setMonths
                        // match the header to the spinner text.
                        isFilter = true;
                        mFilter.setPeriodo(mSpinnerPeriod.getSelectedItem().toString());
                        getData(mFilter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sends the shared filter through the same report request as getData but does not draw the
     * response: on success it only hides the progress indicator. On failure it offers a retry that
     * calls goToSales rather than repeating this request.
     */
    public void getSalesBySellersFilter(){
        showProgress();
        UserController.getInstance()
                .onSalesBySeller(UserController.getInstance().getUser(), mFilter, new SMResponse<SalesBySellerResponse>() {
                    @Override
                    public void onSuccess(SalesBySellerResponse response, int statusCode) {
                        if (response != null) {
                            if (SalesBySellersActivity.this.checkErrors(response.getError())) {
                                reLogin();
                                return;
                            }
                        }
                        runOnUiThread(() -> hideProgress());
                    }
                    @Override
                    public void onFailure(IOException exception, int statusCode) {
                        runOnUiThread(() -> {
                            hideProgress();
                            DialogHelper.reintentar(SalesBySellersActivity.this, view -> goToSales());
                        });
                    }
                });
    }

    /**
     * The currency buttons set isARS and redraw all four sections from the cached lists. Before
     * the first report arrives mDetailTelas is null, so a tap only records the currency for the
     * next draw. After a report, an empty list just clears its section.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnARS:
                isARS = true;
                if (mDetailTelas == null) break;
                showLinearTelas(mDetailTelas);
                showLinearHerrajes(mDetailHerrajes);
                showLinearOtras(mDetailOtrasVentas);
                showTotal(mDetailTotal);
                break;
            case R.id.btnUSD:
                isARS = false;
                if (mDetailTelas == null) break;
                showLinearTelas(mDetailTelas);
                showLinearHerrajes(mDetailHerrajes);
                showLinearOtras(mDetailOtrasVentas);
                showTotal(mDetailTotal);
                break;
        }
    }

    /**
     * Android calls this for touch, key and trackball events sent to the activity. The flag is
     * never cleared, so after the first interaction every spinner selection is handled.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * The orientation menu is inflated only on tablets. The method returns true on every device,
     * so phones get a menu with no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(ResourcesHelper.isTablet(this)){
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    /**
     * The filter is saved under "FILTER", the key that onCreate and onRestoreInstanceState read. A
     * null filter is not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mFilter!=null){
            outState.putParcelable("FILTER",mFilter);
        }
    }

    /**
     * This runs after onStart, so the restored filter only affects later fetches; onCreate has
     * already started its fetch with the filter it restored itself.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
    }
}
