/*
 * Lists weekly seller sales as RecyclerView cards showing the week number, its date range, order
 * and client counts, and USD and ARS amounts. Each row layout is inflated into a holder with
 * recycling turned off and filled in onBindViewHolder. A tap records the raw start and end dates
 * of that week in two fields, then onEvent passes both to mCallBack, which the owner has to assign
 * before clicks arrive.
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
import com.norlezo.reportes.model.entity.SalesBySellerSemanal;

import java.util.List;

public class SalesSellersSemanalAdapter extends RecyclerView.Adapter<SalesSellersSemanalAdapter.ClientViewHolder> {

    public ISalesCallBack mCallBack;
    private List<SalesBySellerSemanal> mSalesList;
    private Activity mContext;

    /**
     * Start and end dates of the last tapped week, set together in onClick and read together by
     * onEvent.
     */
    private String mSelectedItemFechaDesde;
    private String mSelectedItemFechaHasta;

    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedItemFechaDesde, mSelectedItemFechaHasta);
    }

    public SalesSellersSemanalAdapter(List<SalesBySellerSemanal> items, Activity ctx) {

        mSalesList = items;
        mContext = ctx;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales_sellers_semanal, parent, false);
        return createViewHolder(v);
    }

    private ClientViewHolder createViewHolder(View v) {

        ClientViewHolder ovh = new ClientViewHolder(v);
        // Each holder keeps its own view for its whole life because recycling is disabled.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, final int position) {

        final SalesBySellerSemanal item = mSalesList.get(position);
        ClientViewHolder vh = holder;

        if(item != null && vh != null) {

            // The week number is prefixed with "Semana ", e.g. week 14 shows "Semana 14".
            vh.txtNumeroSemana.setText("Semana " + item.getSemana());

            // Both dates go through formatDateDDMM and are joined by " al " into a single range
            // line.
            String appendPeriodo = StringHelper.formatDateDDMM(item.getFecha_inicio()) + " al " + StringHelper.formatDateDDMM(item.getFecha_fin());
            vh.txtPeriodo.setText(appendPeriodo);

            // Counts are set straight from the entity without formatting.
            vh.txtPedidos.setText(item.getCantidad_pedidos());
            vh.txtClientes.setText(item.getCantidad_clientes());

            // The USD label is nested in two small tags before the formatted amount so it renders
            // smaller than the number; the ARS line instead puts the shrunk " MM" after its
            // amount.
            vh.txtMontoUSD.setText(Html.fromHtml("<small><small>" + " USD " + "</small></small>" + StringHelper.formatAmount(item.getMonto_total_usd())));
            vh.txtMontoARS.setText(Html.fromHtml(StringHelper.formatAmount(item.getMonto_total_ars()) + "<small><small>" + " MM" + "</small></small>"));

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mSalesList == null) ? 0 : mSalesList.size();
    }

    public SalesBySellerSemanal getItem(int position) {
        return mSalesList.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cardSales;
        TextView txtNumeroSemana, txtPeriodo, txtPedidos, txtClientes, txtMontoUSD, txtMontoARS;
        MaterialRippleLayout ripple;
        RelativeLayout relativeRow;

        ClientViewHolder(View itemView) {

            super(itemView);

            cardSales = itemView.findViewById(R.id.cardSale);

            txtNumeroSemana = itemView.findViewById(R.id.txtNumeroSemana);

            txtPeriodo = itemView.findViewById(R.id.txtPeriodo);
            txtPedidos = itemView.findViewById(R.id.txtPedidos);
            txtMontoARS = itemView.findViewById(R.id.txtMontoARS);

            txtClientes = itemView.findViewById(R.id.txtClientes);
            txtMontoUSD = itemView.findViewById(R.id.txtMontoUSD);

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
                    // The callback gets the unformatted fecha_inicio and fecha_fin from the
                    // entity, not the day-month text shown on the card.
                    int position = getLayoutPosition();
                    mSelectedItemFechaDesde = getItem(position).getFecha_inicio();
                    mSelectedItemFechaHasta = getItem(position).getFecha_fin();
                    onEvent(view);
                    break;
                }

            }

        }

    }

    public interface ISalesCallBack {
        void callbackCall(String fechaDesde, String fechaHasta);
    }

}
