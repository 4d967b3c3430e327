/*
 * Shows the invoices (facturas), delivery notes (remitos) and receipts (recibos) for one order,
 * using the order passed in the launching Intent. Each list is fetched separately through
 * PaymentController for the current user. Its callback moves to the UI thread, where an error
 * response triggers reLogin, an empty or missing list shows that section's empty panel, and
 * otherwise a one-column list is built with a tap handler. Each branch that finishes a section
 * sets its inherited completion flag and calls checkIfAllDataDocumentsComplete. Pressing back
 * returns the order to the caller.
 */
package com.norlezo.reportes.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.InvoiceAdapter;
import com.norlezo.reportes.adapter.ReciboAdapter;
import com.norlezo.reportes.adapter.RemitoAdapter;
import com.norlezo.reportes.api.response.FacturasResponse;
import com.norlezo.reportes.api.response.RemitosResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.PaymentController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Factura;
import com.norlezo.reportes.model.entity.InvoiceData;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.Recibo;
import com.norlezo.reportes.model.entity.Remito;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.List;

/**
 * Implements View.OnClickListener so the indicator images set up in onCreate can report taps here
 * before they go to the base class.
 */
public class InvoiceActivity extends BaseDetailActivity implements View.OnClickListener {

    private InvoiceData mInvoiceData;

    private RecyclerView mRecyclerInvoices;
    private RecyclerView mRecyclerRemitos;
    private InvoiceAdapter mInvoiceAdapter;
    /**
     * Filled from the response just before showRecycler(), which builds the invoice adapter from
     * it.
     */
    private List<Factura> mFacturas;
    private RelativeLayout mRelativeEmptyInvoices;
    private RelativeLayout mRelativeEmptyRemitos;


    private RemitoAdapter mRemitoAdapter;
    private List<Remito> mRemitos;
    /**
     * Required by every fetch and tap handler below, which read its id without a null check.
     */
    private Pedido mPedido;

    private RelativeLayout mRelativeDetails;


    private RelativeLayout mRelativeEmptyRecibos;
    private RecyclerView mRecyclerRecibos;
    private List<Recibo> mRecibos;
    private ReciboAdapter mReciboAdapter;

    private ImageView mImgDocumentIndicatorBig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and extras are set before super.onCreate. The indicator image fields used
        // below are not looked up in this method, so they must already be bound when
        // super.onCreate returns, or the setOnClickListener calls throw.
        setContentView(R.layout.activity_invoice);
        // The key says "ID", but the whole Pedido parcelable is stored under it.
        mPedido = getIntent().getParcelableExtra("KEY_PEDIDO_ID");
        mInvoiceData = getIntent().getParcelableExtra("KEY_INVOICE_DETAIL");
        super.onCreate(savedInstanceState);

        mRecyclerInvoices = findViewById(R.id.recyclerInvoices);
        mRecyclerRemitos =  findViewById(R.id.recyclerRemitos);
        mRelativeEmptyInvoices = findViewById(R.id.relativeEmptyInvoices);
        mRelativeEmptyRemitos = findViewById(R.id.relativeEmptyRemitos);
        mRelativeEmptyRecibos = findViewById(R.id.relativeEmptyRecibos);
        mRecyclerRecibos = findViewById(R.id.recyclerRecibos);
        mImgDocumentIndicatorBig = this.findViewById(R.id.imgDocumentIndicatorBig);


        mRelativeDetails = this.findViewById(R.id.relativeDetails);

        mFrameInit = this.findViewById(R.id.frame_init);
        mFrameWait = this.findViewById(R.id.frame_wait);

        mImgBarcodeIndicatorBig.setOnClickListener(this);
        mImgTruckIndicatorBig.setOnClickListener(this);
        mImgCheckIndicatorBig.setOnClickListener(this);
        mImgPrintIndicatorBig.setOnClickListener(this);
        mImgCardIndicatorBig.setOnClickListener(this);
        // Passing null removes any listener, so taps on the document indicator do nothing on this
        // screen.
        mImgDocumentIndicatorBig.setOnClickListener(null);

        setupNavigationDrawer();

