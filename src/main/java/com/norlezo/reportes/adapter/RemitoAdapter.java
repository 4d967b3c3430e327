/*
 * Lists Remito records as cards with date, receipt, amount and CUIT, and passes a tapped record
 * with the tapped view to the owner through IRemitoCallBack. The holder attaches its click
 * listener to the card and the ripple when they are present. onClick saves the row in
 * mRemitoSelected and onEvent forwards it, so mCallBack must be set before any tap. The list
 * handed to the constructor must be non-null, since getItemCount reads its size directly.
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
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Remito;

import java.util.List;

public class RemitoAdapter extends RecyclerView.Adapter<RemitoAdapter.InvoiceViewHolder> {

    private List<Remito> mRemitosList;
    private Activity mContext;
    private Remito mRemitoSelected;

    public interface IRemitoCallBack{
        void callbackCall(Remito selectedRemito, View view);
    }

    public IRemitoCallBack mCallBack;

    void onEvent(View view){
        mCallBack.callbackCall(mRemitoSelected, view);
    }

    public RemitoAdapter(List<Remito> remitosList, Activity ctx) {
        mRemitosList = remitosList; mContext = ctx;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remito, parent, false);
        return new InvoiceViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final InvoiceViewHolder holder, int position)
    {
        final Remito rem = mRemitosList.get(position);
        final InvoiceViewHolder invoiceViewHolder = holder;

        if(rem != null && invoiceViewHolder != null) {

            invoiceViewHolder.txtFecha.setText(StringHelper.getValue(rem.getFecha()));
            invoiceViewHolder.txtComprobante.setText(StringHelper.getValue(rem.getComprobante()));

            // Only a positive amount goes through formatAmount: "1500" is formatted, while "0" or
            // "-20" fails the test and is shown as the raw string. A non-numeric amount makes
            // Double.valueOf throw NumberFormatException.
            if(!StringHelper.isEmpty(rem.getMonto()) && Double.valueOf(rem.getMonto()) > 0){
                invoiceViewHolder.txtMonto.setText(StringHelper.formatAmount(rem.getMonto()));
            }
            else {
                // Unlike ReciboAdapter, which clears the field, this writes the raw amount string
                // as it came, including an empty one.
                invoiceViewHolder.txtMonto.setText(rem.getMonto());
            }
            // txtCuit is used without a null check, so this adapter needs a view with that id in
            // item_remito.
            invoiceViewHolder.txtCuit.setText(StringHelper.getCuitFormat(rem.getCuit()));
        }
    }

    public Remito getItem(int position){
        return this.mRemitosList.get(position);
    }

    @Override
    public int getItemCount() {
        return this.mRemitosList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv)
    {
        super.onAttachedToRecyclerView(rv);
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MaterialRippleLayout mRipple;
        CardView mCard;
        TextView txtFecha;
        TextView txtComprobante;
        TextView txtMonto;
        TextView txtCuit;

        InvoiceViewHolder(View itemView) {

            super(itemView);

            txtFecha = itemView.findViewById(R.id.txtFecha);
            txtComprobante = itemView.findViewById(R.id.txtComprobante);
            txtMonto = itemView.findViewById(R.id.txtMonto);
            mCard = itemView.findViewById(R.id.cardInvoice);
            mRipple = itemView.findViewById(R.id.rippleInvoice);
            txtCuit = itemView.findViewById(R.id.txtCuit);

            // Card and ripple share this listener; a missing view is skipped because findViewById
            // returns null for an id absent from the layout.
            if(mCard != null)
                mCard.setOnClickListener(this);

            if(mRipple != null)
                mRipple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The layout-pass position selects the Remito through getItem; it is stored first
            // because onEvent reads mRemitoSelected.
            int position = getLayoutPosition();

            mRemitoSelected = getItem(position);
            onEvent(view);
        }
    }
}
