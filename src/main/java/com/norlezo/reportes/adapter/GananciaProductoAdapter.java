/*
 * Shows per-product profit records as cards in a RecyclerView. It works like the order adapter:
 * holders are created non-recyclable, onBindViewHolder fills them from the list, update swaps in a
 * copy, and taps store the record in mSelectedOrder and hand it to mCallBack. Two things differ.
 * Amount labels change layout with screen orientation. An optional Filter decides which fields are
 * drawn in bold, so the user can see which columns the filter acted on.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.GananciaProducto;
import com.norlezo.reportes.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class GananciaProductoAdapter
        extends RecyclerView.Adapter<GananciaProductoAdapter.ClientViewHolder> {

    private List<GananciaProducto> mSalesList;
    private Activity mContext;
    /**
     * May be null; when set, its non-empty fields decide which text views are bolded during
     * binding.
     */
    private Filter mFilter;

    private GananciaProducto mSelectedOrder;

    public ISalesCallBack
            mCallBack;

    void onEvent(View v){
        mCallBack.callbackCall(mSelectedOrder,v);
    }

    public GananciaProductoAdapter(List<GananciaProducto> salesList, Activity context, Filter filter) {
        this.mSalesList = salesList;
        this.mContext = context;
        this.mFilter = filter;
    }

    public void setTextColor(TextView type){

        if(type.getText().toString().compareTo("C1") == 0) type.setTextColor(mContext.getResources().getColor(R.color.account_type_c1));
        if(type.getText().toString().compareTo("C2") == 0) type.setTextColor(mContext.getResources().getColor(R.color.account_type_c2));
        if(type.getText().toString().compareTo("C3") == 0) type.setTextColor(mContext.getResources().getColor(R.color.account_type_c3));

    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_ganancia_producto, viewGroup, false);
        return createViewHolder(v);
    }

    private GananciaProductoAdapter.ClientViewHolder createViewHolder(View v) {
        GananciaProductoAdapter.ClientViewHolder ovh = new GananciaProductoAdapter.ClientViewHolder(v);
        // Keeps each holder from being handed to another position, so the bold typefaces set in
        // onBindViewHolder are not carried to other rows.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(GananciaProductoAdapter.ClientViewHolder holder, int pos) {
        final GananciaProductoAdapter.ClientViewHolder holderItem = holder;
        final GananciaProducto item = mSalesList.get(pos);

        // Unlike the order adapter, a null order code is not rejected here; it is passed straight
        // to setText.
        if (item == null || holderItem == null) return;

        // Codigo
        holderItem.txtPedido.setText(item.getPedido());
        holderItem.txtProducto.setText(item.getProducto());
        holderItem.txtCliente.setText(item.getCliente());

        // Neto
        holderItem.txtNeto.setText(Html.fromHtml((!ResourcesHelper.isLandscape(mContext) ? "<small><small>USD<br></small></small>" : "<small><small>USD </small></small>") + StringHelper.formatAmount(String.valueOf(item.getNeto()))));
        // In portrait the small "USD" sits above the amount through a <br>. In landscape it is
        // followed by a space on the same line. ResourcesHelper.isLandscape is checked again for
        // every field.
        holderItem.txtIva.setText(Html.fromHtml((!ResourcesHelper.isLandscape(mContext) ? "<small><small>USD<br></small></small>" : "<small><small>USD </small></small>") + StringHelper.formatAmount(String.valueOf(item.getIva()))));
        holderItem.txtTotal.setText(Html.fromHtml((!ResourcesHelper.isLandscape(mContext) ? "<small><small>USD<br></small></small>" : "<small><small>USD </small></small>") + StringHelper.formatAmount(String.valueOf(item.getTotal()))));
        holderItem.txtCosto.setText(Html.fromHtml((!ResourcesHelper.isLandscape(mContext) ? "<small><small>USD<br></small></small>" : "<small><small>USD </small></small>") + StringHelper.formatAmount(String.valueOf(item.getCosto()))));
        holderItem.txtGanancia.setText(Html.fromHtml((!ResourcesHelper.isLandscape(mContext) ? "<small><small>USD<br></small></small>" : "<small><small>USD </small></small>") + StringHelper.formatAmount(String.valueOf(item.getGanancia()))));

        // Shown as given, without capping: "23.4" becomes "23,4%".
        holderItem.txtPorcentaje.setText(item.getPorcentaje().replace(".", ",") + "%");
        // The colour string goes straight to Color.parseColor without toHexa6, so it must already
        // be in a form parseColor accepts, such as "#RRGGBB"; otherwise this throws
        // IllegalArgumentException.
        holderItem.txtPorcentaje.setTextColor(Color.parseColor(item.getColor_ganancia()));

        // An amount range bolds the total, a cuit bolds the client, and a codigo bolds the
        // product. Typefaces are only ever set, never reset, in this method.
        if (mFilter != null) {
            if (!StringHelper.isEmpty(mFilter.getMonto_desde()) || !StringHelper.isEmpty(mFilter.getMonto_hasta())) holderItem.txtTotal.setTypeface(null, Typeface.BOLD);
            if (!StringHelper.isEmpty(mFilter.getCuit())) holderItem.txtCliente.setTypeface(null, Typeface.BOLD);
            if (!StringHelper.isEmpty(mFilter.getCodigo())) holderItem.txtProducto.setTypeface(null, Typeface.BOLD);
            // When any of the four filter fields is set, the order code is forced to normal weight
            // so the filtered columns stand out.
            if (!StringHelper.isEmpty(mFilter.getMonto_desde()) || !StringHelper.isEmpty(mFilter.getMonto_hasta()) || !StringHelper.isEmpty(mFilter.getCuit()) || !StringHelper.isEmpty(mFilter.getCodigo())) {
                holderItem.txtPedido.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    // Actualiza la lista
    public void update(List<GananciaProducto> lines) {
        // Copies the list so the caller's later changes do not alter the adapter, then rebinds
        // every row.
        mSalesList = new ArrayList<>(lines);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list passed to the constructor was null.
        return mSalesList.size();
    }

    public GananciaProducto getItem(int position) {
        return mSalesList.get(position);
    }

    public interface ISalesCallBack {
        public void callbackCall(GananciaProducto selectedOrder, View view);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardSales;

        CustomTextView txtPedido, txtProducto, txtCliente, txtNeto, txtIva, txtTotal, txtCosto, txtGanancia, txtPorcentaje;

        LinearLayout linearheader;
        RecyclerView recyclerDetail;
        MaterialRippleLayout ripple;

        ClientViewHolder(View itemView) {
            super(itemView);
            cardSales = itemView.findViewById(R.id.cardSale);
            txtPedido = itemView.findViewById(R.id.txtPedido);
            txtProducto = itemView.findViewById(R.id.txtProducto);
            txtCliente = itemView.findViewById(R.id.txtCliente);
            txtNeto = itemView.findViewById(R.id.txtNeto);
            txtIva = itemView.findViewById(R.id.txtIva);
            txtTotal = itemView.findViewById(R.id.txtTotal);
            txtCosto = itemView.findViewById(R.id.txtCosto);
            txtGanancia = itemView.findViewById(R.id.txtGanancia);
            txtPorcentaje = itemView.findViewById(R.id.txtPorcentaje);
            linearheader = itemView.findViewById(R.id.linearheader);
            ripple = itemView.findViewById(R.id.ripple);

            txtPedido.setOnClickListener(this);
            txtProducto.setOnClickListener(this);
            txtCliente.setOnClickListener(this);
            // The order, product and client texts and the ripple share one listener, so a tap on
            // any of them selects the whole row.
            ripple.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The switch has only a default branch: every view id stores the record at the current
            // layout position and fires mCallBack.
            int position = getLayoutPosition();
            switch (v.getId()) {
                default:
                    mSelectedOrder = getItem(position);
                    onEvent(v);
                    break;
            }
        }
    }

}
