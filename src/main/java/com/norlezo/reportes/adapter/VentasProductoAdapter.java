/*
 * Shows product sales in a RecyclerView, one card per VentaProducto, and reports taps back through
 * ISalesCallBack. The constructor takes the list and an optional period. onBindViewHolder copies
 * each item's fields into the holder's text views and bolds every field when the item's period
 * matches that period. The holder listens on the ripple and on the product code. Its onClick
 * stores the tapped item in mSelectedSale, then onEvent passes that item and the tapped view to
 * mCallBack, so mCallBack must be assigned before the first tap.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.VentaProducto;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class VentasProductoAdapter extends RecyclerView.Adapter<VentasProductoAdapter.ClientViewHolder> {

    public ISalesCallBack mCallBack;

    public interface ISalesCallBack{
        public void callbackCall(VentaProducto sale, View viewClicked);
    }

    private List<VentaProducto> mSalesList;
    private Activity mContext;

    /**
     * Holds the item from the latest tap; the holder sets it just before onEvent reads it.
     */
    private VentaProducto mSelectedSale;

    /**
     * Period whose rows are drawn in bold; null leaves every row in the normal style.
     */
    private String mPeriodFiltered;

    /**
     * Passes the stored item together with the tapped view, so the receiver can tell a tap on the
     * product code from one on the card by the view's id.
     */
    void onEvent(View view){
        mCallBack.callbackCall(mSelectedSale, view);
    }

    public VentasProductoAdapter(List<VentaProducto> items, Activity ctx, String periodFiltered){
        this.mSalesList= items;
        this.mContext = ctx;
        this.mPeriodFiltered = periodFiltered;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_venta_producto, parent, false);
        return createViewHolder(v);

    }

    private ClientViewHolder createViewHolder(View v){
        ClientViewHolder ovh = new ClientViewHolder(v);
        // A holder kept out of the recycle pool is never rebound to another row, so the bold style
        // set in onBindViewHolder, which nothing resets, cannot carry over to a row of another
        // period.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        final VentaProducto item = mSalesList.get(position);
        ClientViewHolder vh = holder;
        // A null entry still takes a row but leaves its views as the layout inflated them.
        if (item != null) {
            vh.txtPeriodo.setText(item.getPeriodo());
            if(item.getCodigo_producto() != null)
                vh.txtCodigoProducto.setText(item.getCodigo_producto());
            else
                vh.txtCodigoProducto.setText(item.getCodigo_unico());

            vh.txtPedidos.setText(item.getPedidos());
            vh.txtClientes.setText(item.getClientes());
            // Quantity has no decimals and is followed by the unit at two steps smaller size;
            // Html.fromHtml turns the nested small tags into relative size spans.
            vh.txtCantidad.setText(Html.fromHtml(StringHelper.formatAmountWithOutDecimals(item.getCantidad()) + " <small><small>"+item.getMedida()+"</small></small>"));
            if(item.getRollos() != null)
            {
                vh.txtRollos.setVisibility(View.VISIBLE);
                vh.txtRollos.setText(item.getRollos());
            }
            else
                vh.txtRollos.setVisibility(View.GONE);

            // &#160; is a non-breaking space, which keeps the currency on the same line as the
            // amount.
            vh.txtMontoTotal.setText(Html.fromHtml("<small><small>"+item.getMoneda()+"</small></small>&#160;" + StringHelper.formatAmount(item.getMonto_total())));
            vh.txtMontoNeto.setText(Html.fromHtml("<small><small>"+item.getMoneda()+"</small></small>&#160;" + StringHelper.formatAmount(item.getMonto_neto())));
            vh.txtMontoIva.setText(Html.fromHtml("<small><small>"+item.getMoneda()+"</small></small>&#160;" + StringHelper.formatAmount(item.getMonto_iva())));
            vh.txtPromediototal.setText(Html.fromHtml("<small><small>"+item.getMoneda()+"</small></small>&#160;" + StringHelper.formatAmount(item.getPromedio_total())));
            vh.txtPromedioIva.setText(Html.fromHtml("<small><small>"+item.getMoneda()+"</small></small>&#160;" + StringHelper.formatAmount(item.getPromedio_iva())));

            // The decimal point becomes a comma, e.g. "19.00" shows as "19,00%"; a null percentage
            // throws here because replace is called on it directly.
            vh.txtPorcentajeIva.setText(item.getPorcentaje_iva().replace(".",",") + "%");

            // The match ignores case, e.g. a filter "Enero" bolds rows whose period is "ENERO";
            // compareToIgnoreCase throws if the item's period is null.
            if(mPeriodFiltered != null && mPeriodFiltered.compareToIgnoreCase(item.getPeriodo()) == 0)
            {
                vh.txtPeriodo.setTypeface(null, Typeface.BOLD);
                vh.txtCodigoProducto.setTypeface(null, Typeface.BOLD);
                vh.txtPedidos.setTypeface(null, Typeface.BOLD);
                vh.txtClientes.setTypeface(null, Typeface.BOLD);
                vh.txtCantidad.setTypeface(null, Typeface.BOLD);
                vh.txtRollos.setTypeface(null, Typeface.BOLD);
                vh.txtMontoTotal.setTypeface(null, Typeface.BOLD);
                vh.txtMontoNeto.setTypeface(null, Typeface.BOLD);
                vh.txtMontoIva.setTypeface(null, Typeface.BOLD);
                vh.txtPromediototal.setTypeface(null, Typeface.BOLD);
                vh.txtPromedioIva.setTypeface(null, Typeface.BOLD);
                vh.txtPorcentajeIva.setTypeface(null, Typeface.BOLD);

            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if(this.mSalesList == null)
            return 0;
        return mSalesList.size();
    }

    public VentaProducto getItem(int position) {
        return mSalesList.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardSales;
        CustomTextView txtPeriodo;
        CustomTextView txtCodigoProducto;
        CustomTextView txtPedidos;
        CustomTextView txtClientes;
        CustomTextView txtCantidad;
        CustomTextView txtRollos;
        CustomTextView txtMontoTotal;
        CustomTextView txtMontoNeto;
        CustomTextView txtMontoIva;
        CustomTextView txtPromediototal;
        CustomTextView txtPromedioIva;
        CustomTextView txtPorcentajeIva;
        MaterialRippleLayout ripple;

        /**
         * Looks up each view once and makes this holder the click listener of both the ripple and
         * the product code, so both taps reach the same handler.
         */
        ClientViewHolder(View itemView) {
            super(itemView);
            cardSales = itemView.findViewById(R.id.cardSale);

            txtPeriodo = itemView.findViewById(R.id.txtPeriodo);
            txtCodigoProducto = itemView.findViewById(R.id.txtCodigoProducto);
            txtPedidos = itemView.findViewById(R.id.txtPedidos);
            txtClientes = itemView.findViewById(R.id.txtClientes);
            txtCantidad = itemView.findViewById(R.id.txtCantidad);
            txtRollos = itemView.findViewById(R.id.txtRollos);
            txtMontoTotal = itemView.findViewById(R.id.txtMontoTotal);
            txtMontoNeto = itemView.findViewById(R.id.txtMontoNeto);
            txtMontoIva = itemView.findViewById(R.id.txtMontoIva);
            txtPromediototal = itemView.findViewById(R.id.txtPromediototal);
            txtPromedioIva = itemView.findViewById(R.id.txtPromedioIva);
            txtPorcentajeIva = itemView.findViewById(R.id.txtPorcentajeIva);

            ripple = itemView.findViewById(R.id.rippleSale);
            ripple.setOnClickListener(this);

            txtCodigoProducto.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The switch has only a default branch, so a tap on either registered view is handled
            // alike.
            switch (view.getId())
            {

                default:
                    // getLayoutPosition gives the row as currently laid out, and getItem maps it
                    // back to the list entry that onEvent hands on.
                    int position = getLayoutPosition();
                    mSelectedSale = getItem(position);
                    onEvent(view);
                    break;
            }
        }
    }
}
