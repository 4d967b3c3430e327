/*
 * Shows the header of one order (Pedido): client, seller, amounts, delivery type, a state color
 * and a row of status icons, with links to the order's documents, payments, photos and notes.
 * onResume drives the flow. It reads the order, an optional redirect action and an optional
 * prefetched detail from the launching Intent. It then either calls getPedidoDetalle, whose
 * success callback runs showDetails on the UI thread, or calls showDetails directly. showDetails
 * stores the response, payments, photos and client in fields that the goTo* methods later pack
 * into Bundles for the next screen. The wait overlay is hidden only once all four public
 * mIs*Complete flags are true.
 */
package com.norlezo.reportes.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Delivery;
import com.norlezo.reportes.model.entity.Nota;
import com.norlezo.reportes.model.entity.Pago;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own header and indicator views, and passes every click on to
 * BaseActivity's onClick as well.
 */
public class BaseDetailActivity extends BaseActivity implements View.OnClickListener {


    //<editor-fold defaultstate="collapsed" desc="Attributes">
    private TextView mTxtPedidoNro;
    private TextView mTxtCliente;
    private TextView mTxtVendedor;
    private RelativeLayout mRelativeTotal;
    private RelativeLayout mRelativePayments;
    private RelativeLayout mRelativePendings;
    public ImageView mImgBarcodeIndicatorBig;
    public ImageView mImgPrintIndicatorBig;
    public ImageView mImgDocumentIndicatorBig;
    public ImageView mImgCardIndicatorBig;
    public ImageView mImgTruckIndicatorBig;
    public ImageView mImgPhotoIndicatorBig;
    public ImageView mImgCheckIndicatorBig;
    public ImageView mImgNotesIndicatorBig;
    public TextView mTxtMonto;
    private TextView mTxtTotalPayment;
    private TextView mTxtRegisteredPayments;
    private TextView mTxtPendingPayments;
    public Pago mPago;
    /**
     * The order taken from the most recent showDetails call; the info popup opened by the header
     * container and relativePedido clicks reads from it.
     */
    public Pedido mPedidoDetalle;
    private RelativeLayout mRelativeContainer;
    private TextView mTxtTipoPrecio;
    private TextView mTxtTipoVenta;
    private TextView mTxtColorState;
    private ProgressBar mProgress;
    private RelativeLayout mRelativeIncobrable;
    private RelativeLayout mRelativePedido;
    private RelativeLayout mRelativeContainerMaster;
    private LinearLayout mLinearCashAmount;
    private TextView mTxtIncobrable;
    public ImageView mImgMuestras;
    public ImageView mImgTelas;
    public ImageView mImgHerrajes;
    public ImageView mImgVerticales;
    public ImageView mImgDevolucion;
    private TextView mTxtTipoEntrega;
    private FloatingActionButton mFabAddProduct;
    /**
     * The last response given to showDetails. setIconIndicators reads its notes, and goToPhotos
     * forwards it so the photos screen gets the same detail.
     */
    public PedidoDetalleResponse mPedidoDetalleResponse;
    public List<Producto> mProducts;
    /**
     * Action key read from the Intent extra in onResume. showDetails acts on it once, then sets it
     * to null, so later refreshes do not navigate again.
     */
    private String mRedirect;
    /**
     * The order this screen works on, replaced by the server copy after each successful fetch;
     * getPedidoDetalle needs it non-null for its id.
     */
    public Pedido mPedido;
    /**
     * Stays null until a response carries at least one payment. While it is null, goToPayments
     * leaves out KEY_PAYMENT.
     */
    private List<Pago> mPagos;
    /**
     * Non-null after any showDetails call; both the photo indicator and goToPhotos read it.
     */
    private List<Delivery> mPedidoFotos;
    private Cliente mCliente;
    /**
     * These four flags gate checkIfAllDataDocumentsComplete. Only mIsHeaderComplete is set in this
     * class; the other three are public so other code can set them.
     */
    public boolean mIsFacturasComplete = false;
    public boolean mIsRemitosComplete = false;
    public boolean mIsRecibosComplete = false;
    public boolean mIsHeaderComplete = false;
    private String pdfPath;
    /**
     * Set only when the response has at least one delivery photo; otherwise it keeps its earlier
     * value.
     */
    private List<Delivery> mFotosEntrega;
    private Activity mActivity = this;
    /**
     * When true, onResume skips reading the Intent and does no fetch or redraw.
     */
    public boolean hasPreviousAction;
    //</editor-fold>

