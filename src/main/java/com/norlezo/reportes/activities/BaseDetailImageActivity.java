/*
 * Shows the detail screen of one Pedido. onCreate binds the views, any of which a layout may omit,
 * and wires their clicks. showDetails takes a PedidoDetalleResponse, stores its Pedido, payments
 * and Cliente in fields, and fills the labels. It then calls setIconIndicators to colour the
 * status icons and hands the products to showRecycler, which subclasses override. onResume
 * re-renders from the cached response, so the screen stays blank until something stores a response
 * in mPedidoDetalleResponse; the document and payments buttons forward the stored data to other
 * screens through IntentHelper.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.IconTypeOrderAdapter;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Delivery;
import com.norlezo.reportes.model.entity.Nota;
import com.norlezo.reportes.model.entity.Pago;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.Remito;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds every view through findViewById and null-checks most of them before use, so subclasses can
 * supply layouts that contain only part of these views.
 */
public class BaseDetailImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * After showDetails this holds response.getPedido(), the same object later stored in
     * mPedidoDetalle, so setters called on one are seen through the other.
     */
    public Pedido mPedido;
    public Pedido mPedidoDetalle;
    /**
     * Read in two places: setIconIndicators uses it for the photo indicator (non-empty means
     * photos exist), and goToPayments copies it into the payment screen's bundle.
     */
    public List<Delivery> mDeliveries;
    private IconTypeOrderAdapter mIconTypeAdapter;
    private TextView mTxtCliente;
    private TextView mTxtPedidoNro;
    private TextView mTxtMonto;
    /**
     * The last response shown; onResume renders it again, and setIconIndicators reads its notes.
     */
    public PedidoDetalleResponse mPedidoDetalleResponse;
    private TextView mTxtVendedor;
    public Remito mRemito;
    /**
     * Replaced only when a response carries at least one payment, so an earlier non-empty list is
     * kept if a later response has none.
     */
    public List<Pago> mPagos;

    private RelativeLayout mRelativePedido;
    private TextView mTxtFecha;
    private TextView mTxtFormaPago;
    private TextView mTxtTipoCuenta;
    private TextView mTxtFormaEntrega;
    private TextView mTxtNotas;
    private TextView mTxtFechaConfirmado;
    private TextView mTxtFechaEntregado;
    private TextView mTxtUsdCotizacion;
    private LinearLayout mLinearOrderNotes;
    private LinearLayout mLinearAmounts;

    /**
     * Taken from the response's Cliente in showDetails and passed to the payment screen; it stays
     * null when the response has no Cliente.
     */
    private Cliente mCliente;

    public ImageView mImgBarcodeIndicatorBig;
    public ImageView mImgPrintIndicatorBig;
    public ImageView mImgTruckIndicatorBig;
    public ImageView mImgPhotoIndicatorBig;
    public ImageView mImgCardIndicatorBig;
    public ImageView mImgDocumentIndicatorBig;
    public ImageView mImgCheckIndicatorBig;
    public ImageView mImgNotesIndicatorBig;

    private TextView mTxtTotalPayment;
    private TextView mTxtRegisteredPayments;
    private TextView mTxtPendingPayments;

    private RelativeLayout mRelativeContainer;
    private RelativeLayout mRelativeTotal;
    private RelativeLayout mRelativePayments;
    private RelativeLayout mRelativePendings;
    private LinearLayout mLinearFechaEntregado;

    private TextView mTxtOrderNotes;
    private TextView mTxtIncobrable;
    private RelativeLayout mRelativeIncobrable;
    private RelativeLayout mRelativeContainerMaster;

    public ImageView mImgMuestras;
    public ImageView mImgVerticales;
    public ImageView mImgHerrajes;
    public ImageView mImgTelas;
    public ImageView mImgDevolucion;



    @Override
    protected void onCreate( Bundle savedInstanceState) {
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
        mTxtFecha = findViewById(R.id.txtFecha);
        mTxtFormaPago = findViewById(R.id.txtFormaPago);
        mTxtTipoCuenta = findViewById(R.id.txtTipoCuenta);
        mTxtFormaEntrega = findViewById(R.id.txtFormaEntrega);
        mTxtNotas = findViewById(R.id.txtNotas);
        mLinearFechaEntregado = findViewById(R.id.linear_fecha_Entregado);
        mTxtOrderNotes = findViewById(R.id.txtOrderNotes);
        mRelativeIncobrable = findViewById(R.id.relative_Incobrable);
        mRelativeContainerMaster = findViewById(R.id.relativeContainerMaster);
        mTxtIncobrable=findViewById(R.id.txt_Incobrable);

        mTxtFechaConfirmado = findViewById(R.id.txtFechaConfirmado);
        mTxtFechaEntregado = findViewById(R.id.txtFechaEntregado);
        mLinearAmounts= findViewById(R.id.linearAmounts);
        mLinearOrderNotes= findViewById(R.id.linear_order_notes);
        // Both sections start hidden; nothing shown in this class makes them visible again.
        if(mLinearOrderNotes!=null){
            mLinearOrderNotes.setVisibility(View.GONE);
        }
        if (mLinearAmounts!=null){
            mLinearAmounts.setVisibility(View.GONE);
        }

        mTxtUsdCotizacion = findViewById(R.id.txtUsdCotizacion);

        mImgMuestras = findViewById(R.id.imgMuestras);
        mImgVerticales = findViewById(R.id.imgVerticales);
        mImgHerrajes = findViewById(R.id.imgHerrajes);
        mImgTelas = findViewById(R.id.imgTelas);
        mImgDevolucion = findViewById(R.id.imgDevolucion);


        setListenerIfExists(mRelativePedido, this);

        // Each listener routes to this class's onClick; the call is given the view even when the
        // layout lacks it, so the helper's name suggests it ignores a missing view.
        setListenerIfExists(mTxtOrderNotes, this);
        setListenerIfExists(mRelativeTotal, this);
        setListenerIfExists(mRelativePayments, this);
        setListenerIfExists(mRelativePendings, this);
        setListenerIfExists(mImgBarcodeIndicatorBig, this);
        setListenerIfExists(mImgPrintIndicatorBig, this);
        setListenerIfExists(mImgTruckIndicatorBig, this);
        setListenerIfExists(mImgCardIndicatorBig, this);
        setListenerIfExists(mImgCheckIndicatorBig, this);
        setListenerIfExists(mImgPhotoIndicatorBig, this);
        setListenerIfExists(mImgNotesIndicatorBig, this);



        // The document and card icons are dereferenced with no null check, so every layout used
        // here must contain both. A click listener already runs on the main thread, where
        // runOnUiThread executes its action at once.
        mImgDocumentIndicatorBig.setOnClickListener(v -> {
            runOnUiThread(() -> {
                goToDocuments(false);
            });
        });

        // A View keeps one OnClickListener, so this lambda replaces the listener set through
        // setListenerIfExists above; card clicks open payments and do not reach onClick.
        mImgCardIndicatorBig.setOnClickListener(v -> {
            runOnUiThread(() -> {
                goToPayments(false);
            });
        });


    }

    /**
     * With isRemito true the payment screen opens normally; with false it opens for a result under
     * request code 104, which the result handler must match.
     */
    public void goToPayments(boolean isRemito) {
        Bundle bundle = new Bundle();
        // Payments are added only when present, so the receiving screen must accept a bundle with
        // no KEY_PAYMENT.
        if (mPagos != null) {
            bundle.putParcelableArrayList("KEY_PAYMENT", new ArrayList<>(mPagos));
        }
        // new ArrayList<>(mDeliveries) needs a non-null list, so mDeliveries must be set before a
        // payment screen is opened.
        bundle.putParcelableArrayList("KEY_ORDER_IMAGES", new ArrayList<>(mDeliveries));
        bundle.putParcelable("KEY_PEDIDO_ID", mPedido);
        bundle.putParcelable("KEY_CLIENTE", mCliente);
        if (isRemito) {
            IntentHelper.goToPayment(this, isRemito, bundle);
        } else {
            IntentHelper.goToPaymentWithResult(this, bundle, 104);
        }
    }

    /**
     * Passes only the Pedido, under the same KEY_PEDIDO_ID key that goToPayments uses, and
     * forwards isRemito to the invoice helper.
     */
    public void goToDocuments(boolean isRemito) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_PEDIDO_ID", mPedido);
        IntentHelper.goToInvoicesWithParams(this, isRemito, bundle);
    }

    /**
     * The labels are filled in a fixed order: first the Pedido, payments and Cliente fields, then
     * the texts, then the icons and the product list, and finally the progress indicator is
     * hidden.
     */
    private void showDetails(PedidoDetalleResponse response) {
        mPedido = response.getPedido();
        // The Pedido is used here before the null check below, so the response must always carry
        // one or this call throws.
        mPedido.setClienteIncobrableMapper(response.getCliente());
        mPedidoDetalleResponse = response;
        if (mPedido != null) {

            // Shows the notes view when the Pedido has notes; it is never hidden here, so once
            // shown it stays visible on later renders.
            if (mPedido.getDeposito_notas() != null && !StringHelper.isEmpty(mPedido.getDeposito_notas())) {
                if(mTxtOrderNotes!=null){mTxtOrderNotes.setVisibility(View.VISIBLE);}

            }

        }
        // Example: a response with two payments replaces mPagos with a copy of those two; an empty
        // or null list leaves mPagos as it was.
        if (response.getPedido_pagos() != null && response.getPedido_pagos().size() > 0) {
            mPagos = new ArrayList<>(response.getPedido_pagos());
        }

        // The client name comes from the first source available: the Cliente's full name found by
        // CUIT, else the Pedido's razon_social, else its cliente field. If all are empty the text
        // is left as it was.
        if (mTxtCliente != null) {
            if (response.getCliente() != null) {
                mCliente = response.getCliente();
                response.getPedido().setCliente(StringHelper.getValue(mCliente.getNombre()));
                // The Cliente's nombre is first written onto the Pedido, then the name shown is
                // looked up again by CUIT. The lookup result is dereferenced at once, so it must
                // not be null.
                Cliente cliente = getClienteByCuit(mCliente.getCuit());
                mTxtCliente.setText(StringHelper.getValue(cliente.getNombre_completo()));
            } else if (!StringHelper.isEmpty(mPedido.getRazon_social())) {
                mTxtCliente.setText(StringHelper.getValue(mPedido.getRazon_social()));
            } else if (!StringHelper.isEmpty(mPedido.getCliente())) {
                mTxtCliente.setText(StringHelper.getValue(mPedido.getCliente()));
            }
        }



        // The seller name is resolved from the Pedido, then from the response's vendedor, and the
        // result is written back onto the Pedido only when it is not empty.
        String vendedor = mPedido.getVendedor_nombre();

        if (StringHelper.isEmpty(vendedor) && response.getVendedor() != null) {
            vendedor = response.getVendedor().getNombre();
        }

        if (StringHelper.isEmpty(vendedor) && response.getPedido() != null) {
            vendedor = response.getPedido().getVendedor_nombre();

        }
        if (!StringHelper.isEmpty(vendedor)) {
            response.getPedido().setVendedor_nombre(vendedor);
        }


        // From here on mPedidoDetalle is the same object as mPedido, so the two names can be used
        // for the same data.
        if (response.getPedido() != null) {

            mPedidoDetalle = response.getPedido();
            // The id is turned into a String before StringHelper.getValue is applied, for example
            // 1532 becomes "1532".
            setTextIfExist(mTxtPedidoNro, "" + StringHelper.getValue(String.valueOf(mPedidoDetalle.getId())));
            if (mTxtPedidoNro != null && mRelativeContainer != null) {
                // The container opens the extra info only when the layout also has the order
                // number view; the lambda reads the field when clicked, so it shows the Pedido
                // stored at that time.
                mRelativeContainer.setOnClickListener((view) -> {
                    showAdditionalInfo(mPedidoDetalle, mRelativeContainer);
                });
            }
            if (mTxtMonto != null) {

                // precio_total_usd is preferred and formatted, while the total_usd fallback is
                // shown as stored. Example: "-150.5" gives "USD " plus the formatted amount,
                // parses to -150.5 and turns the text red.
                if (!StringHelper.isEmpty(mPedidoDetalle.getPrecio_total_usd())) {
                    mTxtMonto.setText("USD " + StringHelper.formatAmount(mPedidoDetalle.getPrecio_total_usd()));
                    try {
                        // A value that does not parse as a number throws; the exception is caught
                        // and the text keeps its current colour.
                        if (Double.parseDouble(mPedidoDetalle.getPrecio_total_usd()) < 0) {
                            mTxtMonto.setTextColor(getResources().getColor(R.color.red));
                        }
                    }catch (Exception e){

                    }
                } else if (!StringHelper.isEmpty(mPedido.getTotal_usd())) {
                    // Same sign check as above, applied to the unformatted fallback amount.
                    mTxtMonto.setText("USD " + mPedido.getTotal_usd());
                    try {
                        if (Double.parseDouble(mPedido.getTotal_usd()) < 0) {
                            mTxtMonto.setTextColor(getResources().getColor(R.color.red));
                        }
                    }catch (Exception e){

                    }
                }
            }

            if (mTxtFecha != null) {
                mTxtFecha.setText(mPedidoDetalle.getFecha());
            }

            if (mTxtFechaConfirmado != null) {
                // An empty fecha_dolar shows "N/C".
                if (!StringHelper.isEmpty(mPedidoDetalle.getFecha_dolar())) {
                    mTxtFechaConfirmado.setText(mPedidoDetalle.getFecha_dolar());

                } else {
                    mTxtFechaConfirmado.setText("N/C");
                }
            }

            if (mTxtFechaEntregado != null) {
                // compareTo returning 0 means an exact match with the all-zero date, which shows
                // "N/E". getFecha_entregado must not be null or this call throws.
                if (mPedidoDetalle.getFecha_entregado().compareTo("0000-00-00") == 0 ){
                    mTxtFechaEntregado.setText("N/E");
                } else {mTxtFechaEntregado.setText(mPedidoDetalle.getFecha_entregado());}
            }

            if (mTxtFormaPago != null) {
                mTxtFormaPago.setText(mPedidoDetalle.getForma_pago());
            }

            if (mTxtTipoCuenta != null) {
                mTxtTipoCuenta.setText(mPedidoDetalle.getTipo_precio());
                setTextColor(mTxtTipoCuenta, "KEY_ACCOUNT_TYPE");
            }
            if (mTxtUsdCotizacion != null) {
                mTxtUsdCotizacion.setText("$"+StringHelper.formatAmount(mPedidoDetalle.getCotizacion_dolar()));
            }
            if (mTxtFormaEntrega != null) {
                mTxtFormaEntrega.setText(mPedidoDetalle.getForma_entrega());
            }
            if (mTxtNotas != null) {
                mTxtNotas.setText(mPedidoDetalle.getComentarios());
            }

            // The seller label shows the vendedor's usuario, or the Pedido's vendedor, and not the
            // name resolved above; if neither exists the text is left as it was.
            if (mTxtVendedor != null) {

                if (response.getVendedor() != null) {
                    mTxtVendedor.setText(StringHelper.getValue(response.getVendedor().getUsuario()));
                } else if (!StringHelper.isEmpty(mPedido.getVendedor())) {
                    mTxtVendedor.setText(StringHelper.getValue(mPedido.getVendedor()));
                }

            }
            if (mTxtTotalPayment != null) {
                mTxtTotalPayment.setText(StringHelper.formatAmount(mPedidoDetalle.getPrecio_total_usd()));
            }
            if (mTxtRegisteredPayments != null) {
                mTxtRegisteredPayments.setText(StringHelper.formatAmount(mPedidoDetalle.getPagos_registrados_usd()));
            }
            if (mTxtPendingPayments != null) {
                mTxtPendingPayments.setText(StringHelper.formatAmount(mPedidoDetalle.getPagos_pendientes_usd()));
            }
            // When pedido_entregado is "1" the delivered row is shown and the real date overwrites
            // any "N/E" set above. This runs only when the layout has both views, and
            // pedido_entregado must not be null.
            if (mRelativeContainer != null && mTxtFechaEntregado != null) {
                if (mPedidoDetalle.getPedido_entregado().compareTo("1") == 0) {
                    setVisibilityIfExist(mLinearFechaEntregado, View.VISIBLE);
                    mTxtFechaEntregado.setText(mPedidoDetalle.getFecha_entregado());
                }
            }
        }

        // Runs after mPedidoDetalleResponse has been assigned at the top of this method, because
        // the notes indicator reads from it.
        setIconIndicators(response.getPedido());

        // Products go to the subclass hook, then the loading indicator is hidden once everything
        // has been rendered.
        showRecycler(response.getPedido_productos());
        hideProgressInit();

}

    /**
     * An item counts as incobrable if any one of its three flags is 1. For example,
     * cliente_incobrable 0, pedido_incobrable 0 and incobrable 1 gives true.
     */
    @Override
    public boolean isIncobrable(Pedido item) {
        return (item.getCliente_incobrable() == 1 || item.getPedido_incobrable() == 1|| item.getIncobrable() == 1);
    }

    /**
     * A null item skips every indicator. The incobrable check reads mPedido while the other checks
     * read item; showDetails passes the same object for both.
     */
    private void setIconIndicators(final Pedido item) {

        if (item != null) {
            // For an incobrable Pedido the banner and background colour are shown and the barcode
            // and truck icons are disabled. Nothing here enables them again or hides the banner on
            // a later render.
            if (isIncobrable(mPedido)) {
                setVisibilityIfExist(mRelativeIncobrable, View.VISIBLE);
                // mTxtIncobrable is used without a null check, so a layout that holds the banner
                // must also hold this text. The pedido-specific text replaces the layout's default
                // only when the Pedido's own flag is 1, and not when only the client is
                // incobrable.
                if (mPedido.getPedido_incobrable() == 1) {
                    mTxtIncobrable.setText(R.string.item_pedido_incobrable);
                }


                if (mRelativeContainerMaster != null) {
                    mRelativeContainerMaster.setBackgroundColor(getResources().getColor(R.color.Uncollectible));
                }
                if (mImgBarcodeIndicatorBig != null) {
                    mImgBarcodeIndicatorBig.setEnabled(false);
                }
                if (mImgTruckIndicatorBig != null) {
                    mImgTruckIndicatorBig.setEnabled(false);
                }

            }


            // Each indicator below follows the same pattern: a flag equal to 1 gives the white
            // icon on a coloured background, and any other value gives the plain icon on white.
            if (mImgCheckIndicatorBig != null) {
                if (item.getConfirmado() == 1) {
                    ResourcesHelper.changeImage(mImgCheckIndicatorBig, R.drawable.ic_check_indicator_white_big, getResources().getDrawable(R.drawable.check_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgCheckIndicatorBig, R.drawable.ic_check_indicator_big, getResources().getDrawable(R.drawable.white_background), this);
                }
            }

            if (mImgBarcodeIndicatorBig != null) {
                if (item.getArmado() == 1) {
                    ResourcesHelper.changeImage(mImgBarcodeIndicatorBig, R.drawable.ic_barcode_indicator_white_big, getResources().getDrawable(R.drawable.truck_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgBarcodeIndicatorBig, R.drawable.ic_barcode_indicator_big, getResources().getDrawable(R.drawable.white_background), this);
                }
            }


            if (mImgPrintIndicatorBig != null) {
                if (item.getImpreso() == 1) {
                    ResourcesHelper.changeImage(mImgPrintIndicatorBig, R.drawable.ic_print_indicator_white_big, getResources().getDrawable(R.drawable.truck_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgPrintIndicatorBig, R.drawable.ic_print_indicator_big, getResources().getDrawable(R.drawable.white_background), this);
                }

            }

            if (mImgTruckIndicatorBig != null) {
                if (item.getEntregado() == 1) {
                    ResourcesHelper.changeImage(mImgTruckIndicatorBig, R.drawable.ic_truck_indicator_white_big, getResources().getDrawable(R.drawable.truck_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgTruckIndicatorBig, R.drawable.ic_truck_indicator_big, getResources().getDrawable(R.drawable.white_background), this);
                }
            }

            if (mImgPhotoIndicatorBig != null) {
                // The photo state depends on mDeliveries and not on the item, so it reflects
                // whatever list was stored when this runs.
                boolean isWithPhotos = mDeliveries != null && mDeliveries.size() > 0;
                if (isWithPhotos) {
                    ResourcesHelper.changeImage(mImgPhotoIndicatorBig, R.drawable.ic_camera_white_big, getResources().getDrawable(R.drawable.camera_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgPhotoIndicatorBig, R.drawable.ic_camera_big, getResources().getDrawable(R.drawable.white_background), this);
                }
            }

            if (mImgDocumentIndicatorBig != null) {
                if (item.getFacturado() == 1) {
                    ResourcesHelper.changeImage(mImgDocumentIndicatorBig, R.drawable.ic_document_indicator_white_big, getResources().getDrawable(R.drawable.document_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgDocumentIndicatorBig, R.drawable.ic_document_indicator_big, getResources().getDrawable(R.drawable.white_background), this);
                }
            }

            // Paid sets the card background first, and verified then overrides it with the check
            // background. Example: pagado 0 and verificado 1 ends with the white icon on the check
            // background.
            if (mImgCardIndicatorBig != null) {
                if (item.getPagado() == 1) {
                    ResourcesHelper.changeImage(mImgCardIndicatorBig, R.drawable.ic_card_indicator_white_big, getResources().getDrawable(R.drawable.card_indicator_background), this);
                } else {
                    ResourcesHelper.changeImage(mImgCardIndicatorBig, R.drawable.ic_card_indicator_big, getResources().getDrawable(R.drawable.white_background), this);
                }

                if (item.getVerificado() == 1) {
                    ResourcesHelper.changeImage(mImgCardIndicatorBig, R.drawable.ic_card_indicator_white_big, getResources().getDrawable(R.drawable.check_indicator_background), this);
                }

            }

            if (mImgNotesIndicatorBig != null) {

                // With notes present, the icon is white on one of two backgrounds depending on
                // alerts; with no notes, the plain icon on white is used.
                if (mPedidoDetalleResponse != null && mPedidoDetalleResponse.getNotas() != null && mPedidoDetalleResponse.getNotas().size() > 0) {
                    boolean isAlert = false;
                    for (Nota nota :  mPedidoDetalleResponse.getNotas()) {
                        if (!StringHelper.isEmpty(nota.getAlerta())) {
                            isAlert = true;
                            break;
                        }
                    }
                    // The loop stops at the first note with a non-empty alerta; any such note
                    // selects the camera background, otherwise the truck background is used.
                    if (!isAlert) {
                        ResourcesHelper.changeImage(mImgNotesIndicatorBig, R.drawable.ic_notes_indicator_white, getResources().getDrawable(R.drawable.truck_indicator_background), this);
                    } else {
                        ResourcesHelper.changeImage(mImgNotesIndicatorBig, R.drawable.ic_notes_indicator_white, getResources().getDrawable(R.drawable.camera_indicator_background), this);
                    }
                } else {
                    ResourcesHelper.changeImage(mImgNotesIndicatorBig, R.drawable.ic_notes_indicator_big, getResources().getDrawable(R.drawable.white_background), this);
                }

            }


        }
    }

    /**
     * Empty hook that receives the products from showDetails; subclasses override it to fill their
     * own list.
     */
    protected void showRecycler(List<Producto> productos) {
        //PANTALLA CHILD
    }

    /**
     * Empty no-argument variant, also left for subclasses to override.
     */
    protected void showRecycler() {
        //PANTALLA CHILD
    }

    /**
     * Each product-category icon becomes visible when its flag is "1". Nothing here hides them, so
     * an icon shown once stays visible on later calls.
     */
    public void showIconOrder() {
        // compareTo needs a non-null flag, so muestras, verticales, herrajes and telas must be
        // set. Devolucion is compared with "1".equals, so a null value there is simply false.
        if (mPedido.getMuestras().compareTo("1") == 0) {
            setVisibilityIfExist(mImgMuestras, View.VISIBLE);
        }
        if (mPedido.getVerticales().compareTo("1") == 0) {
            setVisibilityIfExist(mImgVerticales, View.VISIBLE);
        }
        if (mPedido.getHerrajes().compareTo("1") == 0) {
            setVisibilityIfExist(mImgHerrajes, View.VISIBLE);
        }

        if (mPedido.getTelas().compareTo("1") == 0) {
            setVisibilityIfExist(mImgTelas, View.VISIBLE);
        }

        if ("1".equals(mPedido.getDevolucion())) {
            setVisibilityIfExist(mImgDevolucion, View.VISIBLE);
        }


    }

    /**
     * Each resume re-renders the cached response, picking up changes made to the stored Pedido or
     * lists while another screen was open.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume no response is stored yet, so nothing is drawn until one is
        // assigned.
        if (mPedidoDetalleResponse != null) {
            showDetails(mPedidoDetalleResponse);
        }


    }
}
