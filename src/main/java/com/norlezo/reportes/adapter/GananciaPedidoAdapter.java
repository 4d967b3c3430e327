/*
 * Shows per-order profit records as cards in a RecyclerView. onCreateViewHolder inflates the item
 * layout and wraps it in a holder that RecyclerView will not reuse. onBindViewHolder fills the
 * holder's text views from the record at that position, and update swaps in a copy of a new list
 * and rebinds everything. A tap on the order, client or ripple view stores the tapped record in
 * mSelectedOrder and hands it, with the tapped view, to mCallBack. mCallBack must therefore be
 * assigned before the first tap.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.GananciaPedido;
import com.norlezo.reportes.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class GananciaPedidoAdapter extends RecyclerView.Adapter<GananciaPedidoAdapter.ClientViewHolder> {

    /**
     * Read by getItemCount, getItem and onBindViewHolder; it must not be null because its size is
     * read directly.
     */
    private List<GananciaPedido> mSalesList;
    private Activity mContext;

    /**
     * Shared between the holders and the adapter: onClick writes it just before onEvent reads it.
     */
    private GananciaPedido mSelectedOrder;

    public ISalesCallBack
            mCallBack;

    /**
     * Throws NullPointerException if mCallBack was never assigned.
     */
    void onEvent(View v){
        mCallBack.callbackCall(mSelectedOrder,v);
    }

    public GananciaPedidoAdapter(List<GananciaPedido> salesList, Activity context) {
        this.mSalesList = salesList;
        this.mContext = context;
    }

    /**
     * Compares the whole text exactly, so only "C1", "C2" or "C3" change the colour; any other
     * text keeps its current colour.
     */
    public void setTextColor(TextView type) {

        if (type.getText().toString().compareTo("C1") == 0)
            type.setTextColor(mContext.getResources().getColor(R.color.account_type_c1));

        if (type.getText().toString().compareTo("C2") == 0)
            type.setTextColor(mContext.getResources().getColor(R.color.account_type_c2));

        if (type.getText().toString().compareTo("C3") == 0)
            type.setTextColor(mContext.getResources().getColor(R.color.account_type_c3));
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ganancia_pedido, viewGroup, false);
        return createViewHolder(v);
    }

    private GananciaPedidoAdapter.ClientViewHolder createViewHolder(View v) {
        GananciaPedidoAdapter.ClientViewHolder ovh = new GananciaPedidoAdapter.ClientViewHolder(v);
        // A holder that is not recyclable is not put back in the pool, so a bound card is not
        // handed to another position with this row's values.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(GananciaPedidoAdapter.ClientViewHolder holder, int pos) {
        final GananciaPedidoAdapter.ClientViewHolder holderItem = holder;
        final GananciaPedido item = mSalesList.get(pos);

        // A null record, or one without an order code, leaves the card showing the layout's
        // default texts.
        if (item == null || holderItem == null || item.getPedido() == null) return;

        // Codigo
        holderItem.txtPedido.setText(item.getPedido());

        // The client name is set only when present, in upper case; otherwise the view keeps its
        // previous text.
        if (item.getCliente_nombre() != null)
            holderItem.txtCliente.setText(item.getCliente_nombre().toUpperCase());

        // Neto
        holderItem.txtTotalVenta.setText(Html.fromHtml("<small><small>USD<br></small></small>" + StringHelper.formatAmount(String.valueOf(item.getVenta_neto()))));
        // Each amount gets "USD" in doubly reduced text on its own line, then the
        // StringHelper.formatAmount output. Numeric getters are turned into strings first; the
        // commission and profit values are passed as they come.
        holderItem.txtTotalCosto.setText(Html.fromHtml("<small><small>USD<br></small></small>" + StringHelper.formatAmount(String.valueOf(item.getCosto_total()))));
        holderItem.txtGastosVendedor.setText(Html.fromHtml("<small><small>USD<br></small></small>" + StringHelper.formatAmount(item.getVendedor_comision())));
        // The seller percentage is not capped, only given a decimal comma, so "5.5" shows as
        // "5,5%".
        holderItem.txtPorcentajeVendedor.setText(item.getVendedor_porcentaje().replace(".", ",") + "%");
        // Profit percentages are capped by limitPercentage before the comma swap. The colour goes
        // through toHexa6 and then Color.parseColor, which throws IllegalArgumentException if the
        // result is not a colour string it accepts.
        holderItem.txtConVendedorPorcentaje.setText(limitPercentage(item.getGanancia_con_vendedor_porcentaje()).replace(".", ","));
        holderItem.txtConVendedorPorcentaje.setTextColor(Color.parseColor(StringHelper.toHexa6(item.getGanancia_con_vendedor_color())));
        holderItem.txtSinVendedorPorcentaje.setText(limitPercentage(item.getGanancia_sin_vendedor_porcentaje()).replace(".", ","));
        holderItem.txtSinVendedorPorcentaje.setTextColor(Color.parseColor(StringHelper.toHexa6(item.getGanancia_sin_vendedor_color())));
        holderItem.txtSinVendedor.setText(Html.fromHtml("<small><small>USD<br></small></small>" + StringHelper.formatAmount(item.getGanancia_sin_vendedor_monto())));
        holderItem.txtConVendedor.setText(Html.fromHtml("<small><small>USD<br></small></small>" + StringHelper.formatAmount(item.getGanancia_con_vendedor_monto())));

    }

    // Actualiza la lista
    public void update(List<GananciaPedido> lines) {
        // Copies the list so later changes to the caller's list do not reach the adapter;
        // notifyDataSetChanged then rebinds every row.
        mSalesList = new ArrayList<>(lines);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSalesList.size();
    }

    public GananciaPedido getItem(int position) {
        return mSalesList.get(position);
    }

    public interface ISalesCallBack {
        public void callbackCall(GananciaPedido selectedOrder, View view);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardSales;

        CustomTextView txtPedido, txtCliente, txtTotalVenta, txtTotalCosto, txtPorcentajeVendedor, txtGastosVendedor,
        txtSinVendedor, txtConVendedor, txtSinVendedorPorcentaje, txtConVendedorPorcentaje;

        LinearLayout linearheader;
        RecyclerView recyclerDetail;
        MaterialRippleLayout ripple;

        ClientViewHolder(View itemView) {
            super(itemView);
            cardSales = itemView.findViewById(R.id.cardSale);
            txtPedido = itemView.findViewById(R.id.txtPedido);
            txtCliente = itemView.findViewById(R.id.txtCliente);
            txtTotalVenta = itemView.findViewById(R.id.txtTotalVenta);
            txtTotalCosto = itemView.findViewById(R.id.txtTotalCosto);
            txtPorcentajeVendedor = itemView.findViewById(R.id.txtPorcentajeVendedor);
            txtGastosVendedor = itemView.findViewById(R.id.txtGastosVendedor);
            txtSinVendedor = itemView.findViewById(R.id.txtSinVendedor);
            txtConVendedor = itemView.findViewById(R.id.txtConVendedor);
            linearheader = itemView.findViewById(R.id.linearheader);
            txtSinVendedorPorcentaje = itemView.findViewById(R.id.txtSinVendedorPorcentaje);
            txtConVendedorPorcentaje = itemView.findViewById(R.id.txtConVendedorPorcentaje);
            ripple = itemView.findViewById(R.id.ripple);

            txtPedido.setOnClickListener(this);
            txtCliente.setOnClickListener(this);
            ripple.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row as currently laid out. The switch has only a default
            // branch, so all three clickable views act the same.
            int position = getLayoutPosition();
            switch (v.getId()) {
                default:
                    mSelectedOrder = getItem(position);
                    onEvent(v);
                    break;
            }
        }
    }

    /**
     * Normalises a raw percentage and caps it at ±100. For example, "1.234,5 %" becomes "1.234.5";
     * only the last dot is kept, giving "1234.5", which is above 100, so the result is "100%+".
     * Likewise "12,5%" becomes 12.5 and then StringHelper.formatPercentage("12.5"). A string with
     * nothing parseable left returns "". A null argument throws NullPointerException.
     */
    public String limitPercentage(String porcentaje) {

        porcentaje = porcentaje.replace("%", "");
        porcentaje = porcentaje.trim();
        porcentaje = porcentaje.replace(",", ".");
        // Keeps digits, dots and minus signs wherever they are, so "5-3" survives as text but
        // fails to parse, and "" is returned.
        porcentaje = porcentaje.replaceAll("[^\\d.-]", "");
        int lastSeparator = porcentaje.lastIndexOf(".");

        // Only the last dot is kept as the decimal separator
        if (lastSeparator != -1) {
            String left = porcentaje.substring(0, lastSeparator);
            String right = porcentaje.substring(lastSeparator);

            left = left.replace(".", "");
            porcentaje = left + right;
        }

        float percentage = 0;
        try {
            percentage = Float.parseFloat(porcentaje);
        } catch (NumberFormatException e){
            e.printStackTrace();
            return "";
        }

        // Exactly 100 and -100 are not capped; they fall through to normal formatting.
        if (percentage > 100)
            return "100%+";

        if (percentage < -100)
            return "-100%+";

        // String.valueOf on a float always gives a dot and at least one decimal, so 5 becomes
        // "5.0" before formatPercentage.
        porcentaje = String.valueOf(percentage);
        porcentaje = StringHelper.formatPercentage(porcentaje);

        return porcentaje;
    }

}