        // The three requests start one after another without waiting for each other, so their
        // callbacks can finish in any order. Each section completes on its own and reports to the
        // shared completeness check.
        getFacturas();
        getRemitos();
        getRecibos();
    }

    private void getFacturas () {


        // The order id is sent as a string, e.g. id 42 becomes "42".
        PaymentController.getInstance().onGetFacturas(UserController.getInstance().getUser(), String.valueOf(mPedido.getId()), new SMResponse<FacturasResponse>() {
            @Override
            public void onSuccess(final FacturasResponse response, int statusCode) {
                // The callback may arrive off the main thread, so all view changes are posted to
                // the UI thread.
                InvoiceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {



                        // A null response is ignored. The empty panel is not shown and the
                        // completion flag stays unset.
                        if (response != null) {
                            // An error that checkErrors accepts sends the user to log in again and
                            // skips the rest, so this section is never marked complete.
                            if (checkErrors(response.getError())) {
                                reLogin();
                                return;
                            }


                            // A null list and a list of size 0 are treated the same and both show
                            // the empty panel.
                            if (response.getFacturas() == null ||  response.getFacturas().size() ==0){
                                showNoInvoices();
                                return;
                            }
                            mFacturas = response.getFacturas();
                            showRecycler();
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                InvoiceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On an I/O failure, a retry dialog is shown whose button calls
                        // getFacturas() again. The section stays incomplete until a later attempt
                        // succeeds.
                        DialogHelper.reintentar(InvoiceActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getFacturas();
                            }
                        });
                    }
                });
            }
        });

    }

    private void getRemitos () {


        // Follows the same steps as getFacturas, but for delivery notes, their empty panel and
        // their list.
        PaymentController.getInstance().onGetPedidoRemitos(UserController.getInstance().getUser(), String.valueOf(mPedido.getId()), new SMResponse<RemitosResponse>() {
            @Override
            public void onSuccess(final RemitosResponse response, int statusCode) {
                InvoiceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {



                        if (response != null) {
                            if (checkErrors(response.getError())) {
                                reLogin();
                                return;
                            }


                            if (response == null || response.getRemitos() == null ||  response.getRemitos().size() ==0){
                                showNoRemitos();
                                return;
                            }
                            mRemitos = response.getRemitos();
                            showRemitosRecycler();
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                InvoiceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.reintentar(InvoiceActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getRemitos();
                            }
                        });
                    }
                });
            }
        });

    }





    private void getRecibos () {


        // Receipts arrive in a RemitosResponse and are read from it with getRecibos(). Error,
        // empty and retry handling match the other two fetches.
        PaymentController.getInstance().onGetPedidoRecibos(UserController.getInstance().getUser(), String.valueOf(mPedido.getId()), new SMResponse<RemitosResponse>() {
            @Override
            public void onSuccess(final RemitosResponse response, int statusCode) {
                InvoiceActivity.this.runOnUiThread(() -> {



                            if (response != null) {
                                if (checkErrors(response.getError())) {
                                    reLogin();
                                    return;
                                }


                                if (response == null || response.getRecibos() == null ||  response.getRecibos().size() ==0){
                                    showNoRecibos();
                                    return;
                                }
                                mRecibos = response.getRecibos();
                                showRecibosRecycler();
                            }
                        });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                InvoiceActivity.this.runOnUiThread(() -> {
                        DialogHelper.reintentar(InvoiceActivity.this, view -> {
                            getRecibos();
                        });

                });
            }
        });

    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app does.
     */
    private void showpdfInvoice(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * An empty result still counts as complete, so the completeness check is not held back by a
     * section with no documents.
     */
    private void showNoInvoices() {
        this.mRelativeEmptyInvoices.setVisibility(View.VISIBLE);
        this.mRecyclerInvoices.setVisibility(View.GONE);
        this.mIsFacturasComplete = true;
        checkIfAllDataDocumentsComplete();
    }


    private void showNoRemitos() {
        this.mRelativeEmptyRemitos.setVisibility(View.VISIBLE);
        this.mRecyclerRemitos.setVisibility(View.GONE);
        this.mIsRemitosComplete = true;
        checkIfAllDataDocumentsComplete();
    }
    private void showNoRecibos() {
        this.mRelativeEmptyRecibos.setVisibility(View.VISIBLE);
        this.mRecyclerRecibos.setVisibility(View.GONE);
        this.mIsRecibosComplete = true;
        checkIfAllDataDocumentsComplete();
    }


    /**
     * Overrides the base class's two-argument showRecycler. It ignores both arguments and only
     * reveals the details panel. The invoice list uses the no-argument overload below.
     */
    @Override
    protected void showRecycler(final List<Producto> formatProductList, Pedido thePedido) {
        mRelativeDetails.setVisibility(View.VISIBLE);
    }


    private void showRecycler() {
        this.mRelativeEmptyInvoices.setVisibility(View.GONE);
        this.mRecyclerInvoices.setVisibility(View.VISIBLE);

        // The list has a fixed size, so RecyclerView skips relayout of the list's own bounds when
        // its items change.
        this.mRecyclerInvoices.setHasFixedSize(true);
        // Escalonated Layout
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        this.mRecyclerInvoices.setLayoutManager(slm);

        mInvoiceAdapter = new InvoiceAdapter(mFacturas, this);
        mRecyclerInvoices.setAdapter(mInvoiceAdapter);

        // Taps on invoices with no PDF name do nothing. Otherwise the in-app PDF viewer opens with
        // the base URL plus the file name.
        mInvoiceAdapter.mCallBack = (f, v) -> {
            if (f == null || StringHelper.isEmpty(f.getPdf()) )
                return;
            Intent intent = new Intent(InvoiceActivity.this, FullScreenPDFFromMemoryActivity.class);
            String url = "https://files.example/";

            intent.putExtra("KEY_PDF_URL", url + f.getPdf());
            // The prefix joins the order id and the comprobante with no separator, e.g. order 42
            // and comprobante "A-0001" give "PREFIX_PDF_FACTURADELPEDIDO_42A-0001".
            intent.putExtra("PREFIX_PDF_KEY", "PREFIX_PDF_FACTURADELPEDIDO_" + String.valueOf(mPedido.getId()) +  f.getComprobante());

            startActivity(intent);
        };
        // Set only after the adapter and tap handler are in place, so the completeness check runs
        // with the list ready.
        this.mIsFacturasComplete = true;
        checkIfAllDataDocumentsComplete();
    }

    private void showRemitosRecycler() {
        this.mRelativeEmptyRemitos.setVisibility(View.GONE);
        this.mRecyclerRemitos.setVisibility(View.VISIBLE);

        this.mRecyclerRemitos.setHasFixedSize(true);
        // Escalonated Layout
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        this.mRecyclerRemitos.setLayoutManager(slm);

        mRemitoAdapter = new RemitoAdapter(mRemitos, this);
        mRecyclerRemitos.setAdapter(mRemitoAdapter);

        // The tap is ignored unless the delivery note has a PDF name. It then opens the delivery
        // note detail screen with the note and the order id passed as a string.
        mRemitoAdapter.mCallBack = (r, v) -> {
            if (r == null || StringHelper.isEmpty(r.getPdf()) )
                return;

            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_REMITO",   r );
            bundle.putString("KEY_PEDIDO_ID", String.valueOf(mPedido.getId()));
            IntentHelper.goToRemitoDetailsWithParams(this, bundle);
        };
        this.mIsRemitosComplete = true;
        checkIfAllDataDocumentsComplete();
    }

    /**
     * Builds the receipt list the same way as the invoice and delivery note lists.
     */
    private void showRecibosRecycler() {
        this.mRelativeEmptyRecibos.setVisibility(View.GONE);
        this.mRecyclerRecibos.setVisibility(View.VISIBLE);

        this.mRecyclerRecibos.setHasFixedSize(true);
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        this.mRecyclerRecibos.setLayoutManager(slm);

        mReciboAdapter = new ReciboAdapter(mRecibos, this);
        mRecyclerRecibos.setAdapter(mReciboAdapter);

        mReciboAdapter.mCallBack = (re, v) -> {
            if (re == null || StringHelper.isEmpty(re.getPdf()) )
                return;

            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_RECEIPT",   re );
        };

        // Marks receipts complete as soon as the list is bound.
        this.mIsRecibosComplete = true;
        checkIfAllDataDocumentsComplete();
    }


    /**
     * Every click reaches the base class's onClick after the switch. The switch does nothing for
     * any id, including the barcode indicator.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.imgBarcodeIndicatorBig:


            default:
                break;
        }
        super.onClick(view);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {


        // Back first closes an open popup and keeps the screen open. The screen closes only on a
        // back press with no popup showing.
        if(mPopupWindow !=null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        else {

            // The order is returned under "ORDER" with RESULT_OK, so the caller receives it on
            // each normal exit through back.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("ORDER", mPedido);
            setResult(Activity.RESULT_OK, resultIntent);
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The orientation menu is inflated only on tablets. Returning true lets the menu show, so
        // phones get an empty one.
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }

}
