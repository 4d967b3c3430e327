/*
 * Shows a list of stock movements as cards in a RecyclerView, built on the swipe library's adapter
 * base. onBindViewHolder formats each movement's date, type, quantity, running stock, client,
 * order number and description, and it colors or relabels rows by movement type. A click on a
 * row's ripple layout stores that row's movement in mSelectedStockMovimiento, and onEvent then
 * passes it with the clicked view to mCallBack. Callers set mCallBack through its public field
 * before any click. The Activity passed in must be a StockMovimientoActivity, because some rows
 * ask it for a user's full name.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.norlezo.reportes.R;
import com.norlezo.reportes.activities.StockMovimientoActivity;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.StockMovimiento;

import java.util.List;

public class StockMovimientoAdapter extends RecyclerSwipeAdapter<StockMovimientoAdapter.ClientViewHolder> {
    private List<StockMovimiento> mStockMovimientoLst;
    public IStockCallBack mCallBack;
    private Activity mContext;

    /**
     * Reads mSelectedStockMovimiento, so the click handler assigns that field before calling here;
     * mCallBack must already be set.
     */
    void onEvent(View view) {
        mCallBack.callbackCall(mSelectedStockMovimiento, view);
    }

    private StockMovimiento mSelectedStockMovimiento;


    public StockMovimientoAdapter(List<StockMovimiento> stockMovimientoLst, Activity ctx) {
        mStockMovimientoLst = stockMovimientoLst;
        mContext = ctx;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stock_movimiento, parent, false);
        return createViewHolder(v);
    }

    /**
     * Holders are marked non-recyclable, so none is reused for another row. This matters because
     * onBindViewHolder sets the stock color and the description visibility only in some cases and
     * never resets them.
     */
    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        StockMovimiento itemDetalle = mStockMovimientoLst.get(position);

        ClientViewHolder vItemHolder = holder;
        if (itemDetalle != null && vItemHolder != null) {

            // Keeps only the text before the first run of whitespace, so a date followed by a time
            // shows just the date part.
            vItemHolder.txtFecha.setText(itemDetalle.getFecha().split("\\s+")[0]);
            vItemHolder.txtMovimiento.setText(itemDetalle.getTipo_movimiento());
            String mStockValue = itemDetalle.getStock();

            // "Alta" and "Entrega" are matched case-sensitively after trim. For other types only a
            // trailing ".00" is cut off, so "5.00" shows "5" and "5.50" stays as it is.
            if(itemDetalle.getTipo_movimiento().trim().compareTo("Alta") !=0 && itemDetalle.getTipo_movimiento().trim().compareTo("Entrega") !=0 ){
                if (mStockValue.endsWith(".00")){
                    mStockValue = mStockValue.substring(0, mStockValue.length() - 3);
                }
            }else{
                // For Alta and Entrega, minus signs are removed and everything from the first "."
                // on is dropped, so "-12.50" shows as "12".
                mStockValue = mStockValue.replace("-","").split("\\.")[0];
            }


            // The quantity and the standardized unit of measure are joined by one space.
            vItemHolder.txtStock.setText(mStockValue + " " + ResourcesHelper.standardizedMeasure(itemDetalle.getMedida()));

            // The running stock line is written only when getNuevo is not empty, and it shows the
            // integer part, so "40.00" becomes "Stock: 40".
            if (!StringHelper.isEmpty(itemDetalle.getNuevo())) {
                vItemHolder.txtStockTotal.setText("Stock: " + itemDetalle.getNuevo().split("\\.")[0]);
            }
            vItemHolder.txtCliente.setText(itemDetalle.getCliente());
            vItemHolder.txtPedidoNro.setText(itemDetalle.getPedido_id());

            // The description view is made visible only when there is text to show.
            if (!StringHelper.isEmpty(itemDetalle.getPedidoDescripcion())) {
                vItemHolder.txtDescrip.setText(itemDetalle.getPedidoDescripcion());
                vItemHolder.txtDescrip.setVisibility(View.VISIBLE);
            }

            // These two color checks are case-sensitive after trimming, unlike the check below,
            // which upper-cases the type first.
            if (itemDetalle.getTipo_movimiento().trim().compareTo("Alta") == 0) {
                vItemHolder.txtStock.setTextColor(mContext.getResources().getColor(R.color.apiGreen));
            }
            if (itemDetalle.getTipo_movimiento().trim().compareTo("Entrega") == 0) {
                vItemHolder.txtStock.setTextColor(mContext.getResources().getColor(R.color.state_reject));
            }

            // For Alta, Verificado and Ajuste rows that have a user, the client text set above is
            // replaced by that user's full name. This casts mContext, so the adapter must be built
            // with a StockMovimientoActivity.
            if ((itemDetalle.getTipo_movimiento().trim().toUpperCase().compareTo("ALTA") == 0
                    || itemDetalle.getTipo_movimiento().trim().toUpperCase().compareTo("VERIFICADO") == 0
                    || itemDetalle.getTipo_movimiento().trim().toUpperCase().compareTo("AJUSTE") == 0) && !StringHelper.isEmpty(itemDetalle.getUsuario())) {
                vItemHolder.txtCliente.setText(((StockMovimientoActivity) mContext).getUsuarioNombreCompleto(itemDetalle.getUsuario()));
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView rather than a failure.
        if (mStockMovimientoLst == null) {
            return 0;
        } else {
            return mStockMovimientoLst.size();
        }
    }

    public StockMovimiento getItem(int position) {
        return mStockMovimientoLst.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return -1;
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtFecha, txtMovimiento, txtStock, txtStockTotal, txtPedidoNro, txtCliente, txtDescrip;
        CardView cardStockMovimiento;
        MaterialRippleLayout ripple;
        SwipeLayout swipeLayout;

        ClientViewHolder(View itemView) {
            super(itemView);
            cardStockMovimiento = itemView.findViewById(R.id.cardStockMovimiento);
            txtFecha = itemView.findViewById(R.id.txtFecha);
            txtMovimiento = itemView.findViewById(R.id.txtMovimiento);
            txtStock = itemView.findViewById(R.id.txtStock);
            txtStockTotal = itemView.findViewById(R.id.txtStockTotal);
            txtPedidoNro = itemView.findViewById(R.id.txtPedidoNro);
            txtCliente = itemView.findViewById(R.id.txtCliente);
            txtDescrip = itemView.findViewById(R.id.txtDescrip);
            ripple = itemView.findViewById(R.id.rippleStockMovimiento);
            ripple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            }
            // Looks up the item at the holder's current layout position and stores it before
            // onEvent, which reads the stored field.
            int position = getLayoutPosition();
            mSelectedStockMovimiento = getItem(position);
            onEvent(view);
        }
    }

    /**
     * Implemented by the screen that receives row clicks, with the chosen movement and the clicked
     * view.
     */
    public interface IStockCallBack {
        void callbackCall(StockMovimiento movimiento, View view);
    }
}
