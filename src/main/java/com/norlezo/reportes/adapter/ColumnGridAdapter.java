/*
 * Displays a list of IGenericType rows in a RecyclerView, giving each row one of four layouts
 * (code, subtotal, total or separator) chosen from its code and category text. getItemViewType
 * picks the type for a position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder writes the code, or a subtotal label, into txtData. A click on a row stores
 * that row's item in mSelectedSale and then passes it, with the clicked view, to mCallBack.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.activities.VentaProductoAnualRuedasActivity;
import com.norlezo.reportes.interfaces.IGenericType;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class ColumnGridAdapter extends RecyclerView.Adapter<ColumnGridAdapter.ClientViewHolder> {

    public interface ISalesCallBack {
        public void callbackCall(IGenericType mSelectedSale, View v);
    }

    /**
     * Must be assigned by the owner before any row is clicked, because onEvent calls it directly.
     */
    public ISalesCallBack mCallBack;
    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedSale, v);
    }

    /**
     * Elements are cast to IGenericType whenever they are read, so every entry must implement it;
     * a null list gives zero items.
     */
    private List<?> mSalesList;
    private IGenericType mSelectedSale;
    private Activity mContext;

    /**
     * ColumnGridAdapter constructor
     * @param items
     * @param ctx
     */
    public ColumnGridAdapter(List<?> items, Activity ctx) {
        this.mSalesList = items;
        this.mContext = ctx;
    }

    /**
     * Starts from the code row layout and replaces it when viewType is subtotal, total or
     * separator, so GRID_CATEGORY and any other value keep the code layout.
     */
    @Override
    public ColumnGridAdapter.ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_venta_categoria_codigo, parent, false);
        //Subtotal
        if (viewType == Constantes.GRID_SUBTOTAL) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_venta_categoria_subtotal, parent, false);
        }
        //Total
        if (viewType == Constantes.GRID_TOTAL_GENERAL) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_venta_categoria_total, parent, false);
        }
        //Seccion
        if (viewType == Constantes.GRID_SEPARADOR) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_venta_categoria_separador, parent, false);
        }

        return createViewHolder(v);
    }

    private ColumnGridAdapter.ClientViewHolder createViewHolder(final View v) {
        ColumnGridAdapter.ClientViewHolder ovh = new ColumnGridAdapter.ClientViewHolder(v);
        // Each holder is marked non-recyclable, so a row's view is never reused for another
        // position.
        ovh.setIsRecyclable(false);

        return ovh;
    }

    private IGenericType getGenericByPosition(int position) {
        return (IGenericType) mSalesList.get(position);
    }

    /**
     *  Bind items holders with data.
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ColumnGridAdapter.ClientViewHolder holder, final int position) {
        IGenericType itemDetalle = (IGenericType) mSalesList.get(position);
        final ColumnGridAdapter.ClientViewHolder vh = holder;

        if (itemDetalle != null) {
            // The null check lets layouts without a txtData view bind without effect, and a null
            // code leaves the inflated text as it is.
            if (vh.txtData != null)
            if (itemDetalle.getGenericCode() != null) {
                // Only a lowercase "total " turns the text into the subtotal string: "total A"
                // shows that resource, while an exact "TOTAL" is shown as is.
                vh.txtData.setText(itemDetalle.getGenericCode().contains("total ")?
                        mContext.getResources().getText(R.string.subtotal): itemDetalle.getGenericCode());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mSalesList == null) {
            return 0;
        }
        return mSalesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        String code = getGenericByPosition(position).getGenericCode();

        //Total producto anual
        if (mContext instanceof VentaProductoAnualRuedasActivity) {
            if (code == null)
                return Constantes.GRID_TOTAL_GENERAL;

            if (code.contains("TOTAL") || code.contains("Total"))
                return Constantes.GRID_SUBTOTAL;

            return Constantes.GRID_CATEGORY;
        }

        // A row starts a separator when it is first or its category differs from the previous one,
        // ignoring case, unless it contains "Total General"; with categories A, A, B the row at
        // position 2 is a separator.
        if (position == 0 ||
                (getGenericByPosition(position).getGenericCategory().
                        compareToIgnoreCase(getGenericByPosition(position -1).getGenericCategory()) != 0
                && !getGenericByPosition(position).getGenericCategory().contains("Total General"))) {
            return Constantes.GRID_SEPARADOR;
        } else {
                // Inside a group, a code equal to "TOTAL" in any case is the grand total, and one
                // containing "TOTAL " or "total " is a subtotal.
                if (code != null && code.compareToIgnoreCase("TOTAL") == 0)
                    return Constantes.GRID_TOTAL_GENERAL;
                if (code != null && (code.contains("TOTAL ") ||
                        code.contains("total ")))
                    return Constantes.GRID_SUBTOTAL;
        }

        return Constantes.GRID_CATEGORY;
    }

    public IGenericType getItem (int position){
        return getGenericByPosition(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        CustomTextView txtData;
        MaterialRippleLayout ripple;
        RelativeLayout cardSales;

        /**
         * ClientViewHolder constructor.
         * @param itemView
         */
        ClientViewHolder(View itemView) {
            super(itemView);

            txtData = itemView.findViewById(R.id.txtData);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            view.getId();
            int position = getLayoutPosition();
            // The item at the clicked layout position is stored first so that onEvent hands it to
            // the callback.
            mSelectedSale = getItem(position);
            onEvent(view);
        }
    }
}
