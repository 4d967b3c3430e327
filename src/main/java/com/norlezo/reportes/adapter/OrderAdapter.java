/*
 * Shows sales orders in a swipeable RecyclerView list, filters them and sends taps either to
 * order-detail screens or to a listener callback. Three lists are kept: mOriginalValues is the
 * source every filter starts from, mDisplayedValues holds the latest filter output, and mOrderList
 * is the list that binding, counting and clicks read. Both filters and update() replace mOrderList
 * and then notify the view, and when the host is PedidosActivity they also push the item count and
 * an empty or non-empty state to it. Binding colours each card and sets its status icons from the
 * order's flags. A tap first stores the tapped order in mSelectedOrder; detail navigation and the
 * callback both read that field.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.norlezo.reportes.R;
import com.norlezo.reportes.activities.BaseActivity;
import com.norlezo.reportes.activities.PedidoDetalleActivity;
import com.norlezo.reportes.activities.PedidosActivity;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerSwipeAdapter<OrderAdapter.OrderViewHolder> implements Filterable {

    /**
     * Receives taps on card views that don't open a detail section, with the order tapped and the
     * view that was clicked.
     */
    public interface IOrderCallBack {
        void callbackCall(Pedido selectedOrder, View viewClicked);
    }

    /**
     * Must be assigned before any card is tapped: every default-branch click calls it without a
     * null check.
     */
    public IOrderCallBack mCallBack;
    /**
     * Set in OrderViewHolder.onClick just before navigation or the callback, which both read it
     * rather than taking the order as a parameter.
     */
    private Pedido mSelectedOrder;
    /**
     * The list that binding, item count, getItem and removeElement use. It may be the caller's own
     * list, a private copy or the same object as mOriginalValues, depending on which method last
     * set it.
     */
    private List<Pedido> mOrderList;
    private Activity mContext;
    /**
     * True only when the host activity is PedidosActivity. It gates the empty-state calls, the
     * confirmed, delivered and invoiced icons, and, when false, the swipe wiring.
     */
    private boolean isOrder;
    private ArrayList<Pedido> mDisplayedValues;
    private ArrayList<Pedido> mOriginalValues;
    /**
     * Passes the photo count of the order being bound from onBindViewHolder to setIconIndicators,
     * so it is valid only during that bind.
     */
    private int mFotosPedido;

    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedOrder, v);
    }

    /**
     * Returns 0 rather than a layout id. Swipe layouts here are reached through the holder's
     * swipeLayout field.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    /**
     * The caller's list becomes mOrderList as it is, so removeElement changes the caller's list
     * until a filter or update() replaces it. The other two lists are copies taken now.
     */
    public OrderAdapter(List<Pedido> items, Activity ctx) {
        mOrderList = items;
        mContext = ctx;
        mDisplayedValues = new ArrayList <Pedido>(items);
        mOriginalValues = new ArrayList <Pedido>(items);
        isOrder = mContext instanceof PedidosActivity;
    }

    private void refreshShowItemsCount() {
        if(mOrderList!=null && mContext instanceof PedidosActivity) {
            ((PedidosActivity)mContext).showTotalItemsInfo(mOrderList.size());
        }
    }

    /**
     * Text search that always starts from mOriginalValues, so it doesn't narrow a result already
     * produced by filter(vendedor, tipoEntrega). The reverse also holds.
     */
    public Filter getFilter() {

        return new Filter() {

            // Runs on the UI thread after performFiltering. It swaps the bound list and refreshes
            // the host before notifying the view.
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                mDisplayedValues = (ArrayList<Pedido>) results.values; // has the filtered values
                // For an empty query the results list is mOriginalValues itself, so from here on
                // mOrderList and the source are one object and removeElement also shrinks the
                // source.
                mOrderList = mDisplayedValues;

                //When Y list is being displayed and a filter to X is applied
                checkEmptyList();
                refreshShowItemsCount();

                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<Pedido> FilteredArrList = new ArrayList<Pedido>();

                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<Pedido>(mDisplayedValues); // saves the original data in mOriginalValues
                }

                /********
                 *
                 *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
                 *  else
                 *  does the Filtering and returns FilteredArrList(Filtered)
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = mOriginalValues.size();
                    // An empty or null query returns the whole source. Count and values come from
                    // the same list.
                    results.values = mOriginalValues;
                } else {
                    // After lowercasing, the ARMADO check below uppercases the query again, so
                    // "armado", "Armado" and "ARMADO" all select this mode.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String cliente = mOriginalValues.get(i).getCliente();
                        String pedidoNro = String.valueOf(mOriginalValues.get(i).getId());
                        String prolijo = String.valueOf(mOriginalValues.get(i).getForma_entrega());
                        // The text fields are read once per order. Each test below needs its field
                        // non-empty per StringHelper.isEmpty.
                        String armado = mOriginalValues.get(i).getPedido_armado();

                        //If it`s another filter do not apply an OR to ARMADO, must be exclusive
                        if(constraint.toString().toUpperCase().compareTo("ARMADO")==0)
                        {
                            // ARMADO mode keeps only orders whose assembled field is exactly "0"
                            // and ignores client, number and delivery matches.
                            if(!StringHelper.isEmpty(armado) && armado.compareTo("0")==0) {
                                FilteredArrList.add(mOriginalValues.get(i));
                            }
                        } else {
                            // An order matches if any one of four tests passes. The client name
                            // contains the query, the order number contains the query, the query
                            // contains the delivery value minus its last character, or, for
                            // queries of two or more characters, the delivery value contains the
                            // query minus its last character. Example: delivery "abcd" matches
                            // query "xabcy" through prefix "abc", and matches query "abz" through
                            // "ab". A one-character delivery value gives an empty prefix, which
                            // every query contains.
                            if (!StringHelper.isEmpty(cliente) && cliente.toLowerCase().contains(constraint.toString()) ||
                                    !StringHelper.isEmpty(pedidoNro) && pedidoNro.toLowerCase().contains(constraint.toString()) ||
                                    !StringHelper.isEmpty(prolijo) && constraint.toString().toLowerCase().contains(prolijo.toLowerCase().substring(0,prolijo.length()-1)) ||
                                    !StringHelper.isEmpty(prolijo) && constraint.length() > 1 && prolijo.toLowerCase().contains(constraint.toString().substring(0,constraint.length()-1))) {
                                FilteredArrList.add(mOriginalValues.get(i));
                            }
                        }
                    }
                    // Count and values are set from the same list.
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

    private void goToPayments() {
        goToDetailSection("KEY_ACTION_PAYMENT");
    }

    private void goToDocuments() {
        goToDetailSection("KEY_ACTION_DOCUMENT");
    }

    private void goToNotes() {
        goToDetailSection("KEY_ACTION_NOTES");
    }

    private void goToPhotos() {
        goToDetailSection("KEY_ACTION_PHOTOS");
    }


    /**
     * PedidoDetalleActivity receives the section key under KEY_PEDIDO_ACTION and the whole Pedido
     * as a Parcelable under KEY_PEDIDO_ID. mSelectedOrder must already be set, as
     * OrderViewHolder.onClick does before calling here.
     */
    private void goToDetailSection(String actionDetail) {
        Intent intent = new Intent(mContext, PedidoDetalleActivity.class);
        Bundle bundle = new Bundle ();
        bundle.putString("KEY_PEDIDO_ACTION", actionDetail);
        bundle.putParcelable("KEY_PEDIDO_ID", mSelectedOrder);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_new, parent, false);
        return createViewHolder(v);
    }


    /**
     * Each holder is marked non-recyclable. Together with getItemViewType returning the position,
     * no holder ever shows a second order. onBindViewHolder relies on this, since it sets red
     * text, disabled icons and visible category icons only one way and never resets them.
     */
    private OrderViewHolder createViewHolder(View v) {
        OrderViewHolder ovh = new OrderViewHolder(v);
        ovh.setIsRecyclable(false);
        return ovh;
    }

    public void filter(final String vendedor, final String tipoEntrega) {
        List <Pedido> temp = mOriginalValues;
        // With no restriction the source itself becomes the bound list, with no copy, so later
        // removals reach mOriginalValues.
        if("TODOS".compareTo(vendedor)==0 && "TODOS".compareTo(tipoEntrega) == 0) {
            mOrderList = temp;
            checkEmptyList();
            refreshShowItemsCount();
            notifyDataSetChanged();
            return;
        }
        // Starts from a full copy and removes orders that fail either test. An order failing both
        // is removed twice, and the second removal finds nothing.
        mDisplayedValues = new ArrayList <Pedido>(mOriginalValues);
        for (Pedido pedido : temp) {
            // The seller test compares the StringHelper.getValue form of the order's seller name
            // exactly and case-sensitively with the chosen seller.
            if ("TODOS".compareTo(vendedor) != 0 && StringHelper.getValue(pedido.getVendedor_nombre()).compareTo(vendedor) != 0) {
                mDisplayedValues.remove(pedido);
            }
            // The delivery test compares the text returned by getDeliveryType(mContext), the same
            // text shown on the card, so the argument must use that wording.
            if ("TODOS".compareTo(tipoEntrega) != 0 && pedido.getDeliveryType(mContext).compareTo(tipoEntrega) != 0) {
                mDisplayedValues.remove(pedido);
            }
        }
        mOrderList = mDisplayedValues;
        refreshShowItemsCount();
        checkEmptyList();
        notifyDataSetChanged();
    }

    private void showDetails(Pedido order) {
        ((BaseActivity) mContext).showDetails(order, null);
    }

    /**
     * Looks up every card view once. The views present differ between layouts, so most are
     * null-checked wherever they are used.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomTextView txtVendedorNombre;
        CustomTextView txtTipoEntrega;
        CustomTextView txtClienteNombre;
        CustomTextView txtPedidoNro;
        CustomTextView txtFecha;
        CustomTextView txtDiasConfirmado;
        CustomTextView txtFechaEntregado;
        CustomTextView txtFechaConfirmado;
        ImageView imgCheckIndicator;
        ImageView imgPrintIndicator;
        ImageView imgBarcodeIndicator;
        ImageView imgTruckIndicator;
        ImageView imgPhotoIndicatorBig;
        ImageView imgNotesIndicatorBig;
        ImageView imgCardIndicator;
        ImageView imgDocumentIndicator;
        CustomTextView txtMoneda;
        CustomTextView txtTotal;
        SwipeLayout swipeLayout;
        Button buttonConfirm;
        Button buttonReject;
        ImageView ivConfirm;
        ImageView ivReject;
        CardView cardOrder;
        MaterialRippleLayout ripple;
        CustomTextView colorStateIndicator;
        ImageView infoOrder;
        ImageView imgMuestras;
        ImageView imgTelas;
        ImageView imgHerrajes;
        ImageView imgVerticales;
        ImageView imgDevolucion;
        View state;

        OrderViewHolder(View itemView) {
            super(itemView);

            cardOrder = itemView.findViewById(R.id.cardOrder);
            txtVendedorNombre = itemView.findViewById(R.id.txtVendedorNombre);
            txtTipoEntrega = itemView.findViewById(R.id.txtTipoEntrega);
            txtClienteNombre = itemView.findViewById(R.id.txtClienteNombre);
            txtPedidoNro  = itemView.findViewById(R.id.txtPedidoNro);
            txtFecha  = itemView.findViewById(R.id.txtFecha);
            txtMoneda  = itemView.findViewById(R.id.txtMoneda);
            txtTotal = itemView.findViewById(R.id.txtTotal);
            imgCheckIndicator = itemView.findViewById(R.id.imgCheckIndicator);
            imgPrintIndicator = itemView.findViewById(R.id.imgPrintIndicator);
            imgBarcodeIndicator = itemView.findViewById(R.id.imgBarcodeIndicator);
            imgTruckIndicator = itemView.findViewById(R.id.imgTruckIndicator);
            imgPhotoIndicatorBig = itemView.findViewById(R.id.imgPhotoIndicatorBig);
            imgNotesIndicatorBig = itemView.findViewById(R.id.imgNotesIndicatorBig);
            imgCardIndicator = itemView.findViewById(R.id.imgCardIndicator);
            imgDocumentIndicator = itemView.findViewById(R.id.imgDocumentIndicator);
            ripple = itemView.findViewById(R.id.rippleOrder);
            txtFechaConfirmado = itemView.findViewById(R.id.txtFechaConfirmado);
            txtFechaEntregado = itemView.findViewById(R.id.txtFechaEntregado);
            infoOrder = itemView.findViewById(R.id.infoOrder);
            imgMuestras = itemView.findViewById(R.id.imgMuestras);
            imgTelas = itemView.findViewById(R.id.imgTelas);
            imgHerrajes = itemView.findViewById(R.id.imgHerrajes);
            imgVerticales = itemView.findViewById(R.id.imgVerticales);
            colorStateIndicator = itemView.findViewById(R.id.colorStateIndicator);
            imgDevolucion  = itemView.findViewById(R.id.imgDevolucion);

            // Only views the layout contains get this holder as click listener, and onClick tells
            // them apart by view id.
            if(imgCheckIndicator!=null)
                imgCheckIndicator.setOnClickListener(this);

            if(imgPrintIndicator!=null)
                imgPrintIndicator.setOnClickListener(this);

            if(imgBarcodeIndicator!=null)
                imgBarcodeIndicator.setOnClickListener(this);

            if(imgTruckIndicator!=null)
                imgTruckIndicator.setOnClickListener(this);

            if(imgPhotoIndicatorBig!=null)
                imgPhotoIndicatorBig.setOnClickListener(this);

            if(imgCardIndicator!=null)
                imgCardIndicator.setOnClickListener(this);

            if(imgDocumentIndicator!=null)
                imgDocumentIndicator.setOnClickListener(this);

            if(infoOrder!=null)
                infoOrder.setOnClickListener(this);

            if(txtPedidoNro!=null)
                txtPedidoNro.setOnClickListener(this);

            if(colorStateIndicator!=null)
                colorStateIndicator.setOnClickListener(this);

            if(imgNotesIndicatorBig!=null)
                imgNotesIndicatorBig.setOnClickListener(this);

            // Not null-checked, so every layout used with this adapter must contain rippleOrder.
            ripple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so the order taken is the one at that position
            // in the current mOrderList.
            final int position = getLayoutPosition();
            mSelectedOrder = OrderAdapter.this.getItem(position);

            // The photo, payment, document and notes icons open the matching detail section.
            // Check, print, barcode, truck, info, order number, state colour and the ripple go to
            // the callback.
            switch (view.getId()) {
                case R.id.imgPhotoIndicatorBig:
                    goToPhotos();
                    break;
                case R.id.imgCardIndicator:
                    goToPayments();
                    break;
                case R.id.imgDocumentIndicator:
                    goToDocuments();
                    break;
                case R.id.imgNotesIndicatorBig:
                    goToNotes();
                    break;
                default:
                    onEvent (view);
            }
        }
    }

    /**
     * Does nothing unless the host is PedidosActivity, and then calls exactly one of showNoOrders
     * or showOrders. A null list counts as empty.
     */
    private void checkEmptyList()
    {
        if(mOrderList == null || mOrderList.size() == 0)
        {
            if(isOrder)
                ((PedidosActivity) mContext).showNoOrders();
        }

        if(mOrderList != null && mOrderList.size() > 0)
        {
            if(isOrder)
                ((PedidosActivity) mContext).showOrders();
        }
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        // Reads from mOrderList, so positions refer to the filtered list, not to the source.
        final Pedido item = mOrderList.get(position);
        final OrderViewHolder vh = holder;
        if (item != null && holder != null) {
            vh.txtClienteNombre.setText(StringHelper.getValue(item.getRazon_social()));

            // A client flagged 1 as uncollectable gets a red name, and its status icons are
            // disabled. Disabled icons don't fire clicks, so they can't open sections or reach the
            // callback.
            if (item.getCliente_incobrable() == 1) {
                vh.txtClienteNombre.setTextColor(Color.RED);
                if (vh.imgCheckIndicator != null)
                    vh.imgCheckIndicator.setEnabled(false);
                if (vh.imgPrintIndicator != null)
                    vh.imgPrintIndicator.setEnabled(false);
                if (vh.imgBarcodeIndicator != null)
                    vh.imgBarcodeIndicator.setEnabled(false);
                if (vh.imgTruckIndicator != null)
                    vh.imgTruckIndicator.setEnabled(false);
                if (vh.imgCardIndicator != null)
                    vh.imgCardIndicator.setEnabled(false);
                if (vh.imgDocumentIndicator != null)
                    vh.imgDocumentIndicator.setEnabled(false);
            }

            vh.txtVendedorNombre.setText(item.getVendedor_nombre());

            String deliveryType = item.getDeliveryType(mContext);
            vh.txtTipoEntrega.setText(deliveryType);

            vh.txtPedidoNro.setText(item.getId() + "");

            // A card with txtFecha shows the order date. Otherwise the confirmed date goes to
            // txtFechaConfirmado, but the block below writes that view again from the dollar date
            // or "N/C".
            if (vh.txtFecha != null)
                vh.txtFecha.setText(StringHelper.shortDate(item.getFecha()));
            else if (vh.txtFechaConfirmado != null)
                vh.txtFechaConfirmado.setText(StringHelper.shortDate(item.getFecha_confirmado()));

            if (vh.txtDiasConfirmado != null) {

                vh.txtDiasConfirmado.setText(item.getDias_confirmado() + " D\u00eda(s)");
                if (!StringHelper.isEmpty(item.getDias_confirmado_color())) {
                    vh.txtDiasConfirmado.setTextColor(Color.parseColor(StringHelper.toHexa6(item.getDias_confirmado_color())));
                }
            }

            if (vh.txtFechaConfirmado != null) {
                if (!StringHelper.isEmpty(item.getFecha_dolar()))
                    vh.txtFechaConfirmado.setText(StringHelper.shortDate(item.getFecha_dolar()));
                else
                    vh.txtFechaConfirmado.setText("N/C");
            }

            if (vh.colorStateIndicator != null) {
                if(!StringHelper.isEmpty(item.getDeuda_semaforo())) {
                    ResourcesHelper.changeDrawableColor(vh.colorStateIndicator, R.drawable.product_state,  item.getDeuda_semaforo());
                }
            }

            // The all-zero date "0000-00-00" is shown as "N/E". Other values are shortened. An
            // empty delivery date leaves the text as the layout has it.
            if (!StringHelper.isEmpty(item.getFecha_entregado()) && vh.txtFechaEntregado != null) {

                if(item.getFecha_entregado().compareTo("0000-00-00")==0) {
                    vh.txtFechaEntregado.setText("N/E");
                } else {
                    vh.txtFechaEntregado.setText(StringHelper.shortDate(item.getFecha_entregado()));
                }
            }

            // A negative USD total or a failed order turns the name, number, total and currency
            // red. A failed order also reddens its delivery type and hides the state colour. Any
            // exception here, such as a total that doesn't parse, skips the remaining colour steps
            // and binding continues.
            try {
                if (Double.valueOf(item.getTotal_usd()) < 0 || item.isFailure()) {
                    vh.txtClienteNombre.setTextColor(mContext.getResources().getColor(R.color.red));
                    vh.txtPedidoNro.setTextColor(mContext.getResources().getColor(R.color.red));
                    vh.txtTotal.setTextColor(mContext.getResources().getColor(R.color.red));
                    vh.txtMoneda.setTextColor(mContext.getResources().getColor(R.color.red));
                }

                if (item.isFailure()) {
                    vh.txtTipoEntrega.setTextColor(mContext.getResources().getColor(R.color.red));
                    vh.colorStateIndicator.setVisibility(View.GONE);
                }
            }  catch (Exception e) { }

            // At most one category icon is shown, chosen in this order: return, samples,
            // verticals, hardware, fabrics. Only the return flag tolerates null. The other getters
            // must return non-null text because compareTo is called on them.
            if("1".equals(item.getDevolucion())) {
                vh.imgDevolucion.setVisibility(View.VISIBLE);
            } else if(item.getMuestras().compareTo("1")==0) {
                vh.imgMuestras.setVisibility(View.VISIBLE);
            } else if(item.getVerticales().compareTo("1")==0) {
                vh.imgVerticales.setVisibility(View.VISIBLE);
            } else if(item.getHerrajes().compareTo("1")==0) {
                vh.imgHerrajes.setVisibility(View.VISIBLE);
            } else if(item.getTelas().compareTo("1")==0) {
                vh.imgTelas.setVisibility(View.VISIBLE);
            }
        }
        // The total is formatted through StringHelper.applyAmountUsdFormat on every bind. In
        // landscape the total's text size is then set with a length-based helper.
        vh.txtTotal.setText(StringHelper.applyAmountUsdFormat(item.getTotal_usd()));

        if(ResourcesHelper.isLandscape(mContext)) {
           StringHelper.textSizeByLengthString(vh.txtTotal, 12, 12);
        }

        // Swipe edges and the confirm and reject listeners are wired only when the host isn't
        // PedidosActivity and the holder has a swipe layout. Each listener captures the bind-time
        // position.
        if (!isOrder && holder.swipeLayout != null) {
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewWithTag("bottomReject"));
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewWithTag("bottomConfirm"));
            holder.buttonConfirm.setOnClickListener(confirmDelivery(position, vh));
            holder.buttonReject.setOnClickListener(rejectDelivery(position, vh));
            holder.ivConfirm.setOnClickListener(confirmDelivery(position, vh));
            holder.ivReject.setOnClickListener(rejectDelivery(position, vh));
        }

        // Must be set before setIconIndicators, which reads the photo count from this field rather
        // than from the order.
        mFotosPedido = item.getEntrega_fotos();
        setIconIndicators(item, vh);
    }

    /**
     * Status flags equal to 1 switch an icon to its white, filled form. Confirmed, delivered and
     * invoiced are shown only on the orders screen. Photos and notes have explicit on and off
     * states, while the other icons are only ever switched on.
     */
    private void setIconIndicators(Pedido item, OrderViewHolder holder) {

        if(isOrder) {

            if (item.getConfirmado() == 1) {
                if(holder.imgCheckIndicator != null)
                    ResourcesHelper.changeImage(holder.imgCheckIndicator, R.drawable.ic_check_indicator_white, mContext.getResources().getDrawable(R.drawable.check_indicator_background), mContext);
            }

            if (item.getEntregado() == 1) {
                ResourcesHelper.changeImage(holder.imgTruckIndicator, R.drawable.ic_truck_indicator_white, mContext.getResources().getDrawable(R.drawable.truck_indicator_background), mContext);
            }

            if (item.getFacturado() == 1) {
                ResourcesHelper.changeImage(holder.imgDocumentIndicator, R.drawable.ic_document_indicator_white, mContext.getResources().getDrawable(R.drawable.document_indicator_background), mContext);
            }
        }

        if (holder.imgPhotoIndicatorBig != null) {
            boolean havePhotos = mFotosPedido > 0;
            if (havePhotos) {
                ResourcesHelper.changeImage(holder.imgPhotoIndicatorBig, R.drawable.ic_camera_white_big, mContext.getResources().getDrawable(R.drawable.camera_indicator_background), mContext);
            }else {
                ResourcesHelper.changeImage(holder.imgPhotoIndicatorBig, R.drawable.ic_camera_big, mContext.getResources().getDrawable(R.drawable.white_background), mContext);
            }
        }

        // The barcode and print icons use the truck background.
        if (item.getArmado() == 1) {
            ResourcesHelper.changeImage(holder.imgBarcodeIndicator,
                    R.drawable.ic_barcode_indicator_white, mContext.getResources().getDrawable(R.drawable.truck_indicator_background), mContext);

        }

        if (item.getImpreso()  == 1) {
            ResourcesHelper.changeImage(holder.imgPrintIndicator,
                    R.drawable.ic_print_indicator_white, mContext.getResources().getDrawable(R.drawable.truck_indicator_background), mContext);

        }

        if (item.getPagado()  == 1) {
            ResourcesHelper.changeImage(holder.imgCardIndicator,
                    R.drawable.ic_card_indicator_white, mContext.getResources().getDrawable(R.drawable.card_indicator_background), mContext);
        }

        // Runs after the payment check, so a verified order shows the card icon on the check
        // background, whether or not it is also paid.
        if (item.getVerificado() == 1) {
            ResourcesHelper.changeImage(holder.imgCardIndicator,
                    R.drawable.ic_card_indicator_white, mContext.getResources().getDrawable(R.drawable.check_indicator_background), mContext);
        }

        if (holder.imgNotesIndicatorBig != null) {

            // The notes count is numeric text parsed with Integer.valueOf, so non-numeric text
            // throws. A null or zero count shows the plain notes icon.
            if(item.getNotas_total()!=null && Integer.valueOf(item.getNotas_total()) > 0) {
                ResourcesHelper.changeImage(holder.imgNotesIndicatorBig, R.drawable.ic_notes_indicator_white, mContext.getResources().getDrawable(R.drawable.camera_indicator_background), mContext);
            } else {
                ResourcesHelper.changeImage(holder.imgNotesIndicatorBig, R.drawable.ic_notes_indicator_big, mContext.getResources().getDrawable(R.drawable.white_background), mContext);
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * On tap, it closes every open swipe item through the swipe library's item manager and then
     * limits this card to right swipes. The right edge's drag view becomes the bottomReject child.
     */
    private View.OnClickListener confirmDelivery(final int position, final OrderViewHolder viewHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemManger.closeAllItems();

                // Uses the position captured at bind time, which can point at a different order or
                // past the end if the list changed in between.
                final Pedido item = mOrderList.get(position);

                if (item != null) {
                    viewHolder.swipeLayout.setLeftSwipeEnabled(false);
                    viewHolder.swipeLayout.setRightSwipeEnabled(true);
                    viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewWithTag("bottomReject"));
                }
            }
        };
    }

    /**
     * The mirror of confirmDelivery. It allows only left swipes and sets the right edge's drag
     * view to the bottomConfirm child.
     */
    private View.OnClickListener rejectDelivery(final int position, final OrderViewHolder viewHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemManger.closeAllItems();

                final Pedido item = mOrderList.get(position);

                if (item != null) {
                    viewHolder.swipeLayout.setLeftSwipeEnabled(true);
                    viewHolder.swipeLayout.setRightSwipeEnabled(false);
                    viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewWithTag("bottomConfirm"));
                }
            }
        };
    }

    /**
     * Replaces all three lists with separate copies, so later removals and filters don't touch the
     * caller's list. It doesn't call checkEmptyList or update the host's item count.
     */
    public void update(List<Pedido> pedidos) {
        this.mOrderList = new ArrayList <Pedido>(pedidos);
        this.mDisplayedValues = new ArrayList <Pedido>(pedidos);
        this.mOriginalValues = new ArrayList <Pedido>(pedidos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(mOrderList == null)
            return 0;

        return mOrderList.size();
    }

    public void removeElement(int position) {
        this.mOrderList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Indexes the bound list, so callers must use positions from the currently displayed data.
     */
    public Pedido getItem(int position) {
        return this.mOrderList.get(position);
    }

    /**
     * Every position gets its own view type, so RecyclerView never hands one position's holder to
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
