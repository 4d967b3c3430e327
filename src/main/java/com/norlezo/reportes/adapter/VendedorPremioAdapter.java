/*
 * Shows each seller's salary, commission and total for a prize period, and picks one of three
 * layouts for each row: a totals row, an empty row or a normal row. onCreateViewHolder relies on
 * getItemViewType returning the position, because it uses the view type as an index into the list
 * to choose the layout. Amounts are shown with a small "$" through Html.fromHtml. A click on a
 * row's card stores that row, and onEvent passes it with the view to mCallBack, which must be
 * assigned first.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.VendedorPremioDetalle;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class VendedorPremioAdapter extends RecyclerView.Adapter<VendedorPremioAdapter.ClientViewHolder> {
    private List<VendedorPremioDetalle> mSalesList;
    public ISalesCallBack mCallBack;
    private Activity mContext;

    void onEvent(View view) {
        mCallBack.callbackCall(mSelectedSale, view);
    }

    private VendedorPremioDetalle mSelectedSale;


    public VendedorPremioAdapter(List<VendedorPremioDetalle> salesList, Activity ctx) {
        mSalesList = salesList;
        mContext = ctx;
    }

    /**
     * A row counts as empty only when all three amounts equal "0", or all three equal "0.00". The
     * match is on exact strings, so a row with salary "0" and commission "0.00" is not empty.
     */
    private boolean isEmpty(VendedorPremioDetalle detalle) {
        return (detalle.getSueldo().compareTo("0") == 0 && detalle.getComision().compareTo("0") == 0 && detalle.getTotal().compareTo("0") == 0)
                || (detalle.getSueldo().compareTo("0.00") == 0 && detalle.getComision().compareTo("0.00") == 0 && detalle.getTotal().compareTo("0.00") == 0);
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        // A row with no seller gets the totals layout. Other rows get the empty layout when
        // isEmpty holds, or the normal layout otherwise.
        if (mSalesList.get(viewType).getVendedor() == null) {
            v = inflater.inflate(R.layout.item_vendedor_premios_total, parent, false);
        }else{
            v = isEmpty(mSalesList.get(viewType)) ? inflater.inflate(R.layout.item_vendedor_premios_vacio, parent, false)
                    : inflater.inflate(R.layout.item_vendedor_premios, parent, false);
        }
        return createViewHolder(v);
    }

    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        // Non-recyclable holders keep the layout chosen for each position tied to that row.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        VendedorPremioDetalle itemDetalle = mSalesList.get(position);

        ClientViewHolder vItemHolder = holder;
        // Empty rows are left as inflated, with no amounts written.
        if (!isEmpty(itemDetalle)) {

            vItemHolder.txtSueldo.setText(Html.fromHtml("<small><small>$</small></small>" + StringHelper.formatAmountWithOutDecimals(itemDetalle.getSueldo())));
            vItemHolder.txtComision.setText(Html.fromHtml("<small><small>$</small></small>" + StringHelper.formatAmountWithOutDecimals(itemDetalle.getComision())));
            // The total is written only when it is present, so a null total leaves the view's
            // inflated text.
            if (itemDetalle.getTotal()!=null) {
                vItemHolder.txtTotal.setText(Html.fromHtml("<small><small>$</small></small>" + StringHelper.formatAmountWithOutDecimals(itemDetalle.getTotal())));
            }
        }

    }

    @Override
    public int getItemCount() {
        if (mSalesList == null) {
            return 0;
        } else {
            return mSalesList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public VendedorPremioDetalle getItem(int position) {
        return mSalesList.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView txtSueldo, txtComision, txtTotal;
        RelativeLayout cardSales;
        MaterialRippleLayout ripple;

        ClientViewHolder(View itemView) {
            super(itemView);
            cardSales = itemView.findViewById(R.id.cardSale);
            txtSueldo = itemView.findViewById(R.id.txtSueldo);
            txtComision = itemView.findViewById(R.id.txtComision);
            txtTotal = itemView.findViewById(R.id.txtTotal);
            cardSales = itemView.findViewById(R.id.cardSale);
            cardSales.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            }
            // Stores the item at the holder's layout position before onEvent, which reads
            // mSelectedSale.
            int position = getLayoutPosition();
            mSelectedSale = getItem(position);
            onEvent(view);
        }
    }

    public interface ISalesCallBack {
        void callbackCall(VendedorPremioDetalle detalle, View view);
    }
}
