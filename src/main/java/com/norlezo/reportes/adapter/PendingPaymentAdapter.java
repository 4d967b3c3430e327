package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.norlezo.reportes.R;
import com.norlezo.reportes.activities.BaseActivity;
import com.norlezo.reportes.activities.PedidosActivity;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists orders with a pending payment and supports two independent filters: free text through
 * getFilter, and seller plus delivery type through filter. Both start from mOriginalValues, so
 * applying one discards the result of the other. mOrderList is always the list currently on
 * screen.
 */
public class PendingPaymentAdapter extends RecyclerSwipeAdapter<PendingPaymentAdapter.OrderViewHolder> implements Filterable {
    //Interfaz de click
    public IOrderCallBack mCallBack;
    //Lista de pagos pendientes
    private List<Pedido> mOrderList;
    private Activity mContext;
    //Orden seleccionado
    private Pedido mSelectedOrder;
    /**
     * Working copy that the filters rebuild; mOrderList points to it after filtering.
     */
    private ArrayList<Pedido> mDisplayedValues;
    //Almacena la lista de pedidos completa cuando se arma el adaptador por primera vez
    private ArrayList<Pedido> mOriginalValues;
    private boolean isOrder = false;

    //Evento de Click. Se dispara al seleccionar un pago pendiente para pagar
    void onEvent(View v) {
        //Llamo al metodo callback
        mCallBack.callbackCall(mSelectedOrder, v);
    }

    //region CONSTRUCTOR
    public PendingPaymentAdapter(List<Pedido> items, Activity ctx) {
        this.mOrderList = items;
        mContext = ctx;

        //Lista de pedidos para control de filtros
        mDisplayedValues = new ArrayList<>(items);
        //Almacena lista completa de pedidos para volver a filtros
        mOriginalValues = new ArrayList<>(items);
        // Cached so that checkEmptyList only casts to PedidosActivity when the cast is known to
        // succeed.
        isOrder = mContext instanceof PedidosActivity ? true : false;
    }
    //endregion

    private void refreshShowItemsCount() {
        // Reports the size of the list currently shown, not of the full list, and only to a
        // PedidosActivity.
        if (mOrderList != null) {
            if (mContext instanceof PedidosActivity) {
                ((PedidosActivity) mContext).showTotalItemsInfo(mOrderList.size());
            }
        }
    }

    //region FILTROS
    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {


                // performFiltering always stores an ArrayList of Pedido here, so the unchecked
                // cast holds.
                mDisplayedValues = (ArrayList<Pedido>) results.values;
                mOrderList = mDisplayedValues;

                checkEmptyList();
                refreshShowItemsCount();
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<Pedido> FilteredArrList = new ArrayList<Pedido>();

                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<Pedido>(mDisplayedValues); // saves the original data in mOriginalValues
                }

