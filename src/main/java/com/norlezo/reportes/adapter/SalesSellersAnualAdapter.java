/*
 * Shows yearly seller sales as RecyclerView cards with a period, a USD total and an ARS total.
 * Rows are inflated into non-recyclable holders and filled in onBindViewHolder by splitting the
 * total strings on spaces. Tapping a card keeps only that row's period in mSelectedItemPeriod and
 * hands it to mCallBack via onEvent, which must be set before a click.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.DetalleSalesBySeller;

import java.util.List;

public class SalesSellersAnualAdapter extends RecyclerView.Adapter<SalesSellersAnualAdapter.ClientViewHolder> {

    public ISalesCallBack mCallBack;
    private List<DetalleSalesBySeller> mSalesList;
    private Activity mContext;

    /**
     * Written by ClientViewHolder.onClick immediately before onEvent passes it on.
     */
    private String mSelectedItemPeriod;

    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedItemPeriod);
    }

    public SalesSellersAnualAdapter(List<DetalleSalesBySeller> items, Activity ctx) {

        mSalesList = items;
        mContext = ctx;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales_sellers_anual, parent, false);
        return createViewHolder(v);
    }

    private ClientViewHolder createViewHolder(View v) {

        ClientViewHolder ovh = new ClientViewHolder(v);
        // Turning off recycling keeps every inflated row bound to its own holder.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, final int position) {

        final DetalleSalesBySeller item = mSalesList.get(position);
        ClientViewHolder vh = holder;

        if(position == mSalesList.size() - 1) {
        }

        if(item != null && vh != null) {

            vh.txtPeriodo.setText(item.getPeriodo());

            // Both totals are expected as space-separated tokens: getTotal needs at least two and
            // getTotal_ars at least three, or the array indexing below throws; e.g. "X 1500"
            // splits into ["X", "1500"] and token 1 is the amount.
            String[] totalSplit = item.getTotal().split(" ");
            String[] totalArsSplit = item.getTotal_ars().split(" ");

            String precio = StringHelper.formatAmount(totalSplit[1]);
            // The formatted amount is combined with a "USD " prefix through getSmall, and
            // Html.fromHtml turns the resulting markup into styled text.
            vh.txtTotal.setText(Html.fromHtml(StringHelper.getSmall(precio, "USD ")));

            String precioARS = StringHelper.formatAmount(totalArsSplit[1]);
            // The ARS amount is passed to getSmallWithSuffix with "$" as prefix and the third
            // token of the split as suffix.
            vh.txtTotalArs.setText(Html.fromHtml(StringHelper.getSmallWithSuffix(precioARS, "$", totalArsSplit[2])));
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so RecyclerView draws nothing.
        return (mSalesList == null) ? 0 : mSalesList.size();
    }

    public DetalleSalesBySeller getItem(int position) {
        return mSalesList.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cardSales;
        TextView txtPeriodo, txtTotal, txtTotalArs;
        MaterialRippleLayout ripple;
        RelativeLayout relativeRow;

        ClientViewHolder(View itemView) {

            super(itemView);
            cardSales = itemView.findViewById(R.id.cardSale);

            txtPeriodo = itemView.findViewById(R.id.txtPeriodo);
            txtTotal = itemView.findViewById(R.id.txtTotal);
            txtTotalArs = itemView.findViewById(R.id.txtTotalArs);

            ripple = itemView.findViewById(R.id.rippleSale);
            relativeRow = itemView.findViewById(R.id.relativeRow);
            ripple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId())
            {
                default:
                {
                    // Only the period string of the tapped row is forwarded, not the whole entry.
                    int position = getLayoutPosition();
                    mSelectedItemPeriod = getItem(position).getPeriodo();
                    onEvent(view);
                    break;
                }
            }

        }

    }

    public interface ISalesCallBack {
        void callbackCall(String period);
    }

}
