/*
 * Shows monthly sales totals as cards, one VentasTotal per row, with the period, peso total,
 * dollar total and average dollar rate. Peso totals go through getHtmlBalance, which switches to
 * millions above one million. Each text is built as small HTML and rendered with Html.fromHtml,
 * and any null field shows "N/A" instead. Clicking a row's ripple layout stores that row's item in
 * mSelectedSale. onEvent then passes it with the view to mCallBack, a public field that must be
 * set before the first click.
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
import com.norlezo.reportes.model.entity.VentasTotal;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class TotalSalesAdapter extends RecyclerView.Adapter<TotalSalesAdapter.ClientViewHolder> {
    private List<VentasTotal> mSalesList;
    public ISalesCallBack mCallBack;
    private Activity mContext;

    void onEvent(View view) {
        mCallBack.callbackCall(mSelectedSale, view);
    }

    private VentasTotal mSelectedSale;


    public TotalSalesAdapter(List<VentasTotal> salesList, Activity ctx) {
        mSalesList = salesList;
        mContext = ctx;
    }

    /**
     * Amounts strictly above one million are shown in millions with an "MM" suffix. For example,
     * 2500000 is formatted as 2.5 and every "." becomes ",". Exactly one million takes the other
     * branch, where the formatted amount is cut at its first ",". &#160; keeps the symbol and the
     * number on one line.
     */
    private String getHtmlBalance(Double data) {
        if (data > 1000000) {
            return "<small><small>$</small></small>&#160;" + StringHelper.comma2Decimals(data / 1000000).replace(".", ",") + "<small><small>&#160;MM</small></small>";
        } else {
            return "<small><small>$</small></small>&#160;" + StringHelper.formatAmount(String.valueOf(data)).split(",")[0];
        }
    }

    /**
     * Uses the same threshold and formatting as getHtmlBalance, with a "USD" prefix in place of
     * "$".
     */
    private String getUSDHtmlBalance(Double data) {
        if (data > 1000000) {
            return "<small><small>USD</small></small>&#160;" + StringHelper.comma2Decimals(data / 1000000).replace(".", ",") + "<small><small>&#160;MM</small></small>";
        } else {
            return "<small><small>USD</small></small>&#160;" + StringHelper.formatAmount(String.valueOf(data)).split(",")[0];
        }
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_total_sales, parent, false);
        return createViewHolder(v);
    }

    /**
     * Holders are marked non-recyclable, so each row keeps its own holder rather than sharing one
     * bound for another position.
     */
    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        VentasTotal itemDetalle = mSalesList.get(position);

        ClientViewHolder vItemHolder = holder;
        if (itemDetalle != null && vItemHolder != null) {

            // The period is written as year, a hyphen and month, and only when both parts exist.
            if (itemDetalle.getAnio() != null && itemDetalle.getMes() != null) {
                vItemHolder.txtPeriodo.setText(itemDetalle.getAnio() + "-" + itemDetalle.getMes());
            } else {
                vItemHolder.txtPeriodo.setText("N/A");
            }
            if (itemDetalle.getTotal_ventas() != null) {
                // Double.valueOf only accepts "." as the decimal separator, so the total string
                // must be a plain number; a value such as "1,5" throws NumberFormatException.
                vItemHolder.txtVentasPesos.setText(Html.fromHtml(getHtmlBalance(Double.valueOf(itemDetalle.getTotal_ventas()))));
                StringHelper.textSizeByLengthString(vItemHolder.txtVentasPesos, 11, 15);
            } else {
                vItemHolder.txtVentasPesos.setText("N/A");
            }
            if (itemDetalle.getTotal_ventas_usd() != null) {
                // Dollar totals skip the million scaling and always go through
                // formatAmountWithOutDecimals.
                vItemHolder.txtVentasDolares.setText(Html.fromHtml("<small><small>USD </small></small>&#160;" + StringHelper.formatAmountWithOutDecimals(itemDetalle.getTotal_ventas_usd())));
            } else {
                vItemHolder.txtVentasDolares.setText("N/A");
            }

            if (itemDetalle.getDolar_promedio() != null) {
                // The rate string is shown as given with every "." turned into ",", so "350.25"
                // shows as "350,25".
                vItemHolder.txtDolarPromedio.setText(Html.fromHtml("<small><small>$</small></small>&#160;" + itemDetalle.getDolar_promedio().replace(".",",")));
            } else {
                vItemHolder.txtDolarPromedio.setText("N/A");
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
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

    public VentasTotal getItem(int position) {
        return mSalesList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView txtPeriodo, txtVentasPesos, txtVentasDolares, txtDolarPromedio;
        CardView cardTotalSales;
        MaterialRippleLayout ripple;

        ClientViewHolder(View itemView) {
            super(itemView);
            cardTotalSales = itemView.findViewById(R.id.cardTotalSale);
            txtPeriodo = itemView.findViewById(R.id.txtPeriodo);
            txtVentasPesos = itemView.findViewById(R.id.txtVentasPesos);
            txtVentasDolares = itemView.findViewById(R.id.txtVentasDolares);
            txtDolarPromedio = itemView.findViewById(R.id.txtDolarPromedio);

            ripple = itemView.findViewById(R.id.rippleSale);
            ripple.setOnClickListener(this);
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

    /**
     * Receives the clicked row's VentasTotal and the clicked view.
     */
    public interface ISalesCallBack {
        void callbackCall(VentasTotal sale, View view);
    }
}