                //Si no hay texto ingresado, devuelve lista completa de pedidos
                if (constraint == null || constraint.length() == 0) {
                    // set whole list
                    results.count = mOriginalValues.size();
                    // An empty query hands back mOriginalValues itself, not a copy, so mOrderList
                    // then refers to the full list.
                    results.values = mOriginalValues;
                } else {
                    // Matching is a case-insensitive substring test on the client name or on the
                    // order id as text. For example, "12" matches order 1203 and client "Mar12".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String cliente = mOriginalValues.get(i).getCliente();
                        String pedidoNro = String.valueOf(mOriginalValues.get(i).getId());

                        if ((!StringHelper.isEmpty(cliente) && cliente.toLowerCase().contains(constraint.toString()))
                                || (!StringHelper.isEmpty(pedidoNro) && pedidoNro.toLowerCase().contains(constraint.toString()))) {

                            FilteredArrList.add(mOriginalValues.get(i));
                        }
                    }//end for
                    // A single match opens that order's details right away, on the UI thread, so
                    // mContext must be a BaseActivity in that case.
                    if (FilteredArrList.size() == 1) {
                        ((BaseActivity) mContext).runOnUiThread(() -> showDetails(FilteredArrList.get(0)));
                    }

                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }//end else
                return results;
            }
        };//end Filter
    }
    //endregion

    //Devuelve una instancia del OrderViewHolder
    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_payment, parent, false);
        return createViewHolder(v);
    }

    //ViewHolder de cada pedido con pago pendiente
    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //region FIELDS
        SwipeLayout swipeLayout;
        CardView cardOrder;
        CustomTextView txtVendedorNombre;
        CustomTextView txtClienteNombre;
        CustomTextView txtPedidoNro;
        CustomTextView txtFechaPedido;
        CustomTextView txtMonedaPagar;
        CustomTextView txtTotalPagar;
        CustomTextView txtMonedaPedido;
        CustomTextView txtTotalPedido;

        Button buttonConfirm;
        Button buttonReject;
        MaterialRippleLayout ripple;
        //endregion

        //Constructor, inicializa la instancia de la clase con la vista de cada pedido
        OrderViewHolder(View itemView) {
            super(itemView);

            cardOrder = itemView.findViewById(R.id.cardOrder);
            txtVendedorNombre = itemView.findViewById(R.id.txtVendedorNombre);
            txtClienteNombre = itemView.findViewById(R.id.txtClienteNombre);
            txtPedidoNro = itemView.findViewById(R.id.txtPedidoNro);
            txtFechaPedido = itemView.findViewById(R.id.txtFechaPedido);
            txtMonedaPagar = itemView.findViewById(R.id.txtMonedaPagar);
            txtTotalPagar = itemView.findViewById(R.id.txtTotalPagar);
            txtMonedaPedido = itemView.findViewById(R.id.txtMonedaTotalPedido);
            txtTotalPedido = itemView.findViewById(R.id.txtTotalPedido);

            ripple = itemView.findViewById(R.id.rippleOrder);
            ripple.setOnClickListener(this);

            txtClienteNombre.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition indexes mOrderList, so the selection follows whatever filter is
            // applied. mCallBack must be set before the first click, or onEvent fails with a
            // NullPointerException.
            int position = getLayoutPosition();
            mSelectedOrder = getItem(position);
            onEvent(view);
        }
    }

    private OrderViewHolder createViewHolder(View v) {
        OrderViewHolder ovh = new OrderViewHolder(v);
        // Holders are never recycled. Together with one view type per position, each row keeps its
        // own holder.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    //region FILTER
    public void filter(String selectedSeller, String selectedDeliveryType) {
        List<Pedido> allOrders = mOriginalValues;
        //Si ambos vienen en TODOS, pinto la lista de pedidos original
        if ("TODOS".compareTo(selectedSeller) == 0 && "TODOS".compareTo(selectedDeliveryType) == 0) {
            // With no restriction the full list is shown directly, and mDisplayedValues is left as
            // it was.
            mOrderList = allOrders;
            checkEmptyList();
            refreshShowItemsCount();
            this.notifyDataSetChanged();
            return;
        }

        // An order is removed once it fails either criterion. A second remove of the same order
        // finds nothing and changes nothing. Seller and delivery type are compared exactly, case
        // included.
        mDisplayedValues = new ArrayList<>(mOriginalValues);
        for (Pedido pedido : allOrders) {
            if ("TODOS".compareTo(selectedSeller) != 0 &&
                    StringHelper.getValue(pedido.getVendedor_nombre()).compareTo(selectedSeller) != 0) {
                mDisplayedValues.remove(pedido);
            }
            if ("TODOS".compareTo(selectedDeliveryType) != 0 &&
                    pedido.getDeliveryType(mContext).compareTo(selectedDeliveryType) != 0) {
                mDisplayedValues.remove(pedido);
            }
        }
        mOrderList = mDisplayedValues;

        refreshShowItemsCount();
        checkEmptyList();
        this.notifyDataSetChanged();
    }

    private void showDetails(Pedido order) {
        ((BaseActivity) mContext).showDetails(order, null);
    }

    private void checkEmptyList() {
        // Shows either the empty state or the list, and does nothing when the host is not a
        // PedidosActivity.
        if ((mOrderList == null || mOrderList.size() == 0) && isOrder == true) {
            ((PedidosActivity) mContext).showNoOrders();
        }
        if (mOrderList != null && mOrderList.size() > 0 && isOrder == true) {
            ((PedidosActivity) mContext).showOrders();
        }
    }
//endregion

    //Armado del Detalle del Pedido
    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        //Obtengo el pedido por la posicion
        final Pedido item = mOrderList.get(position);

        final OrderViewHolder vh = holder;
        if (item == null || vh == null) {
            return;
        }
        vh.txtPedidoNro.setText("" + String.valueOf(item.getId()));
        vh.txtClienteNombre.setText(StringHelper.getValue(item.getRazon_social()) + " - " + StringHelper.getValue(item.getNombre_corto()));
        // Both amounts are shown in USD; the currency labels below are fixed.
        vh.txtTotalPedido.setText(StringHelper.formatAmount(item.getPrecio_total_usd()));
        vh.txtTotalPagar.setText(StringHelper.formatAmount(item.getPagos_pendiente()));
        vh.txtVendedorNombre.setText(item.getVendedor_nombre());
        vh.txtMonedaPagar.setText("USD ");
        vh.txtMonedaPedido.setText("Total USD ");

        //Fecha del pedido formateada
        String fecha = item.getFecha_pedido();
        if (StringHelper.isEmpty(fecha)) {
            fecha = item.getFecha_pedido();
        }
        String fecha2 = StringHelper.formatDate(fecha);
        vh.txtFechaPedido.setText(fecha2);
    }

    /**
     * Resets the source for both filters, so the next filter run draws from these orders.
     */
    public void update(List<Pedido> pedidos) {
        mDisplayedValues = new ArrayList<>(pedidos);
        mOriginalValues = new ArrayList<>(pedidos);
        this.notifyDataSetChanged();
    }

    //Cantidad de items del Data Set (Lista de pedidos)
    @Override
    public int getItemCount() {
        //Si Lista de pedidos es nula, devuelve 0, si no, cantidad de pedidos
        return mOrderList == null ? 0 : mOrderList.size();
    }

    public Pedido getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView never hands a row a holder made for
        // another position.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // No swipe layout id is supplied for any row.
        return -1;
    }

    //region INTERFAZ DE CALLBACK
    public interface IOrderCallBack {
        //CALLBACK PARA LA LLAMADA DE PAGO
        void callbackCall(Pedido pedido, View v);
    }
    //endregion
}