    protected void onCreate(Bundle savedInstanceState) {
        // findViewById returns null for ids missing from the current layout, so the many null
        // checks below let a layout leave out any of these views.
        super.onCreate(savedInstanceState);

        mTxtCliente = findViewById(R.id.txtCliente);
        mTxtPedidoNro = findViewById(R.id.txtPedidoNro);
        mTxtMonto = findViewById(R.id.txtMonto);
        mTxtVendedor = findViewById(R.id.txtVendedor);
        mRelativeTotal = findViewById(R.id.relativeTotal);
        mRelativePayments = findViewById(R.id.relativePayments);
        mRelativePendings = findViewById(R.id.relativePendings);
        mImgBarcodeIndicatorBig = findViewById(R.id.imgBarcodeIndicatorBig);
        mImgPrintIndicatorBig = findViewById(R.id.imgPrintIndicatorBig);
        mImgDocumentIndicatorBig = findViewById(R.id.imgDocumentIndicatorBig);
        mImgCardIndicatorBig = findViewById(R.id.imgCardIndicatorBig);
        mImgTruckIndicatorBig = findViewById(R.id.imgTruckIndicatorBig);
        mImgPhotoIndicatorBig = findViewById(R.id.imgPhotoIndicatorBig);
        mImgCheckIndicatorBig = findViewById(R.id.imgCheckIndicatorBig);
        mImgNotesIndicatorBig = findViewById(R.id.imgNotesIndicatorBig);
        mTxtTotalPayment = findViewById(R.id.txtTotalPayment);
        mTxtRegisteredPayments = findViewById(R.id.txtRegisteredPayments);
        mTxtPendingPayments = findViewById(R.id.txtPendingPayments);
        mRelativeContainer = findViewById(R.id.relativeContainer);
        mTxtTipoPrecio = findViewById(R.id.txtTipoPrecio);
        mTxtTipoVenta = findViewById(R.id.txtTipoVenta);
        mTxtColorState = findViewById(R.id.txtColorState);
        mProgress = findViewById(R.id.progress);
        mRelativeIncobrable = findViewById(R.id.relative_Incobrable);
        mRelativeContainerMaster = findViewById(R.id.relativeContainerMaster);
        mLinearCashAmount = findViewById(R.id.linearAmounts);
        mTxtIncobrable = findViewById(R.id.txt_Incobrable);
        mImgMuestras = findViewById(R.id.imgMuestras);
        mImgTelas = findViewById(R.id.imgTelas);
        mImgHerrajes = findViewById(R.id.imgHerrajes);
        mImgVerticales = findViewById(R.id.imgVerticales);
        mImgDevolucion = findViewById(R.id.imgDevolucion);
        mTxtTipoEntrega = findViewById(R.id.txtTipoEntrega);
        mFabAddProduct = findViewById(R.id.fabAddProduct);

        mRelativePedido = findViewById(R.id.relativePedido);
        setListenerIfExists(mRelativePedido, this);
        setListenerIfExists(mRelativeTotal, this);
        setListenerIfExists(mRelativePayments, this);
        setListenerIfExists(mRelativePendings, this);
        setListenerIfExists(mImgBarcodeIndicatorBig, this);
        setListenerIfExists(mImgPrintIndicatorBig, this);
        setListenerIfExists(mImgTruckIndicatorBig, this);
        setListenerIfExists(mImgCardIndicatorBig, this);
        setListenerIfExists(mImgCheckIndicatorBig, this);
        setListenerIfExists(mImgNotesIndicatorBig, this);
        setListenerIfExists(mImgDocumentIndicatorBig, this);
        setListenerIfExists(mImgPhotoIndicatorBig, this);

        // Uses the same "ORDER" key as onSaveInstanceState. onResume can later replace this value
        // with the order from the Intent.
        if (savedInstanceState != null) {
            mPedido = savedInstanceState.getParcelable("ORDER");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Fetches the detail of mPedido by its id for the current user. useProgress only decides
     * whether the spinner is shown first; the success path leaves hiding it to
     * checkIfAllDataDocumentsComplete.
     */
    public void getPedidoDetalle(final boolean useProgress) {
        if (useProgress) mProgress.setVisibility(View.VISIBLE);
        OrderController.getInstance().onGetPedidoDetalle(UserController.getInstance().getUser(), String.valueOf(mPedido.getId()), new SMResponse<PedidoDetalleResponse>() {
            @Override
            public void onSuccess(final PedidoDetalleResponse pedidoDetalleResponse, int responseCode) {
                // The callbacks switch to the UI thread because they touch views and start dialogs
                // or new screens.
                runOnUiThread(() -> {
                    if (pedidoDetalleResponse != null) {
                        // The response's error string is checked twice. If checkErrors matches it,
                        // the user is sent to log in again. Any other non-empty error shows a
                        // toast and closes the screen. A null response does nothing at all.
                        if (checkErrors(pedidoDetalleResponse.getError())) {
                            reLogin();
                            return;
                        }
                        if (!StringHelper.isEmpty(pedidoDetalleResponse.getError())) {
                            DialogHelper.showTopToast(BaseDetailActivity.this, pedidoDetalleResponse.getError(), AlertType.ErrorType.getValue());
                            finish();
                            return;
                        }

                        if (pedidoDetalleResponse != null) {
                            // The server copy replaces mPedido, so later navigation forwards fresh
                            // data.
                            mPedido = pedidoDetalleResponse.getPedido();
                            if (pedidoDetalleResponse.getPedido_productos() != null)
                                mProducts = new ArrayList<>(pedidoDetalleResponse.getPedido_productos());
                            if (pedidoDetalleResponse.getFotos_entrega() != null && pedidoDetalleResponse.getFotos_entrega().size() > 0)
                                mFotosEntrega = new ArrayList<>(pedidoDetalleResponse.getFotos_entrega());
                            showDetails(pedidoDetalleResponse);
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int responseCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    // The retry dialog calls this method again with the same useProgress value,
                    // and each retry sends a new request.
                    DialogHelper.reintentar(BaseDetailActivity.this, view -> getPedidoDetalle(useProgress));
                });
            }
        });
    }

    private void showDetails(PedidoDetalleResponse pedidoDetalleResponse) {
        mPedidoDetalleResponse = pedidoDetalleResponse;

        // An empty or missing payment list keeps the previous mPagos instead of clearing it.
        if (pedidoDetalleResponse.getPedido_pagos() != null && pedidoDetalleResponse.getPedido_pagos().size() > 0) {
            mPagos = new ArrayList<>();
            mPagos.addAll(pedidoDetalleResponse.getPedido_pagos());
        }

        if (pedidoDetalleResponse.getCliente() != null) {
            if (mTxtCliente != null) {
                // mCliente is set only when the layout has txtCliente. Without that view,
                // goToDocuments and goToPayments get a null client.
                mCliente = pedidoDetalleResponse.getCliente();
                pedidoDetalleResponse.getPedido().setCliente(StringHelper.getValue(mCliente.getNombre()));
                // The full name from the lookup by CUIT is preferred; if the lookup finds nothing
                // or has an empty full name, the response's short nombre is shown instead.
                Cliente mClienteInfo = getClienteByCuit(mCliente.getCuit());
                if (mClienteInfo != null && !StringHelper.isEmpty(mClienteInfo.getNombre_completo())) {
                    mTxtCliente.setText(StringHelper.getValue(mClienteInfo.getNombre_completo()));
                } else {
                    mTxtCliente.setText(StringHelper.getValue(mCliente.getNombre()));
                }
            }
        }


        // Copies the seller's name into the order only when the order has none, so the payments
        // redirect below can rely on it.
        if (StringHelper.isEmpty(pedidoDetalleResponse.getPedido().getVendedor_nombre()) && pedidoDetalleResponse.getVendedor() != null && !StringHelper.isEmpty(pedidoDetalleResponse.getVendedor().getNombre())) {
            pedidoDetalleResponse.getPedido().setVendedor_nombre(StringHelper.getValue(pedidoDetalleResponse.getVendedor().getNombre()));
        }

        if (pedidoDetalleResponse.getPedido() != null) {
            mPedidoDetalle = pedidoDetalleResponse.getPedido();
            setTextIfExist(mTxtPedidoNro, "" + StringHelper.getValue(String.valueOf(mPedidoDetalle.getId())));

            try {
                // A negative USD total, for example "-150.5", turns the amount red and hides the
                // state color. If the value is null or cannot be parsed, the exception is
                // swallowed and the default color stays.
                if (Double.valueOf(mPedidoDetalle.getPrecio_total_usd()) < 0) {
                    mTxtMonto.setTextColor(getResources().getColor(R.color.red));
                    setVisibilityIfExist(mTxtColorState, View.GONE);
                }
            } catch (Exception e) {
            }


            if (pedidoDetalleResponse.getVendedor() != null)
                mTxtVendedor.setText(StringHelper.getValue(pedidoDetalleResponse.getVendedor().getUsuario()));
            refreshPaymentResume(mPedidoDetalle);

            if (mTxtTipoEntrega != null) {
                mTxtTipoEntrega.setText(getOrderDeliveryType(pedidoDetalleResponse.getPedido(), getApplicationContext()));
            }

            //Settear color estado
            if (mTxtColorState != null) {
                // For a failure order the state color view is hidden. Otherwise the order's
                // semaforo value picks the tint of the state drawable.
                if (!mPedido.isFailure()) {
                    ResourcesHelper.changeDrawableColor(mTxtColorState, R.drawable.order_info_state, mPedidoDetalle.getSemaforo());
                } else {
                    setVisibilityIfExist(mTxtColorState, View.GONE);
                }
            }

            //Settear color del label tipo precio
            if (mTxtTipoPrecio != null)
                setTextColor(mTxtTipoPrecio, "KEY_ACCOUNT_TYPE");

            //Settear click ver mas datos
            if (mRelativeContainer != null)
                mRelativeContainer.setOnClickListener(view -> showAdditionalInfo(mPedidoDetalle, mRelativeContainer));


        }

        // A null getFotos_entrega() gives an empty list here. An empty
        // list means no photos.
        mPedidoFotos = pedidoDetalleResponse.getFotos_entrega() != null ? new ArrayList<>(pedidoDetalleResponse.getFotos_entrega()) : new ArrayList<>();

        // Runs after mPedidoFotos is set, because the photo indicator reads that list.
        setIconIndicators(pedidoDetalleResponse.getPedido());

        // mProducts is replaced only by a non-empty list, but showRecycler receives the raw list,
        // which may be null or empty.
        if (pedidoDetalleResponse.getPedido_productos() != null && pedidoDetalleResponse.getPedido_productos().size() > 0) {
            mProducts = new ArrayList<>(pedidoDetalleResponse.getPedido_productos());
        }
        showRecycler(pedidoDetalleResponse.getPedido_productos(), pedidoDetalleResponse.getPedido());
        // The header flag is set before the completeness check at the end of this method, so that
        // check can already see it.
        mIsHeaderComplete = true;


        // Only the four action keys below navigate; any other value is ignored and still cleared.
        if (mRedirect != null && !StringHelper.isEmpty(mRedirect)) {
            Bundle data = new Bundle();
            switch (mRedirect) {
                case "KEY_ACTION_PAYMENT":
                    if (StringHelper.isEmpty(mPedido.getVendedor_nombre()) && pedidoDetalleResponse.getVendedor() != null)
                        mPedido.setVendedor_nombre(pedidoDetalleResponse.getVendedor().getNombre().toUpperCase());
                    goToPayments(true);
                    break;
                case "KEY_ACTION_DOCUMENT":
                    goToDocuments(true);
                    break;
                case "KEY_ACTION_PHOTOS":
                    goToPhotos();
                    break;
                case "KEY_ACTION_NOTES":
                    goToNotes();
                    break;
            }
            mRedirect = null;
        }

        // Hides the wait overlay only if the other three flags are already true; otherwise whoever
        // sets the last flag must call this again.
        checkIfAllDataDocumentsComplete();

    }

    //<editor-fold defaultstate="collapsed" desc="Show">
    public void refreshPaymentResume(Pedido mPedidoActualizado) {
        // Each field is written only if its view exists in the layout, so this can be called with
        // any updated order to refresh the amounts.
        if (mTxtTotalPayment != null)
            mTxtTotalPayment.setText(StringHelper.formatAmount(mPedidoActualizado.getPrecio_total_usd()));

        if (mTxtRegisteredPayments != null)
            mTxtRegisteredPayments.setText(StringHelper.formatAmount(mPedidoActualizado.getPagos_registrados_usd()));

        if (mTxtTipoPrecio != null)
            mTxtTipoPrecio.setText(mPedidoActualizado.getTipo_precio());

        if (mTxtTipoVenta != null)
            mTxtTipoVenta.setText(mPedidoActualizado.getTipo_venta().substring(0, 1).toUpperCase() + mPedidoActualizado.getTipo_venta().substring(1));

        if (mTxtPendingPayments != null)
            mTxtPendingPayments.setText(StringHelper.formatAmount(mPedidoActualizado.getPagos_pendientes_usd()));
    }

    /**
     * Each indicator follows one rule: a value of 1 shows the white icon on a colored background,
     * and anything else shows the plain icon on white.
     */
    public void setIconIndicators(Pedido item) {
        if (item != null) {
            //Color de fondo de el header detalle y montos
            if (isIncobrable(mPedido)) {
                setVisibilityIfExist(mRelativeIncobrable, View.VISIBLE);
                // The text is set only when pedido_incobrable is exactly 1; otherwise the layout's
                // own text stays.
                if (mPedido.getPedido_incobrable() == 1) {
                    mTxtIncobrable.setText(R.string.item_pedido_incobrable);
                }
                mRelativeContainerMaster.setBackgroundColor(getResources().getColor(R.color.Uncollectible));
                mLinearCashAmount.setBackgroundColor(getResources().getColor(R.color.Uncollectible));

                if (mImgBarcodeIndicatorBig != null)
                    mImgBarcodeIndicatorBig.setEnabled(false);

                if (mImgTruckIndicatorBig != null)
                    mImgTruckIndicatorBig.setEnabled(false);
            }


            if (mImgCheckIndicatorBig != null) {
                if (item.getConfirmado() == 1) {
                    ResourcesHelper.changeImage(mImgCheckIndicatorBig, R.drawable.ic_check_indicator_white_big,
                            getResources().getDrawable(R.drawable.check_indicator_background), this);
                } else {
                    // A confirmado value other than 0 or 1 on a non-failure order leaves the icon
                    // as it was.
                    if (item.isFailure() || item.getConfirmado() == 0)
                        ResourcesHelper.changeImage(mImgCheckIndicatorBig, R.drawable.ic_check_indicator_big,
                                getResources().getDrawable(R.drawable.white_background), this);
                }
            }

            if (mImgBarcodeIndicatorBig != null) {
                if (item.getArmado() == 1) {
                    ResourcesHelper.changeImage(mImgBarcodeIndicatorBig, R.drawable.ic_barcode_indicator_white_big,
                            getResources().getDrawable(R.drawable.truck_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgBarcodeIndicatorBig, R.drawable.ic_barcode_indicator_big,
                            getResources().getDrawable(R.drawable.white_background), this);
                }
            }


            boolean havePhotos;

            // The loop stops at the first note with an alert. Alerts choose the camera background,
            // notes with no alerts choose the truck background, and no notes at all gives the
            // plain icon.
            if (mImgNotesIndicatorBig != null) {
                if (mPedidoDetalleResponse != null && mPedidoDetalleResponse.getNotas() != null && mPedidoDetalleResponse.getNotas().size() > 0) {
                    boolean haveAlerts = false;
                    for (Nota nota : mPedidoDetalleResponse.getNotas()) {
                        if (!StringHelper.isEmpty(nota.getAlerta())) {
                            haveAlerts = true;
                            break;
                        }
                    }
                    if (!haveAlerts) {
                        //Notas con texto
                        ResourcesHelper.changeImage(mImgNotesIndicatorBig, R.drawable.ic_notes_indicator_white,
                                getResources().getDrawable(R.drawable.truck_indicator_background), this);
                    } else {
                        //Alertas
                        ResourcesHelper.changeImage(mImgNotesIndicatorBig, R.drawable.ic_notes_indicator_white,
                                getResources().getDrawable(R.drawable.camera_indicator_background), this);
                    }
                } else {
                    ResourcesHelper.changeImage(mImgNotesIndicatorBig, R.drawable.ic_notes_indicator_big,
                            getResources().getDrawable(R.drawable.white_background), this);
                }
            }

            if (mImgPrintIndicatorBig != null) {
                if (item.getImpreso() == 1) {
                    ResourcesHelper.changeImage(mImgPrintIndicatorBig, R.drawable.ic_print_indicator_white_big,
                            getResources().getDrawable(R.drawable.truck_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgPrintIndicatorBig, R.drawable.ic_print_indicator_big,
                            getResources().getDrawable(R.drawable.white_background), this);
                }
            }

            if (mImgTruckIndicatorBig != null) {
                if (item.getEntregado() == 1) {
                    ResourcesHelper.changeImage(mImgTruckIndicatorBig, R.drawable.ic_truck_indicator_white_big,
                            getResources().getDrawable(R.drawable.truck_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgTruckIndicatorBig, R.drawable.ic_truck_indicator_big,
                            getResources().getDrawable(R.drawable.white_background), this);
                }
            }

            if (mPedidoFotos != null && mPedidoFotos.size() > 0) {
                havePhotos = true;
            } else {
                havePhotos = false;
            }

            if (mImgPhotoIndicatorBig != null) {
                if (havePhotos) {
                    ResourcesHelper.changeImage(mImgPhotoIndicatorBig, R.drawable.ic_camera_white_big,
                            getResources().getDrawable(R.drawable.camera_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgPhotoIndicatorBig, R.drawable.ic_camera_big,
                            getResources().getDrawable(R.drawable.white_background), this);
                }
            }


            if (mImgDocumentIndicatorBig != null) {
                if (item.getFacturado() == 1) {
                    ResourcesHelper.changeImage(mImgDocumentIndicatorBig, R.drawable.ic_document_indicator_white_big,
                            getResources().getDrawable(R.drawable.document_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgDocumentIndicatorBig, R.drawable.ic_document_indicator_big,
                            getResources().getDrawable(R.drawable.white_background), this);
                }
            }


            if (mImgCardIndicatorBig != null) {
                if (item.getPagado() == 1) {
                    ResourcesHelper.changeImage(mImgCardIndicatorBig, R.drawable.ic_card_indicator_white_big,
                            getResources().getDrawable(R.drawable.card_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgCardIndicatorBig, R.drawable.ic_card_indicator_big,
                            getResources().getDrawable(R.drawable.white_background), this);
                }

                // verificado overrides pagado. For example, pagado 0 with verificado 1 still ends
                // as the white card icon on the check background.
                if (item.getVerificado() == 1) {
                    ResourcesHelper.changeImage(mImgCardIndicatorBig, R.drawable.ic_card_indicator_white_big,
                            getResources().getDrawable(R.drawable.check_indicator_background), this);
                }
            }
        }

        // The add-product button is hidden every time this runs.
        if (mFabAddProduct != null)
            mFabAddProduct.setVisibility(View.GONE);

        // These flags are compared with the string "1", and the icons are only ever made visible.
        // A later call with "0" leaves an icon shown earlier still visible.
        if (mImgMuestras != null && item.getMuestras().compareTo("1") == 0) {
            mImgMuestras.setVisibility(View.VISIBLE);
        }

        if (mImgVerticales != null && item.getVerticales().compareTo("1") == 0) {
            mImgVerticales.setVisibility(View.VISIBLE);
        }

        if (mImgHerrajes != null && item.getHerrajes().compareTo("1") == 0) {
            mImgHerrajes.setVisibility(View.VISIBLE);
        }

        if (mImgTelas != null && item.getTelas().compareTo("1") == 0) {
            mImgTelas.setVisibility(View.VISIBLE);
        }

        if (mImgDevolucion != null && "1".equals(item.getDevolucion())) {
            mImgDevolucion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a field name to a setter on mPedido. "confirmado" keeps Dato as a string, while the
     * others parse it with Integer.valueOf, which throws on non-numeric text. Names that match
     * none of these are ignored.
     */
    private void updateAttOrder(String Field, String Dato) {
        if (Field.compareTo("confirmado") == 0) {
            mPedido.setPedido_confirmado(Dato);
        }
        if (Field.compareTo("entregado") == 0) {
            mPedido.setEntregado(Integer.valueOf(Dato));
        }
        if (Field.compareTo("armado") == 0) {
            mPedido.setArmado(Integer.valueOf(Dato));
        }
        if (Field.compareTo("impreso") == 0) {
            mPedido.setImpreso(Integer.valueOf(Dato));
        }
    }

//</editor-fold>


    protected void showRecycler(List<Producto> productos, Pedido pedido) {
    }

    public void goToDocuments(boolean isFinish) {
        Bundle data = new Bundle();
        // Copies the client's uncollectible flag onto the order before handing it over; with no
        // client loaded, the order keeps its own value.
        if (mCliente != null) mPedido.setIncobrable(mCliente.getIncobrable());
        data.putParcelable("KEY_PEDIDO_ID", mPedido);
        IntentHelper.goToInvoicesWithParams(BaseDetailActivity.this, isFinish, data);
    }

    public void goToNotes() {
        Bundle data = new Bundle();
        // Defaults to an empty list so the notes screen always gets a list. The copy into an
        // ArrayList is needed because putParcelableArrayList takes only ArrayList.
        List<Nota> notas = new ArrayList<>();
        if (mPedidoDetalleResponse != null && mPedidoDetalleResponse.getNotas() != null) {
            notas = mPedidoDetalleResponse.getNotas();
        }

        data.putParcelable("ORDER", mPedido);
        data.putParcelableArrayList("KEY_ORDER_NOTES", new ArrayList<>(notas));

        IntentHelper.goToPedidoNotas(this, data);
    }

    public void goToPhotos() {
        Bundle data = new Bundle();
        // mPedidoFotos must already be set by showDetails, because copying a null list throws
        // NullPointerException.
        data.putParcelableArrayList("KEY_ORDER_IMAGES", new ArrayList<>(mPedidoFotos));
        data.putParcelable("KEY_PEDIDO_ID", mPedido);
        data.putParcelable("KEY_ORDER_DETAIL", mPedidoDetalleResponse);
        IntentHelper.goToPedidoImagen(this, data);

    }

    public void goToPayments(boolean isFinish) {
        Bundle data = new Bundle();
        if (mPagos != null)
            data.putParcelableArrayList("KEY_PAYMENT", new ArrayList<>(mPagos));
        data.putParcelable("KEY_PEDIDO_ID", mPedido);
        data.putParcelable("KEY_CLIENTE", mCliente);
        // The redirect path passes true and replaces this screen. A click passes false and waits
        // for a result under request code 104.
        if (isFinish)
            IntentHelper.goToPayment(this, isFinish, data);
        else
            IntentHelper.goToPaymentWithResult(this, data, 104);
    }

    public void irDetalle(View view) {

    }

    public void goToDetails() {
        Bundle data = new Bundle();
        data.putParcelable("KEY_PEDIDO_ID", mPedido);
        // This screen finishes first and then opens a new details screen with
        // REQUEST_PEDIDO_DETALLE as the request code.
        finish();
        IntentHelper.goToPedidoDetalleWithParams(this, data, Constantes.REQUEST_PEDIDO_DETALLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDocumentIndicatorBig:
                // The card click shows progress and does not hide it here, while the document
                // click hides it right after starting the next screen.
                showProgress();
                goToDocuments(false);
                hideProgress();
                break;
            case R.id.relativePedido:
                showAdditionalInfo(mPedidoDetalle, mRelativeContainer);
                break;
            case R.id.imgCardIndicatorBig:
                showProgress();
                goToPayments(false);
                break;
            case R.id.imgCheckIndicatorBig:
                // Skipped when this instance is a PedidoDetalleActivity, so the check icon does
                // nothing on that screen.
                if (!(this instanceof PedidoDetalleActivity)) goToDetails();
                break;

            case R.id.imgNotesIndicatorBig:
                goToNotes();
                break;

            case R.id.imgPhotoIndicatorBig:
                goToPhotos();
                break;

        }
        // Ids with no case here, such as total, barcode, print and truck, reach only this call.
        super.onClick(view);
    }


    public void checkIfAllDataDocumentsComplete() {
        // All four flags must be true; mFrameWait is hidden even when the layout has no progress
        // view.
        if (mIsFacturasComplete && mIsHeaderComplete && mIsRecibosComplete && mIsRemitosComplete) {
            if (mProgress != null)
                mProgress.setVisibility(View.GONE);

            mFrameWait.setVisibility(View.GONE);
        }

    }

    /**
     * The first flag equal to "1" wins, checked in the order reparto, retiro, transporte. For
     * example, reparto "0", retiro "1" and transporte "1" give the retira text. If none is "1",
     * Constantes.EMPTY is returned.
     */
    public String getOrderDeliveryType(Pedido item, Context context) {
        String deliveryType = Constantes.EMPTY;

        if (!StringHelper.isEmpty(item.getEntrega_reparto()) && item.getEntrega_reparto().compareTo("1") == 0) {
            deliveryType = context.getString(R.string.delivery_type_reparto);
        } else if (!StringHelper.isEmpty(item.getEntrega_retiro()) && item.getEntrega_retiro().compareTo("1") == 0) {
            deliveryType = context.getString(R.string.delivery_type_retira);
        } else if (!StringHelper.isEmpty(item.getEntrega_transporte()) && item.getEntrega_transporte().compareTo("1") == 0) {
            deliveryType = context.getString(R.string.delivery_type_transporte);
        }
        return deliveryType;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. The KEY_PEDIDO_ID extra is not removed, so mPedido is reset
        // to the Intent's order each time.
        if (!hasPreviousAction) {
            Pedido pedido = getIntent().getParcelableExtra("KEY_PEDIDO_ID");
            if (pedido != null) {
                mPedido = pedido;
            }
            mRedirect = getIntent().getStringExtra("KEY_PEDIDO_ACTION");
            // The action extra is removed once read, so coming back to this screen does not
            // redirect again.
            this.getIntent().removeExtra("KEY_PEDIDO_ACTION");
            PedidoDetalleResponse detalle = getIntent().getParcelableExtra("KEY_ORDER_DETAIL");
            // A prefetched detail is shown once and removed. On the next resume the screen fetches
            // instead: getPedidoDetalle(false) runs whenever the order has an id above 0.
            if (detalle == null) {
                if (mPedido != null && mPedido.getId() > 0)
                    getPedidoDetalle(false);
            } else {
                mPedido = detalle.getPedido();
                showDetails(detalle);
                getIntent().removeExtra("KEY_ORDER_DETAIL");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // An open popup takes the back press first; a second press leaves the screen.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "ORDER" key that onCreate and onRestoreInstanceState read.
        if (mPedido != null)
            outState.putParcelable("ORDER", mPedido);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onCreate has already restored the same value; onResume can still replace
            // it from the Intent.
            mPedido = savedInstanceState.getParcelable("ORDER");
        }
    }


}
