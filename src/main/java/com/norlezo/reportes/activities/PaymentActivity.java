/*
 * Shows the payments for one order on top of the order detail screen that BaseDetailActivity
 * provides. The order, the client, the order images and the payment list come from the launching
 * intent. The payments appear in a one-column recycler, or an empty panel appears when there are
 * none. Tapping a payment opens its detail screen with the payment, order and client. The
 * indicator icons are routed through onClick, and any unhandled id goes to the base class. Going
 * back returns the order to the caller under "ORDER" with RESULT_OK, including the paid flag that
 * onResume may set.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.PaymentAdapter;
import com.norlezo.reportes.api.response.ClientePagosCajaResponse;
import com.norlezo.reportes.api.response.ClientePagosChequeResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Delivery;
import com.norlezo.reportes.model.entity.Pago;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BaseDetailActivity implements View.OnClickListener{

    private CoordinatorLayout mCoordinatorRoot;
    private RecyclerView mRecyclerPayments;
    private RelativeLayout mRelativeEmptyPayments;
    private LinearLayout mLinearAmounts;
    private ProgressBar mProgress;
    private ImageView mImgCardIndicatorBig;
    private TextView mTxtColorState;
    private RelativeLayout mRelativeDetails;

    private List<Pago> mPagos;
    private Cliente mCliente;
    private List<Delivery> mPedidoFotos;
    private PaymentAdapter mPaymentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment);

        // Callers may pass the order under either "KEY_PEDIDO_ID" or "ORDER"; the second key is
        // read only when the first is missing.
        mPedido = getIntent().getParcelableExtra("KEY_PEDIDO_ID");

        if(mPedido == null){
            mPedido = getIntent().getParcelableExtra("ORDER");
        }

        mCliente = getIntent().getParcelableExtra("KEY_CLIENTE");
        mPedidoFotos = getIntent().getParcelableArrayListExtra("KEY_ORDER_IMAGES");

        super.onCreate(savedInstanceState);

        mRecyclerPayments = findViewById(R.id.recyclerPayments);
        mRelativeEmptyPayments = findViewById(R.id.relativeEmptyPayments);
        mImgCardIndicatorBig = findViewById(R.id.imgCardIndicatorBig);
        mRelativeDetails = findViewById(R.id.relativeDetails);
        mProgress = findViewById(R.id.progressBar);
        mFrameInit = findViewById(R.id.frame_init);
        mFrameWait = findViewById(R.id.frame_wait);
        mCoordinatorRoot = findViewById(R.id.coordinator_root);
        mTxtColorState = findViewById(R.id.txtColorState);

        // The card indicator has its click listener removed. The barcode, truck, check, print and
        // document indicators all dispatch to onClick.
        mImgCardIndicatorBig.setOnClickListener(null);
        mImgBarcodeIndicatorBig.setOnClickListener(this);
        mImgTruckIndicatorBig.setOnClickListener(this);
        mImgCheckIndicatorBig.setOnClickListener(this);
        mImgPrintIndicatorBig.setOnClickListener(this);
        mImgDocumentIndicatorBig.setOnClickListener(this);

        // The payment list is null when the extra is missing, and initialize treats that the same
        // as an empty list.
        mPagos = getIntent().getParcelableArrayListExtra("KEY_PAYMENT");

        initialize();
    }

    private void initialize(){

        if(mPagos != null && mPagos.size() > 0)
            applyPayments();
        else
            showEmptyText();

        setupNavigationDrawer();

        UserController.getInstance().getUserPermission();

        // A toast warns when the order has neither a seller name nor a seller code.
        if(StringHelper.isEmpty(mPedido.getVendedor_nombre()) && StringHelper.isEmpty(mPedido.getVendedor())){
            Toast.makeText(getApplicationContext(), "Pedido sin vendedor.", Toast.LENGTH_LONG).show();
        }

    }

    private void showEmptyText(){
        mRelativeEmptyPayments.setVisibility(View.VISIBLE);
        mRecyclerPayments.setVisibility(View.GONE);
    }

    /**
     * Called by the base class once the order detail is available. It does not use its arguments
     * and reads the inherited mPedidoDetalle and mPedido instead.
     */
    @Override
    protected void showRecycler(List<Producto> pedidoDetalle, Pedido pedido) {
        setVisibilityIfExist(mProgress, 2);
        mRelativeDetails.setVisibility(View.VISIBLE);
        hideProgress();

        if(mTxtColorState != null){
            // The state label is tinted with the detail's semaforo color, unless the order is
            // marked as a failure, in which case the label is hidden.
            if(!mPedido.isFailure())
                ResourcesHelper.changeDrawableColor(mTxtColorState, R.drawable.order_info_state, mPedidoDetalle.getSemaforo());
            else
                setVisibilityIfExist(mTxtColorState, View.GONE);

        }

    }

    private void applyPayments(){
        mRelativeEmptyPayments.setVisibility(View.GONE);
        mRecyclerPayments.setVisibility(View.VISIBLE);

        mRecyclerPayments.setHasFixedSize(true);
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerPayments.setLayoutManager(slm);
       mPaymentAdapter = new PaymentAdapter(mPagos,PaymentActivity.this);
        mRecyclerPayments.setAdapter(mPaymentAdapter);

        // A tap on a null item is ignored. Otherwise the payment, the order and the client are
        // passed to the payment detail screen.
        mPaymentAdapter.mCallBack = (object, view) -> {
            if(object != null){
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_PAYMENT", object);
                bundle.putParcelable("KEY_PEDIDO_ID", mPedido);
                bundle.putParcelable("KEY_CLIENTE", mCliente);

                IntentHelper.goToPaymentDetailsWithParams(PaymentActivity.this, bundle);
            }
        };
    }

    private void searchPayments(String id){
        showProgress();
        UserController.getInstance().onClientePagoCaja(id, new SMResponse<ClientePagosCajaResponse>(){

            @Override
            public void onSuccess(ClientePagosCajaResponse response, int statusCode) {

                // The error check runs on the callback's thread before the switch to the UI
                // thread; a null response skips the check and only hides progress.
                if(response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                runOnUiThread(() -> {
                    hideProgress();

                    if(response == null || response.getPagos() == null || response.getPagos().size() <= 0)
                        return;

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ORDER", mPedido);

                });
            }

            @Override
            public void onFailure(IOException exception, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(PaymentActivity.this, view -> {
                        searchPayments(id);
                    });
                });
            }
        });
    }

    private void searchPaymentsCheck(String id){
        showProgress();
        UserController.getInstance().onClientePagoCheque(id, new SMResponse<ClientePagosChequeResponse>(){

            @Override
            public void onSuccess(ClientePagosChequeResponse response, int statusCode) {

                // Same sequence as searchPayments, for cheque payments: the error check runs
                // before the UI-thread switch, and a null or empty cheque list stops after
                // progress is hidden.
                if(response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                runOnUiThread(() -> {
                    hideProgress();

                    if(response == null || response.getCheques() == null || response.getCheques().size() <= 0)
                        return;

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_PEDIDO_ID", mPedido);
                    bundle.putParcelableArrayList("KEY_CLIENTE_PAGOS_CHEQUE", new ArrayList<>(response.getCheques()));

                });
            }

            @Override
            public void onFailure(IOException exception, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(PaymentActivity.this, view -> {
                        searchPaymentsCheck(id);
                    });
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onClick(View v) {

        Bundle bundle;

        // Falls back to the order's client value when the CUIT is empty or is not 11 characters
        // long. For example, a 10-character CUIT is replaced by getCliente().
        String cuit = mPedido.getCuit();

        if(StringHelper.isEmpty(cuit) || cuit.length() != 11)
            cuit = mPedido.getCliente();

        bundle = new Bundle();

        switch (v.getId()){
            case R.id.iconCash:
                break;
            case R.id.iconBank:
                bundle.putParcelable("ORDER", mPedido);
                break;
            case R.id.iconTransference:
                bundle.putParcelable("ORDER", mPedido);
                break;
            case R.id.iconCheck:
                break;
            case R.id.imgTruckIndicatorBig:
                // With images, the image screen gets the images, the order and the detail
                // response. Without them, it gets only the order. Both paths open the same screen.
                if(mPedidoFotos != null && mPedidoFotos.size() > 0){
                    bundle.putParcelableArrayList("KEY_ORDER_IMAGES", new ArrayList<>(mPedidoFotos));
                    bundle.putParcelable("KEY_PEDIDO_ID", mPedido);
                    bundle.putParcelable("KEY_ORDER_DETAIL", mPedidoDetalleResponse);
                }else{
                    bundle.putParcelable("KEY_PEDIDO_ID", mPedido);
                }
                IntentHelper.goToPedidoImagen(this, bundle);
                break;
            case R.id.imgDocumentIndicatorBig:
                // finish runs after the documents screen is opened, so going back from documents
                // does not return to this payments screen.
                goToDocuments(true);
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the intent this screen was started with; onNewIntent here does not replace it.
        // When the extra equals "1", the order is marked paid, and onBackPressed then returns it.
        String pedidoFinalizado = getIntent().getStringExtra("KEY_PAYMENT_COMPLETED");

        if(!StringHelper.isEmpty(pedidoFinalizado) && pedidoFinalizado.compareTo("1") == 0 && mPedido != null) {
            mPedido.setPagado(1);
             mPedido = mPedido;
        }
    }

    @Override
    public void onBackPressed() {
        // An open popup takes the back press first; only when none is showing is the order
        // returned and the screen closed.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("ORDER", mPedido);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation menu is added only on tablets. The method returns true in both cases.
        if (ResourcesHelper.isTablet(this))
            getMenuInflater().inflate(R.menu.menu_orientation, menu);

        return true;
    }

}
