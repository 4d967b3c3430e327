/*
 * Binds a list of SalesByPriceType rows into RecyclerView cards, each showing a period and three
 * percentages colored per account type. onCreateViewHolder inflates the row layout and wraps it in
 * a non-recyclable ClientViewHolder, and onBindViewHolder fills it through showOrNA. A tap on the
 * ripple layout stores that row in mSelectedSale and forwards it, with the tapped view, to
 * mCallBack through onEvent, so the owner must assign mCallBack before any row is clicked.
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
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.SalesByPriceType;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class SalesByPriceTypeAdapter extends RecyclerView.Adapter<SalesByPriceTypeAdapter.ClientViewHolder> {

    /**
     * Public so the hosting screen can assign the listener after construction; onEvent calls it
     * without a null check.
     */
    public ISalesCallBack mCallBack;
    private List<SalesByPriceType> mSalesList;
    private Activity mContext;

    /**
     * Set by ClientViewHolder.onClick just before onEvent reads it, so it holds the last tapped
     * row.
     */
    private SalesByPriceType mSelectedSale;

    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedSale, v);
    }

    public SalesByPriceTypeAdapter(List<SalesByPriceType> items, Activity ctx) {

        mSalesList = items;
        mContext = ctx;

    }

    /**
     * Null or empty values show "N/A" without touching visibility; otherwise the view is made
     * visible and the decimal point becomes a comma plus a percent sign, e.g. if
     * StringHelper.getValue yields "12.5" the text becomes "12,5%".
     */
    private void showOrNA(TextView t, String value){

        if(value == null || StringHelper.isEmpty(value))
            t.setText("N/A");
        else {
            t.setVisibility(View.VISIBLE);
            value = StringHelper.getValue(value).replace(".", ",");
            t.setText(value + "%");
        }

    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales_by_price_type, parent, false);
        return createViewHolder(v);
    }

    private ClientViewHolder createViewHolder(View v) {

        ClientViewHolder ovh = new ClientViewHolder(v);
        // Holders are never recycled, so each row keeps its own inflated view.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, final int position) {

        final SalesByPriceType item = mSalesList.get(position);
        ClientViewHolder vh = holder;

        if(item != null && vh != null){

            // Periodo is only written when present; otherwise the layout's default text stays.
            if(item.getPeriodo() != null)
                vh.txtPeriodo.setText(item.getPeriodo());

            showOrNA(vh.txtC1, item.getVentas_c1_porcentaje());
            // Each percentage gets a fixed color resource for its account type, applied whether
            // the value or "N/A" is shown.
            vh.txtC1.setTextColor(mContext.getResources().getColor(R.color.account_type_c1));

            showOrNA(vh.txtC2, item.getVentas_c2_porcentaje());
            vh.txtC2.setTextColor(mContext.getResources().getColor(R.color.account_type_c2));

            showOrNA(vh.txtC3, item.getVentas_c3_porcentaje());
            vh.txtC3.setTextColor(mContext.getResources().getColor(R.color.account_type_c3));

        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return (mSalesList == null) ? 0 : mSalesList.size();
    }

    public SalesByPriceType getItem(int position) {
        return mSalesList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports a distinct view type, so RecyclerView does not hand a holder
        // created for one position to another.
        return position;
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cardTotalSales;
        CustomTextView txtPeriodo, txtC1, txtC2, txtC3;
        MaterialRippleLayout ripple;

        ClientViewHolder(View itemView) {

            super(itemView);
            cardTotalSales = itemView.findViewById(R.id.cardTotalSale);

            txtPeriodo = itemView.findViewById(R.id.txtPeriodo);
            txtC1 = itemView.findViewById(R.id.txtC1);
            txtC2 = itemView.findViewById(R.id.txtC2);
            txtC3 = itemView.findViewById(R.id.txtC3);

            ripple = itemView.findViewById(R.id.rippleSale);
            ripple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId())
            {

                default:
                {
                    // getLayoutPosition maps the tap to the row as currently laid out, which
                    // getItem then reads from mSalesList.
                    int position = getLayoutPosition();
                    mSelectedSale = getItem(position);
                    onEvent(view);
                    break;
                }

            }

        }

    }

    public interface ISalesCallBack {
        void callbackCall(SalesByPriceType sale, View view);
    }

}
