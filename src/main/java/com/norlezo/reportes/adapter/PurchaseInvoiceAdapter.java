/*
 * Shows Compra records as cards with date, receipt number, CUIT, name, company and total, and
 * passes a tapped record with the tapped view back to the owner. onBindViewHolder formats the
 * fields through StringHelper and resolves the company name via BaseActivity.getEmpresaByCuit. The
 * card and its ripple both route clicks to InvoiceViewHolder.onClick, which stores the record in
 * mPurchaseSelected and then calls onEvent. mCallBack has to be set before a tap, since onEvent
 * calls it without a null check. The adapter also acts as a sectioned adapter for a fast-scroll
 * RecyclerView.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.norlezo.reportes.R;
import com.norlezo.reportes.activities.BaseActivity;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Compra;

import java.util.List;

public class PurchaseInvoiceAdapter extends RecyclerView.Adapter<PurchaseInvoiceAdapter.InvoiceViewHolder> implements FastScrollRecyclerView.SectionedAdapter{

    private List<Compra> mComprasList;
    private Activity mContext;
    private Compra mPurchaseSelected;

    public interface IPurchaseInvoiceCallBack{
        void callbackCall(Compra selectedInvoice, View view);
    }

    public IPurchaseInvoiceCallBack mCallBack;

    void onEvent(View view){
        mCallBack.callbackCall(mPurchaseSelected, view);
    }

    public PurchaseInvoiceAdapter(List<Compra> compraList, Activity ctx) {
        mComprasList = compraList; mContext = ctx;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_invoice, parent, false);
        return new InvoiceViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final InvoiceViewHolder holder, int position)
    {
        // Reached only with a non-null list, since getItemCount returns 0 when the list is null; a
        // null element is skipped by the check below.
        final Compra item = mComprasList.get(position);
        final InvoiceViewHolder invoiceViewHolder = holder;

        if(item != null && invoiceViewHolder != null) {

            invoiceViewHolder.txtFecha.setText(StringHelper.getValue(item.getFecha()));
            // Builds the receipt number from point of sale, receipt type and receipt number, in
            // that order, joined by hyphens.
            invoiceViewHolder.txtNroComprobante.setText(StringHelper.getValue(item.getPunto_venta()) + "-" + StringHelper.getValue(item.getTipo_comprobante()) + "-" + StringHelper.getValue(item.getNumero_comprobante()));

            invoiceViewHolder.txtCuit.setText(StringHelper.getCuitFormat(item.getCuit()));

            // This view and txtEmpresa are null-checked because findViewById returns null when the
            // inflated layout has no view with that id; the other text views are used without a
            // check.
            if(invoiceViewHolder.txtRazonSocial != null) {
                invoiceViewHolder.txtRazonSocial.setText(item.getNombre());
            }

            invoiceViewHolder.txtMonto.setText(StringHelper.applyAmountFormat(item.getTotal()));
            if(invoiceViewHolder.txtEmpresa != null) {

                // The item's empresa value is passed as a CUIT to the static BaseActivity lookup,
                // and the name it returns is shown.
                String CompanyNAme=BaseActivity.getEmpresaByCuit( item.getEmpresa());
                invoiceViewHolder.txtEmpresa.setText(CompanyNAme);
            }
        }
    }

    public Compra getItem(int position){
        return this.mComprasList.get(position);
    }

    @Override
    public int getItemCount() {
        return mComprasList != null ?mComprasList.size():0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv)
    {
        super.onAttachedToRecyclerView(rv);
    }

    @Override
    public String getSectionName(int position) {
        // Returns an empty label for every position, so the fast-scroll popup has no section text.
        return "";
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MaterialRippleLayout mRipple;
        CardView mCard;
        TextView txtFecha;
        TextView txtNroComprobante;
        TextView txtRazonSocial;
        TextView txtMonto;
        TextView txtEmpresa;
        TextView txtCuit;

        InvoiceViewHolder(View itemView) {

            super(itemView);

            txtFecha = itemView.findViewById(R.id.txtFecha);
            txtCuit = itemView.findViewById(R.id.txtCuit);
            txtNroComprobante = itemView.findViewById(R.id.txtNroComprobante);
            txtRazonSocial = itemView.findViewById(R.id.txtRazonSocial);
            txtMonto = itemView.findViewById(R.id.txtMonto);
            txtEmpresa = itemView.findViewById(R.id.txtEmpresa);

            mCard = itemView.findViewById(R.id.cardPurchaseInvoice);
            mRipple = itemView.findViewById(R.id.ripplePurchaseInvoice);

            // Both the card and the ripple get this listener, and each is attached only if
            // present; the view passed to the callback tells the owner which one was tapped.
            if(mCard != null)
                mCard.setOnClickListener(this);

            if(mRipple != null)
                mRipple.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // The layout position selects the Compra via getItem; it must be stored in
            // mPurchaseSelected before onEvent, which reads that field.
            int position = getLayoutPosition();

            mPurchaseSelected = getItem(position);
            onEvent(view);
        }
    }
}
