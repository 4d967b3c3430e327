/*
 * Shows StockGeneral rows in a RecyclerView, using the same item_stock layout as StockAdapter but
 * with no filtering or sorting. onBindViewHolder reads mStockList by position and rewrites each
 * item's unit. It then fills the code, title, stock, reserved and available fields, shortening
 * string quantities above 1000 through StringHelper.formatAmount. A tap on a row's ripple stores
 * that item and passes it, with the view, to mCallBack, which must be set before the first tap.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.StockGeneral;

import java.util.List;

public class StockGeneralAdapter extends RecyclerSwipeAdapter<StockGeneralAdapter.ClientViewHolder> {
    /**
     * Called by onEvent without a null check, so it must be assigned before any click.
     */
    public IStockGeneralCallBack mCallBack;

    private List<StockGeneral> mStockList;
    private StockGeneral mSelectedStock;
    private Activity mContext;


    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedStock, v);
    }

    /**
     * Keeps the caller's list itself, so outside changes to it appear after a notify.
     */
    public StockGeneralAdapter(List<StockGeneral> items, Activity ctx) {
        this.mStockList = items;
        this.mContext = ctx;
    }

    //region ON CREATE VIEW HOLDER
    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock, parent, false);
        return createViewHolder(v);
    }


    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        // Not recyclable, and each position has its own view type, so the bind code never resets
        // visibility or colors it changed.
        ovh.setIsRecyclable(false);
        return ovh;
    }
    //endregion


    //region ON BIND VIEW HOLDER
    @Override
    public void onBindViewHolder(final ClientViewHolder holder, int position) {

        StockGeneral item = mStockList.get(position);

        if (item != null && holder != null) {
            holder.txtCodigo.setText(item.getCodigo_producto());
            holder.txtProducto.setText(item.getTitulo());

            //Normalizar medida
            if (!StringHelper.isEmpty(item.getMedida()) && item.getMedida().trim().toUpperCase().compareTo("UNIDADES") == 0) {
                // Unlike StockAdapter, this writes to the StockGeneral object itself, so
                // getItems() callers see the converted unit.
                item.setMedida("un.");
            }

            // Runs on every bind, so a rebind standardizes the value stored by the previous bind;
            // the text views apply standardizedMeasure once more.
            item.setMedida(ResourcesHelper.standardizedMeasure(item.getMedida()));

            // With an empty stock, txtStock keeps its inflated text.
            if (!StringHelper.isEmpty(item.getStock())) {
                //Formatear cantidades para mejor visualización
                String strStock = String.valueOf(item.getStock());
                // A non-numeric stock is shown as it is.
                try {
                    // Values above 1000 become StringHelper.formatAmount's output cut at the first
                    // comma.
                    if (Double.parseDouble(item.getStock()) > 1000d) {
                        strStock = StringHelper.formatAmount(strStock).split(",")[0];
                    }
                } catch (NumberFormatException e) {
                    //Si no se puede convertir a número, se muestra tal cual
                }

                holder.txtStock.setText(strStock);
                holder.txtMedida.setText(ResourcesHelper.standardizedMeasure(item.getMedida()));
            }

            try {
                // Zero passes here, so a reserved value of "0" is still shown. The stock value is
                // parsed when present, and failures go to the catch.
                if (!StringHelper.isEmpty(item.getStock_reservado()) && (StringHelper.isEmpty(item.getStock()) || Double.valueOf(item.getStock().trim()) >= 0) && Double.valueOf(item.getStock_reservado()) >= 0) {
                    String strStockReservado = String.valueOf(item.getStock_reservado());

                    // Uses the same above-1000 shortening as the stock value.
                    if (Double.valueOf(item.getStock_reservado()) > 1000) {
                        strStockReservado = StringHelper.formatAmount(strStockReservado).split(",")[0];
                    }

                    holder.txtStockReservado.setText(strStockReservado);
                    holder.txtMedidaReservado.setText(ResourcesHelper.standardizedMeasure(item.getMedida()));

                    if(!StringHelper.isEmpty(item.getStock_reservado_color())){
                        // A color string that Color.parseColor rejects lands in the catch after
                        // the text has already been set.
                        holder.txtStockReservado.setTextColor(Color.parseColor(item.getStock_reservado_color()));
                    }
                } else {
                    // Reached when the reserved value is empty or negative, or when stock is
                    // negative; for example, stock "-3" with reserved "2" hides both views.
                    holder.txtMedidaReservado.setVisibility(View.GONE);
                    holder.txtStockReservado.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                //Si no se puede convertir a número, se ignoran las reservas
            }

            // With an empty available value, these views keep their inflated text and stay
            // visible.
            if (!StringHelper.isEmpty(item.getStock_disponible())) {

                String strStockDisponible = String.valueOf(item.getStock_disponible());
                // A non-numeric stock_disponible is shown as it is.
                try {
                    if (Double.parseDouble(item.getStock_disponible()) > 1000) {
                        strStockDisponible = StringHelper.formatAmount(strStockDisponible).split(",")[0];
                    }
                } catch (NumberFormatException e) {
                    //Si no se puede convertir a número, se muestra tal cual
                }

                holder.txtStockDisponible.setText(strStockDisponible);
                holder.txtMedidaDisponible.setText(ResourcesHelper.standardizedMeasure(item.getMedida()));

                if(!StringHelper.isEmpty(item.getStock_disponible_color())){
                    // Here the color applies to both the number and its unit, and this call is not
                    // inside a try.
                    holder.txtStockDisponible.setTextColor(Color.parseColor(item.getStock_disponible_color()));
                    holder.txtMedidaDisponible.setTextColor(Color.parseColor(item.getStock_disponible_color()));
                }

            }

        }
    }
    //endregion

    //region HELPERS
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        // A null list reports no rows.
        if (mStockList == null) return 0;
        return mStockList.size();
    }


    public List<StockGeneral> getItems() {
        return this.mStockList;
    }


    public StockGeneral getItem(int position) {
        // No bounds check; positions must come from the current mStockList.
        return mStockList.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        // A distinct type for each position keeps holders from being reused between rows.
        return position;
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        return -1;
    }
    //endregion


    //region CLIENT VIEW HOLDER
    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardStock;
        SwipeLayout swipeLayout;
        MaterialRippleLayout ripple;
        TextView txtCodigo;
        TextView txtProducto;
        TextView txtStock;
        TextView txtMedida;

        TextView txtStockReservado;
        TextView txtStockDisponible;
        TextView txtMedidaReservado;
        TextView txtMedidaDisponible;

        /**
         * Only the ripple listens for clicks here; unlike StockAdapter, txtCodigo does not.
         */
        ClientViewHolder(View itemView) {
            super(itemView);
            cardStock = itemView.findViewById(R.id.cardStock);

            txtCodigo = itemView.findViewById(R.id.txtCodigo);
            txtProducto = itemView.findViewById(R.id.txtProducto);
            txtStock = itemView.findViewById(R.id.txtStock);
            ripple = itemView.findViewById(R.id.rippleStock);
            txtMedida = itemView.findViewById(R.id.txtMedida);
            txtStockReservado = itemView.findViewById(R.id.txtStockReservado);
            txtStockDisponible= itemView.findViewById(R.id.txtStockDisponible);
            txtMedidaReservado = itemView.findViewById(R.id.txtMedidaReservado);
            txtMedidaDisponible = itemView.findViewById(R.id.txtMedidaDisponible);

            ripple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int viewID = view.getId();
            // The layout position indexes mStockList to pick the tapped item.
            int position = getLayoutPosition();
            mSelectedStock = getItem(position);
            onEvent(view);
        }
    }
    //endregion


    //region CALLBACK INTERFACE
    public interface IStockGeneralCallBack {
        /**
         * Receives the tapped item and the ripple view that was clicked.
         */
        void callbackCall(StockGeneral item, View view);
    }
}
//endregion
