/*
 * Lists the signed-in user's purchase invoices, filtered by company and by monthly period, and
 * opens an invoice's PDF when it is tapped. Filters can arrive as the intent extras
 * "KEY_PERIOD_FILTERED" and "KEY_CLIENTE"; onCreate turns them into a FilterCompra. buildSpinners
 * then fills both spinners, preselects the incoming values and starts the first getCompras.
 * Spinner listeners act only after onUserInteraction sets userIsInteracting, so selections made in
 * code during setup send no extra requests. getCompras asks UserController.onFacturas for the
 * invoices and, on the UI thread, shows either the list with totals or the empty state, calls
 * reLogin on errors, or offers a retry on failure.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.PurchaseInvoiceAdapter;
import com.norlezo.reportes.api.response.ComprasResponse;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Compra;
import com.norlezo.reportes.model.entity.Empresa;
import com.norlezo.reportes.model.entity.FilterCompra;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PurchaseInvoiceActivity extends BaseActivity {
    private Spinner                      mSpnEmpresa;
    private Spinner                      mSpinnerPeriod;
    private FastScrollRecyclerView       mRecyclerPurchaseInvoice;
    private RelativeLayout               mRelativeEmptyPurchaseInvoice;
    private TextView                     mTxtTotal;
    private TextView                     mTxtTotalFacturas;
    private TextView                     mTxtTotalMonto;
    private SwipeRefreshLayout           mRefresh;

    private PurchaseInvoiceAdapter mAdapter;

    private List<String>                        mEmpresasLst;
    /**
     * Null means no filter at all. The filter is created lazily when an extra or a spinner choice
     * first needs it, and is passed as is to onFacturas.
     */
    private FilterCompra                        mFilterCompra;
    /**
     * Text for the title, not a filter value; "" stands for all companies.
     */
    private String                              mCompanyFiltered;
    private String                              mPeriodFiltered;
    /**
     * Set by the first user touch and never cleared, so spinner callbacks caused by setup code are
     * ignored.
     */
    private boolean                             userIsInteracting;
    private List<Compra>                        mCompras;

    private Calendar                            mCalendar;

    private List<String>                        mPeriodArray;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_invoice);

        // When shouldLogin returns true, view binding and loading are skipped.
        if(shouldLogin()){
            return;
        }

        setupNavigationDrawer();

        mSpnEmpresa  =                      findViewById(R.id.spnEmpresa);
        mSpinnerPeriod  =                      findViewById(R.id.spnPeriodos);
        mRelativeEmptyPurchaseInvoice =            this.findViewById(R.id.relativeEmptyPurchaseInvoice);
        mRecyclerPurchaseInvoice =             this.findViewById(R.id.recyclerPurchaseInvoice);
        mFrameWait =                        this.findViewById(R.id.frame_wait);
        mTxtTotal =                         this.findViewById(R.id.txtTotal);
        mTxtTotalFacturas =                 this.findViewById(R.id.txtTotalFacturas);
        mTxtTotalMonto =                    this.findViewById(R.id.txtTotalMonto);
        mPeriodFiltered                  = this.getIntent().getStringExtra("KEY_PERIOD_FILTERED");
        mCompanyFiltered                = this.getIntent().getStringExtra("KEY_CLIENTE");

        // A filter is built only when at least one extra is present. The company name is turned
        // into its CUIT, which is null if no configured company matches; a missing company becomes
        // "" so the title leaves it out.
        if (this.mPeriodFiltered != null || this.mCompanyFiltered != null ){
            if (this.mFilterCompra == null){
                this.mFilterCompra = new FilterCompra();
            }
            if (this.mCompanyFiltered != null) {
                this.mFilterCompra.setEmpresa(this.getCuitByCompanyName(this.mCompanyFiltered));

            }else {
                this.mCompanyFiltered = "";
            }
            if (this.mPeriodFiltered != null) {
                this.mFilterCompra.setFecha(this.mPeriodFiltered);
            }
        }

        this.initialize();

    }

    private void initialize         (){
        buildSpinners();
    }

    private void showRecycler(){
        // Only the first word of the company appears in the title; for example, "Norte Sur" with a
        // period P gives "Facturas Norte P".
        setTitle("Facturas"+" "+ (mCompanyFiltered == null ? "" : mCompanyFiltered.split(" ")[0]) +" "+ mPeriodFiltered);
         mRelativeEmptyPurchaseInvoice.setVisibility(View.GONE);
         mRecyclerPurchaseInvoice.setVisibility(View.VISIBLE);

         // A new adapter is built from mCompras on every successful load, and the tap callback is
         // attached to it afterwards.
         mRecyclerPurchaseInvoice.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
         mRecyclerPurchaseInvoice.setLayoutManager(llm);
         mAdapter = new PurchaseInvoiceAdapter(mCompras, this);
         mRecyclerPurchaseInvoice.setAdapter(mAdapter);

         // Tapping opens the PDF only when the invoice has a non-empty pdf name. The URL is a
         // fixed base plus that name, and the prefix key includes the invoice id.
         mAdapter.mCallBack = (factura, v) -> {
             if (factura != null && !StringHelper.isEmpty(factura.getPdf())){
                 Intent intent = new Intent(PurchaseInvoiceActivity.this, FullScreenPDFFromMemoryActivity.class);
                 intent.putExtra("KEY_PDF_URL", "https://archivos.example/" + factura.getPdf());
                 intent.putExtra("PREFIX_PDF_KEY", "PREFIX_PDF_FACTURADELPEDIDO_"+factura.getId());
                 startActivity(intent);
             }
         };
        this.hideProgress();
    }

    private void showNoInvoices(){
        setTitle("Facturas"+" "+ (mCompanyFiltered == null ? "" : mCompanyFiltered.split(" ")[0]) +" "+ mPeriodFiltered);
        mRelativeEmptyPurchaseInvoice.setVisibility(View.VISIBLE);
        mRecyclerPurchaseInvoice.setVisibility(View.GONE);
        this.hideProgress();
    }

    private void buildSpinners(){
        mCalendar                       = Calendar.getInstance();
        mPeriodArray                    = new ArrayList<String>();
        // Month and year are formatted from the calendar and parsed back to ints, so the loop can
        // count down.
        int mes = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anio = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int anioActual = Integer.parseInt(anio);

        // Builds the last 13 periods (yyyy-MM), starting with the current month
        for (int i = 0; i < 13; i++){
            String mesCompleto = String.format("%02d", mes);
            String periodoCompleto = anioActual + "-" + mesCompleto;
            if (mes - 1 == 0){
                anioActual--;
                mes = 12;
            }else{
                mes--;
            }
            mPeriodArray.add(periodoCompleto);
        }

        ArrayAdapter<String>adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpinnerPeriod.setAdapter(adapter);
        // With an incoming period, setSelectionSprinnerFilter positions the spinner on it;
        // otherwise the current month at position 0 is selected.
        if (this.mPeriodFiltered!=null){
            setSelectionSprinnerFilter(mSpinnerPeriod, mPeriodArray, this.mPeriodFiltered);
        }else{
            mSpinnerPeriod.setSelection(0);
        }

        mSpinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // setAdapter and setSelection also trigger onItemSelected, so without this check
                // setup alone would send extra requests.
                if (userIsInteracting) {
                    if (mFilterCompra == null) {
                        mFilterCompra = new FilterCompra();
                    }
                    // Position 0, the current month, clears the date filter instead of setting it,
                    // and mPeriodFiltered takes the current month.
                    if (mSpinnerPeriod.getSelectedItemPosition() != 0) {
                        mFilterCompra.setFecha(mSpinnerPeriod.getSelectedItem().toString());
                        mPeriodFiltered = mFilterCompra.getFecha();
                    }else{
                        mFilterCompra.setFecha(null);
                        mPeriodFiltered = mSpinnerPeriod.getSelectedItem().toString();
                    }
                    getCompras();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The company spinner is filled and listened to only when the config lists companies;
        // position 0, "TODAS", stands for no company filter.
        ConfigResponse config = UserController.getInstance().getConfig();
        if (config.getEmpresas() != null && config.getEmpresas().size() > 0){
            mEmpresasLst = new ArrayList<>();
            mEmpresasLst.add("TODAS");
            for (Empresa itemEmpresa: config.getEmpresas()) {
                mEmpresasLst.add(itemEmpresa.getNombre());
            }
            ArrayAdapter<String>adapterCompany = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mEmpresasLst);
            adapterCompany.setDropDownViewResource(R.layout.simple_spinner_item);
            mSpnEmpresa.setAdapter(adapterCompany);
            if (this.mCompanyFiltered!=null){
                setSelectionSprinnerFilter(mSpnEmpresa, mEmpresasLst, this.mCompanyFiltered);
            }

            mSpnEmpresa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (userIsInteracting) {
                        if (mFilterCompra == null) {
                            mFilterCompra = new FilterCompra();
                        }
                        // Picking a company stores its CUIT in the filter and the first word of
                        // its name for the title; "TODAS" clears both.
                        if (mSpnEmpresa.getSelectedItemPosition() != 0) {
                            mFilterCompra.setEmpresa(getCuitByCompanyName(mSpnEmpresa.getSelectedItem().toString()));
                            mCompanyFiltered = mSpnEmpresa.getSelectedItem().toString().split(" ")[0];
                        }else{
                            mCompanyFiltered = "";
                            mFilterCompra.setEmpresa(null);
                        }
                        getCompras();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // The first load always runs here, using whatever filter onCreate built, or null if there
        // was none.
        this.getCompras();
    }

    /**
     * Shows progress, then requests invoices with the current filter. Both callbacks move to the
     * UI thread before touching any views.
     */
    private void getCompras()
    {
         showProgress();
        User user = UserController.getInstance().getUser();
        UserController.getInstance().onFacturas(user, mFilterCompra, new SMResponse<ComprasResponse>() {
            @Override
            public void onSuccess(final ComprasResponse response, int statusCode)
            {
                runOnUiThread(()->{
                    // When checkErrors reports an error, the user is logged in again and the
                    // result is discarded.
                    if ((response != null) && (checkErrors(response.getError()))){
                        reLogin();
                        return;
                    }
                    if (response != null) {
                        // A null or empty list shows the empty state and clears both totals with
                        // Constantes.EMPTY. Otherwise the count is shown as "N factura(s)", and
                        // the amount is formatted by StringHelper.applyAmountFormat.
                        if (response == null || (response.getCompras() == null) || (response.getCompras().size() == 0)) {
                            showNoInvoices();
                            mTxtTotalFacturas.setText(Constantes.EMPTY);
                            mTxtTotalMonto.setText(Constantes.EMPTY);
                        } else {
                            mCompras = response.getCompras();
                            showRecycler();
                            mTxtTotalFacturas.setText(response.getTotal_cantidad() + " factura(s)");
                            mTxtTotalMonto.setText(StringHelper.applyAmountFormat(response.getTotal_monto()));
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode)
            {
                runOnUiThread(() -> {
                    hideProgress();
                    // The retry action calls getCompras again, which reads mFilterCompra afresh,
                    // so the current filters are kept.
                    DialogHelper.reintentar(PurchaseInvoiceActivity.this, (view)->{
                        getCompras();
                    });
                });
            }
        });
    }

    /**
     * Compares names case-insensitively after trimming and returns the CUIT of the first match as
     * a string. It returns null when the config or its company list is missing or no name matches,
     * as with "TODAS".
     */
    private String getCuitByCompanyName(String pEmpresa){
        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null && config.getEmpresas() != null && config.getEmpresas().size() > 0) {
            for (Empresa itemEmpresa: config.getEmpresas()) {
                if (itemEmpresa.getNombre().toUpperCase().trim().compareTo(pEmpresa.toUpperCase().trim()) == 0) {
                    return String.valueOf(itemEmpresa.getCuit());
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {

        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key event on this screen turns the flag on for good.
        userIsInteracting = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         // The orientation menu is added only on tablets; phones get no menu items from this
         // screen.
         if (ResourcesHelper.isTablet(this)){
             getMenuInflater().inflate(R.menu.menu_orientation, menu);
         }
        return true;
    }
}
