/*
 * Lists sales-versus-invoicing rows (VentaFacturacion) showing the period, total sales, total
 * invoiced and the invoiced percentage. getHtmlBalance formats both amounts and switches to
 * millions above 1,000,000. Tapping a row's ripple stores the row and its getDetalle list, then
 * calls mCallBack with both. Holders are created as non-recyclable, and getItemViewType returns
 * the position, so each position gets its own view type.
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
import com.norlezo.reportes.model.entity.Detalle;
import com.norlezo.reportes.model.entity.VentaFacturacion;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class VentasFacturacionAdapter extends RecyclerView.Adapter<VentasFacturacionAdapter.ClientViewHolder> {

    private List<VentaFacturacion> mSalesList;
    private Activity mContext;
    private VentaFacturacion mSelectedSale;
    /**
     * Detail list of the last tapped row, captured in onClick together with mSelectedSale.
     */
    private List<Detalle> mDetalle;

    public ISalesCallBack mCallBack;

    // Interface
    void onEvent(View view){
        // mCallBack must be assigned before any tap, because it is called without a null check.
        mCallBack.callbackCall(mDetalle, view, mSelectedSale);
    }

    public interface ISalesCallBack {
        void callbackCall(List<Detalle> detalle, View view, VentaFacturacion sale);
    }

    // ViewHolder
    public class ClientViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        CustomTextView txtPeriodo, txtTotalVentas, txtFacturacion, txtFacturado;
        MaterialRippleLayout ripple;
        CardView cardTotalSales;


        ClientViewHolder(View itemView) {
            super(itemView);

            this.cardTotalSales = itemView.findViewById(R.id.cardSalesInvoicing);

            txtPeriodo = itemView.findViewById(R.id.txtPeriodo);
            txtTotalVentas = itemView.findViewById(R.id.txtTotalVentas);
            txtFacturacion = itemView.findViewById(R.id.txtFacturacion);
            txtFacturado = itemView.findViewById(R.id.txtFacturado);

            ripple = itemView.findViewById(R.id.rippleSale);

            ripple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The switch has only a default case, so a click on any view with this listener takes
            // the same path.
            switch (view.getId()){
                default:
                    int pos;
                    pos = getLayoutPosition();
                    mSelectedSale = getItem(pos);
                    mDetalle = getItem(pos).getDetalle();

                    onEvent(view);
                    break;
            }

        }
    }

    // Constructor
    public VentasFacturacionAdapter(List<VentaFacturacion> clients, Activity context) {
        this.mSalesList = clients;
        this.mContext= context;

    }

    /**
     * Amounts strictly above 1,000,000 are shown in millions. For example, 2,500,000 becomes 2.5,
     * formatted by comma2Decimals, with dots turned into commas and "MM" appended. Exactly
     * 1,000,000 and below keep only the text before the first comma of formatAmount's result. The
     * &#160; entities keep symbol, number and suffix on one line.
     */
    private String getHtmlBalance(Double balance){

        String htmlBalance;
        if (balance > 1000000) {
            htmlBalance = "<small><small>$</small></small>&#160;" + StringHelper.comma2Decimals(balance/1000000).replace(".", ",") + "<small><small>&#160;MM</small></small>";
        } else {
            String[] strAmount = StringHelper.formatAmount(String.valueOf(balance)).split(",");
            htmlBalance = "<small><small>$</small></small>&#160;" + strAmount[0];
        }

        return htmlBalance;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_venta_facturacion, parent, false);

        return createViewHolder(v);
    }

    // CREATE VIEW HOLDER
    private ClientViewHolder createViewHolder(View v) {
        final ClientViewHolder ovh = new ClientViewHolder(v);
        // RecyclerView will not put this holder back into the pool for another position, so each
        // row keeps its own views.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder viewHolder, int position) {
        VentaFacturacion ventaFacturacion = mSalesList.get(position);
        ClientViewHolder viewHolderSale = viewHolder;

        if (ventaFacturacion == null || viewHolderSale == null)
            return;

        // Período
        if (ventaFacturacion.getPeriodo() != null) {
            // The period must have at least two dash-separated parts with a numeric second part,
            // otherwise split or parseInt throws; a month part of 3 is padded to 03.
            String[] values = ventaFacturacion.getPeriodo().split("-");
            String mes = String.format("%02d", Integer.parseInt(values[1]));
            viewHolderSale.txtPeriodo.setText(values[0] + "-" + mes);
        } else {
            viewHolderSale.txtPeriodo.setText("N/A");
        }

        // Ventas
        if (ventaFacturacion.getTotal_ventas()!=null){
            // Double.valueOf parses the text into the amount that getHtmlBalance expects, and a
            // non-numeric value throws NumberFormatException.
            viewHolderSale.txtTotalVentas.setText(Html.fromHtml(getHtmlBalance(Double.valueOf(ventaFacturacion.getTotal_ventas()))));
            StringHelper.textSizeByLengthString(viewHolderSale.txtTotalVentas, 11, 12);
        } else {
            viewHolderSale.txtTotalVentas.setText("N/A");
        }

        // Facturación
        if (ventaFacturacion.getTotal_facturacion()!=null){
            viewHolderSale.txtFacturacion.setText(Html.fromHtml(getHtmlBalance(Double.valueOf(ventaFacturacion.getTotal_facturacion()))));
            StringHelper.textSizeByLengthString(viewHolderSale.txtFacturacion, 11, 12);
        } else {
            viewHolderSale.txtFacturacion.setText("N/A");
        }

        // Porcentaje Facturado
        if (ventaFacturacion.getPorcentaje_total_facturado()!=null){
            // Only the decimal point is changed; for example, "87.5" shows as "87,5".
            viewHolderSale.txtFacturado.setText(ventaFacturacion.getPorcentaje_total_facturado().replace(".", ","));
        } else {
            viewHolderSale.txtFacturado.setText("N/A");
        }

    }

    // Get Item
    public VentaFacturacion getItem(int position){
        return mSalesList.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Item count
    @Override
    public int getItemCount() {
        if (mSalesList==null) {
            return 0;
        }
        return mSalesList.size();
    }



    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, which goes with the
        // non-recyclable holders so that no view is shared between positions.
        return position;
    }
}
