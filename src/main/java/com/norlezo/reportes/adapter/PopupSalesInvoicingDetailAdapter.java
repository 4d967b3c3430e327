/*
 * Shows a list of Detalle rows as cards, each with a company short name, an invoice count, a total
 * and a percentage, and writes "N/A" in place of any null field. onCreateViewHolder inflates the
 * item layout and hands it to createViewHolder, which marks the holder non-recyclable.
 * onBindViewHolder then fills the four text views from the Detalle at that position. Totals pass
 * through getHtmlBalance and are rendered with Html.fromHtml, and getItemViewType gives each
 * position its own view type.
 */
package com.norlezo.reportes.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Detalle;
import com.norlezo.reportes.model.entity.VentaFacturacion;

import java.util.List;

public class PopupSalesInvoicingDetailAdapter extends RecyclerView.Adapter<PopupSalesInvoicingDetailAdapter.ClientViewHolder> {

    private List<Detalle> mDetalle;
    private VentaFacturacion mPeriodo;
    private Activity mContext;

    public interface ISalesCallBack {
        void callbackCall(List<Detalle> detalles, View v);
    }

    public VentasFacturacionAdapter.ISalesCallBack mCallBack;

    /**
     * Sends the whole detail list, mPeriodo and the clicked view to mCallBack, which has to be
     * assigned before this runs or the call throws a NullPointerException.
     */
    void onEvent(View v) {
        mCallBack.callbackCall(mDetalle, v, mPeriodo);
    }

    public PopupSalesInvoicingDetailAdapter(List<Detalle> items) {
        mDetalle = items;
    }

    /**
     * Builds an HTML string with a small dollar sign. Amounts strictly above 1000000 are divided
     * by 1000000, so 2500000 is formatted from 2.5; any dot in that text becomes a comma and an MM
     * suffix follows. 1000000 itself and smaller amounts use formatAmount instead. A null saldo
     * throws on unboxing.
     */
    private String getHtmlBalance(Double saldo) {
        String htmlBalance;
        if (saldo > 1000000) {
            htmlBalance = "<small> <small>$</small></small>&#160;" + (StringHelper.comma2Decimals(saldo / 1000000)).replace(".", ",") + "<small><small>&#160;MM</small></small>";
        } else {
            // Keeps only the text before the first comma of the formatted amount. &#160; is a
            // non-breaking space, so the symbol stays with the number.
            htmlBalance = "<small> <small>$</small></small>&#160;" + StringHelper.formatAmount(String.valueOf(saldo)).split("\\,")[0];
        }

        return htmlBalance;
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardSalesInvoicingDetail;
        TextView txtEmpresa;
        TextView txtFacturas;
        TextView txtMonto;
        TextView txtPorcentaje;

        MaterialRippleLayout ripple;


        ClientViewHolder(View itemView) {
            super(itemView);

            cardSalesInvoicingDetail = itemView.findViewById(R.id.cardSalesInvoicingDetail);
            txtEmpresa = itemView.findViewById(R.id.txtEmpresa);
            txtFacturas = itemView.findViewById(R.id.txtFacturas);
            txtMonto = itemView.findViewById(R.id.txtMonto);
            txtPorcentaje = itemView.findViewById(R.id.txtPorcentaje);

            ripple = itemView.findViewById(R.id.rippleSale);

            ripple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }


    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_sales_invoicing_detail, parent, false);
        return createViewHolder(v);
    }

    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        // Holders are kept out of the recycle pool, so text set for one row is not carried into
        // another.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        ClientViewHolder vh = holder;
        final Detalle item = mDetalle.get(position);
        // A null item leaves the inflated row unchanged.
        if (item != null && vh != null) {
            if (item.getEmpresa_nombre_corto() != null) {
                vh.txtEmpresa.setText(item.getEmpresa_nombre_corto());
            } else {
                vh.txtEmpresa.setText("N/A");
            }

            if (item.getCantidad_facturas() != null) {
                vh.txtFacturas.setText(item.getCantidad_facturas());
            } else {
                vh.txtFacturas.setText("N/A");
            }

            if (item.getTotal() != null) {
                // The HTML from getHtmlBalance is parsed here so that its small tags and
                // non-breaking spaces take effect.
                vh.txtMonto.setText(Html.fromHtml(getHtmlBalance(Double.valueOf(item.getTotal()))));
                StringHelper.textSizeByLengthString(vh.txtMonto, 11, 12);
            } else {
                vh.txtMonto.setText("N/A");
            }

            if (item.getPorcentaje() != null) {
                // The decimal dot becomes a comma before the percent sign, so "12.5" shows as
                // "12,5%".
                vh.txtPorcentaje.setText(item.getPorcentaje().replace(".", ",") + "%");
            } else {
                vh.txtPorcentaje.setText("N/A");
            }

        }
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mDetalle == null ? 0 : mDetalle.size();
    }

    public Detalle getItem(int position) {
        return mDetalle.get(position);
    }

    /**
     * Returning the position makes every row its own view type; onCreateViewHolder ignores
     * viewType, so all rows still use the same layout.
     */
    public int getItemViewType(int position) {
        return position;
    }

}
