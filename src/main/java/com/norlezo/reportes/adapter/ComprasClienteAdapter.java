/*
 * Shows a client's purchases per period as cards in a RecyclerView, one item_compras_cliente
 * layout per CompraCliente. onBindViewHolder writes the period, orders, USD and ARS totals,
 * exchange rate and collections into the card's text views, with small currency prefixes rendered
 * from HTML. A click on a card's ripple view stores that card's purchase in mSelectedSale, and
 * onEvent then hands it to mCallBack with the clicked view.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.CompraCliente;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class ComprasClienteAdapter extends RecyclerView.Adapter<ComprasClienteAdapter.ClientViewHolder> {

    public interface ISalesCallBack {
        public void callbackCall(CompraCliente mSelectedSale, View v);
    }

    /**
     * Has to be set before a card is clicked, since onEvent calls it without checking.
     */
    public ISalesCallBack mCallBack;
    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedSale, v);
    }

    private List<CompraCliente> mSalesList;
    private CompraCliente mSelectedSale;
    private Activity mContext;

    /**
     * ComprasClienteAdapter constructor
     * @param items
     * @param ctx
     */
    public ComprasClienteAdapter(List<CompraCliente> items, Activity ctx) {
        this.mSalesList = items;
        this.mContext = ctx;
    }

    @Override
    public ComprasClienteAdapter.ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_compras_cliente, parent, false);

        return createViewHolder(v);
    }

    private ComprasClienteAdapter.ClientViewHolder createViewHolder(final View v) {
        ComprasClienteAdapter.ClientViewHolder ovh = new ComprasClienteAdapter.ClientViewHolder(v);
        // Holders are kept out of recycling, so each card is bound once for its own position.
        ovh.setIsRecyclable(false);

        return ovh;
    }

    /**
     *  Bind items holders with data.
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ComprasClienteAdapter.ClientViewHolder holder, final int position) {
        CompraCliente item = mSalesList.get(position);
        final ComprasClienteAdapter.ClientViewHolder vh = holder;

        // A null entry is skipped, so its card keeps the text of the inflated layout.
        if (item != null) {
            vh.txtPeriodo.setText(item.getPeriodo());
            vh.txtPedidos.setText(item.getPedidos());
            // The doubled small tags shrink the currency prefix twice relative to the amount that
            // StringHelper.formatAmount produces.
            vh.txtTotalUSD.setText(Html.fromHtml("<small><small>USD </small></small>" +
                    StringHelper.formatAmount(item.getMonto_total_USD())));
            vh.txtTotalARS.setText(Html.fromHtml("<small><small>$ </small></small>" +
                    StringHelper.formatAmount(item.getMonto_total_ARS())));
            // The exchange rate is appended as returned, without going through formatAmount like
            // the other amounts.
            vh.txtCotizacion.setText(Html.fromHtml("<small><small>$ </small></small>" + item.getCotizacion()));
            vh.txtCobros.setText(Html.fromHtml("<small><small>$ </small></small>" + StringHelper.formatAmount(item.getDivisa())));
        }
    }

    @Override
    public int getItemCount() {
        if (mSalesList == null) {
            return 0;
        }
        return mSalesList.size();
    }

    public CompraCliente getItem (int position){
        return mSalesList.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        CustomTextView txtPeriodo, txtPedidos, txtTotalUSD, txtTotalARS, txtCotizacion, txtCobros;
        MaterialRippleLayout rippleSale;
        CardView cardSales;

        /**
         * ClientViewHolder constructor.
         * @param itemView
         */
        ClientViewHolder(View itemView) {
            super(itemView);
            rippleSale = itemView.findViewById(R.id.rippleSale);
            // The click listener sits on the ripple view, so taps reach onClick through it rather
            // than through the item root.
            rippleSale.setOnClickListener(this);
            cardSales = itemView.findViewById(R.id.cardSale);

            txtPeriodo = itemView.findViewById(R.id.txtPeriodo);
            txtPedidos= itemView.findViewById(R.id.txtPedidos);
            txtTotalUSD= itemView.findViewById(R.id.txtTotalUSD);
            txtTotalARS= itemView.findViewById(R.id.txtTotalARS);
            txtCotizacion= itemView.findViewById(R.id.txtCotizacion);
            txtCobros= itemView.findViewById(R.id.txtCobros);
        }

        @Override
        public void onClick(View view) {
            // The layout position selects the purchase that is handed on to the callback.
            int position = getLayoutPosition();
            mSelectedSale = getItem(position);

            view.getId();
            onEvent(view);
        }
    }
}
