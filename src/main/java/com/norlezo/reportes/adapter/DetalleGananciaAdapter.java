/*
 * Shows one card per profit-detail order, and inside each card a nested list of that order's
 * products. onBindViewHolder fills in the order's amounts and percentages. It then builds a fresh
 * DetalleGananciaProductoAdapter for the card's inner list and passes down whether the profit,
 * percentage and commission panels stay visible. A tap on the order number turns the row's
 * position into its DetalleGanancia and hands it, with the tapped view, to the ISalesCallBack in
 * mCallBack. update replaces the data with a copy of the given list and redraws every row.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.DetalleGanancia;
import com.norlezo.reportes.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class DetalleGananciaAdapter extends RecyclerView.Adapter<DetalleGananciaAdapter.ClientViewHolder> {

    /**
     * The constructor keeps the caller's list itself, while update swaps in a copy.
     */
    private List<DetalleGanancia> mSalesList;
    /**
     * Set in ClientViewHolder.onClick just before onEvent reads it.
     */
    private DetalleGanancia mSelectedOrder;
    private Activity mContext;
    /**
     * Holds the child adapter of the most recently bound row; each bind replaces it.
     */
    private DetalleGananciaProductoAdapter mAdapter;
    public ISalesCallBack mCallBack;
    public DetalleVentaProductoAdapter.ISalesCallBack mCallBackProduct;

    /**
     * Passes the selected order and the tapped view to mCallBack, which must be assigned before
     * the first tap reaches here.
     */
    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedOrder, v);
    }

    public DetalleGananciaAdapter(List<DetalleGanancia> pedidos, Activity context) {
        mSalesList = pedidos;
        mContext = context;
    }

    /**
     * Colors the view by its current text. Exactly "C1", "C2" or "C3" picks the matching
     * account-type color from resources, and any other text leaves the color unchanged. The ifs
     * compare exact text, so at most one of them matches.
     */
    public void setTextColor(TextView txtNombre) {

        if( txtNombre.getText().toString().compareTo("C1") == 0 ){
            txtNombre.setTextColor(mContext.getResources().getColor(R.color.account_type_c1));
        }
        if ( txtNombre.getText().toString().compareTo("C2") == 0 ){
            txtNombre.setTextColor(mContext.getResources().getColor(R.color.account_type_c2));

        }
        if ( txtNombre.getText().toString().compareTo("C3") == 0 ){
            txtNombre.setTextColor(mContext.getResources().getColor(R.color.account_type_c3));
        }
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detalle_ganancia, viewGroup, false);
        return createViewHolder(itemView);
    }

    /**
     * Marking holders as not recyclable means RecyclerView never hands a holder to another
     * position. Each row keeps its own nested list and adapter, and panels hidden for one order
     * never appear hidden on another order's row.
     */
    private ClientViewHolder createViewHolder(View itemView) {
        ClientViewHolder rcv = new ClientViewHolder(itemView);
        rcv.setIsRecyclable(false);
        return rcv;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {

        DetalleGanancia org = mSalesList.get(position);
        // Stays true unless getMuestra() is "1"; it goes to the product adapter so that product
        // rows hide the same panels.
        boolean showGravatarMunicipio = true;

        if (org != null && holder != null) {

            holder.nroPedido.setText(org.getId());

            holder.txtCliente.setText(org.getCliente());

            // On phones the currency sits in doubly shrunk text followed by a line break, which
            // puts the amount on the line below; on tablets a space keeps both on one line. With
            // currency "USD", a phone gets "<small><small>USD<br></small></small>" followed by the
            // formatted total.
            holder.txtPrecioTotal.setText(Html.fromHtml((!ResourcesHelper.isTablet(mContext) ? "<small><small>" + org.getMoneda() +  "<br></small></small>" : "<small><small>" + org.getMoneda() + " " + "</small></small>") +  StringHelper.formatAmount(org.getPrecio_total())));
            holder.txtCosto.setText(Html.fromHtml((!ResourcesHelper.isTablet(mContext) ? "<small><small>" + org.getMoneda() +  "<br></small></small>" : "<small><small>" + org.getMoneda() + " " + "</small></small>")  +  StringHelper.formatAmount(org.getCosto_total())));
            // Profit and commission amounts keep currency and amount on one line on every device.
            holder.txtSinVendedor.setText(Html.fromHtml("<small><small>" + org.getMoneda() + " " + "</small></small>" + StringHelper.formatAmount(org.getGanancia_real())));
            holder.txtConVendedor.setText(Html.fromHtml("<small><small>" + org.getMoneda() + " " + "</small></small>" + StringHelper.formatAmount(org.getGanancia_con_vendedor())));

            // The decimal point becomes a comma and a percent sign is added before limitPercentage
            // sees the text, so "12.5" becomes "12,5%". Color.parseColor throws
            // IllegalArgumentException for a color string it cannot parse.
            holder.porcentajePedido.setText(StringHelper.limitPercentage(org.getPorcentaje_con_vendedor().replace(".", ",") + "%"));
            holder.porcentajePedido.setTextColor(Color.parseColor( org.getColor() ));
            holder.porcentajeSinVendedor.setText(StringHelper.limitPercentage( org.getPorcentaje_sin_vendedor().replace(".", ",") + "%"));
            holder.porcentajeSinVendedor.setTextColor(Color.parseColor( org.getColor() ));
            holder.txtPorcentajeGananciaDelVendedor.setText(StringHelper.limitPercentage( org.getComision_porcentaje().replace(".", ",") + "%"));
            holder.txtMontoComision.setText(Html.fromHtml("<small><small>" + org.getMoneda() + " " + "</small></small>" + StringHelper.formatAmount(org.getComision_monto())));

            // INVISIBLE rather than GONE keeps the hidden panels' space, so the card's layout does
            // not shift.
            if(org.getMuestra().compareTo("1") == 0 ) {
                holder.linearGanancia.setVisibility(View.INVISIBLE);
                holder.linearPorcentaje.setVisibility(View.INVISIBLE);
                holder.linearcomision.setVisibility(View.INVISIBLE);
                showGravatarMunicipio = false;
            }
            // Every bind gives the inner list a new vertical layout manager and a new adapter over
            // this order's products.
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            llm.setReverseLayout(false);

            holder.recyclerDetail.setLayoutManager(llm);
            mAdapter = new DetalleGananciaProductoAdapter(org.getProductos(), this, mContext, showGravatarMunicipio);
            holder.recyclerDetail.setAdapter(mAdapter);
        }
    }

    /**
     * The copy hides later changes the caller makes to its list; notifyDataSetChanged then rebinds
     * all rows.
     */
    public void update(List<DetalleGanancia> pedidos) {
        mSalesList = new ArrayList<>(pedidos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSalesList.size();
    }

    public DetalleGanancia getItem(int pos) {
        return mSalesList.get(pos);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomTextView txtPrecioTotal, txtSinVendedor, txtConVendedor, nroPedido, txtPorcentaje, txtCliente, porcentajePedido, txtGastos;
        CustomTextView porcentajeSinVendedor, txtCosto, txtPorcentajeGananciaDelVendedor, txtMontoComision;
        CardView cardSales;
        RecyclerView recyclerDetail;
        LinearLayout linearGanancia, linearPorcentaje, linearcomision;
        MaterialRippleLayout rippleSale;


        ClientViewHolder(View itemView) {
            super(itemView);

            cardSales = itemView.findViewById(R.id.cardSale);
            nroPedido = itemView.findViewById(R.id.nroPedido);
            txtCliente = itemView.findViewById(R.id.txtCliente);
            recyclerDetail = itemView.findViewById(R.id.recyclerDetail);
            rippleSale = itemView.findViewById(R.id.rippleSale);
            txtPrecioTotal = itemView.findViewById(R.id.txtPrecioTotal);
            txtCosto = itemView.findViewById(R.id.txtCosto);
            txtPorcentaje = itemView.findViewById(R.id.txtPorcentaje);
            txtSinVendedor = itemView.findViewById(R.id.txtSinVendedor);
            txtConVendedor = itemView.findViewById(R.id.txtConVendedor);
            porcentajePedido = itemView.findViewById(R.id.porcentajePedido);
            porcentajeSinVendedor = itemView.findViewById(R.id.porcentajeSinVendedor);
            txtPorcentajeGananciaDelVendedor = itemView.findViewById(R.id.txtPorcentajeGananciaDelVendedor);
            txtMontoComision = itemView.findViewById(R.id.txtMontoComision);

            linearGanancia = itemView.findViewById(R.id.linearGanancia);
            linearPorcentaje = itemView.findViewById(R.id.linearPorcentaje);
            linearcomision = itemView.findViewById(R.id.linearcomision);

            nroPedido.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.nroPedido:

                   break;
            }
            // The switch above has no effect, so any click that reaches here selects the row.
            // getLayoutPosition maps the holder back to its index in mSalesList.
            int pos = getLayoutPosition();

            mSelectedOrder = getItem( pos );
            onEvent(view);

        }

    }

    public interface ISalesCallBack {
        void callbackCall(DetalleGanancia sale, View view);
    }

}
