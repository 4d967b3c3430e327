/*
 * Shows a list of strings, one per card, with each string broken onto new lines at its hyphens.
 * All rows share one view type and the single layout item_vendedores_premios_periodo. onClick
 * stores the string at its position, and onEvent passes it to mCallBack, following the same
 * store-then-call order as the other adapters.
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
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class VendedoresPremiosPeriodoAdapter extends RecyclerView.Adapter<VendedoresPremiosPeriodoAdapter.ClientViewHolder> {
    private List<String> mSalesList;
    public ISalesCallBack mCallBack;
    private Activity mContext;

    void onEvent(View view) {
        mCallBack.callbackCall(mSelectedSale, view);
    }

    private String mSelectedSale;


    public VendedoresPremiosPeriodoAdapter(List<String> salesList, Activity ctx) {
        mSalesList = salesList;
        mContext = ctx;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vendedores_premios_periodo, parent, false);
        return createViewHolder(v);
    }

    /**
     * Holders are marked non-recyclable, so each row keeps the holder created for it.
     */
    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        String itemDetalle = mSalesList.get(position);

        ClientViewHolder vItemHolder = holder;
        if (itemDetalle != null) {
            // Every "-" becomes a line break, so "A-B" shows on two lines. A null entry leaves the
            // view as inflated.
            vItemHolder.txtData.setText(itemDetalle.replace("-","\n"));
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (mSalesList == null) {
            return 0;
        } else {
            return mSalesList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public String getItem(int position) {
        return mSalesList.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView txtData;
        RelativeLayout cardSales;
        MaterialRippleLayout ripple;

        ClientViewHolder(View itemView) {
            super(itemView);
            txtData = itemView.findViewById(R.id.txtData);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            }
            // Stores the string at the holder's layout position before onEvent, which reads
            // mSelectedSale.
            int position = getLayoutPosition();
            mSelectedSale = getItem(position);
            onEvent(view);
        }
    }

    public interface ISalesCallBack {
        void callbackCall(String text, View view);
    }
}
