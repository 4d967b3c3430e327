package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.PagoPendiente;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

/**
 * Lists pending payments grouped by client. It keeps the list passed in as given, with no copy and
 * no filtering.
 */
public class PendingPaymentClientAdapter extends RecyclerSwipeAdapter<PendingPaymentClientAdapter.OrderViewHolder> {
    //Interfaz de click
    public IPaymentCallBack mCallBack;
    //Lista de pagos pendientes
    private List<PagoPendiente> mOrderList;
    private Activity mContext;
    //Orden seleccionado
    private PagoPendiente mSelectedPayment;

    //Evento de Click. Se dispara al seleccionar un pago pendiente para pagar
    void onEvent(View v) {
        //Llamo al metodo callback
        mCallBack.callbackCall(mSelectedPayment, v);
    }

    //region CONSTRUCTOR
    public PendingPaymentClientAdapter(List<PagoPendiente> items, Activity ctx) {
        this.mOrderList = items;
        mContext = ctx;
    }
    //endregion

    //Devuelve una instancia del OrderViewHolder
    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_payment_client, parent, false);
        return createViewHolder(v);
    }

    //ViewHolder de cada pago pendiente por cliente
    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //region FIELDS
        SwipeLayout swipeLayout;
        CardView cardOrder;
        CustomTextView txtClienteNombre;
        CustomTextView txtTotalPagar;
        CustomTextView txtTotalPedidos;
        MaterialRippleLayout ripple;
        //endregion

        //Constructor, inicializa la instancia de la clase con la vista de cada pedido
        OrderViewHolder(View itemView) {
            super(itemView);

            cardOrder = itemView.findViewById(R.id.cardOrder);
            txtClienteNombre = itemView.findViewById(R.id.txtClienteNombre);
            txtTotalPagar = itemView.findViewById(R.id.txtTotalPagar);
            txtTotalPedidos = itemView.findViewById(R.id.txtTotalPedidos);

            ripple = itemView.findViewById(R.id.rippleOrder);
            ripple.setOnClickListener(this);

            txtClienteNombre.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition indexes mOrderList directly. mCallBack must be set before the
            // first click, or onEvent fails with a NullPointerException.
            int position = getLayoutPosition();
            mSelectedPayment = getItem(position);
            onEvent(view);
        }
    }

    private OrderViewHolder createViewHolder(View v) {
        OrderViewHolder ovh = new OrderViewHolder(v);
        // Holders are never recycled, so each row keeps the views created for it.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    //Armado del Detalle del Pedido
    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        //Obtengo el pedido por la posicion
        final PagoPendiente item = mOrderList.get(position);

        final OrderViewHolder vh = holder;
        if (item == null || vh == null) {
            return;
        }
        vh.txtClienteNombre.setText(StringHelper.getValue(item.getRazon_social()) + " - " + StringHelper.getValue(item.getCliente()));
        // The total is always prefixed with "USD ".
        vh.txtTotalPagar.setText("USD " + StringHelper.formatAmount(item.getTotal()));
        // Phones show only the count in brackets, such as "(3)"; tablets show "3 pedido(s)".
        vh.txtTotalPedidos.setText(!ResourcesHelper.isTablet(mContext) ? "(" + item.getPedidos() + ")" : item.getPedidos() + " pedido(s)");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    //Cantidad de items del Data Set (Lista de pedidos)
    @Override
    public int getItemCount() {
        //Si Lista de pedidos es nula, devuelve 0, si no, cantidad de pedidos
        return mOrderList == null ? 0 : mOrderList.size();
    }

    public PagoPendiente getItem(int position) {
        return mOrderList.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps RecyclerView from sharing holders between rows.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // No swipe layout id is supplied for any row.
        return -1;
    }

    //region INTERFAZ DE CALLBACK
    public interface IPaymentCallBack {
        //CALLBACK PARA LA LLAMADA DE PAGO
        void callbackCall(PagoPendiente pagoPendiente, View v);
    }
    //endregion
}
