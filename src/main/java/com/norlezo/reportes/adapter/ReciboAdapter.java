/*
 * Lists Recibo records as cards with date, receipt and total, and reports a tapped record and the
 * tapped view to the owner through IReciboCallBack. It inflates item_remito, the same layout
 * RemitoAdapter uses, but binds only date, receipt and total. A tap on either the card or its
 * ripple stores the row in mReciboSelected before onEvent passes it on, so mCallBack must be
 * assigned before the first tap.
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
import com.norlezo.reportes.model.entity.Recibo;

import java.util.List;

public class ReciboAdapter extends RecyclerView.Adapter<ReciboAdapter.InvoiceViewHolder> {

    private List<Recibo> mRecibosList;
    private Activity mContext;
    private Recibo mReciboSelected;

    public interface IReciboCallBack{
        void callbackCall(Recibo selectedRecibo, View view);
    }

    /**
     * Read without a null check in onEvent; a tap before this is set throws NullPointerException.
     */
    public IReciboCallBack mCallBack;

    void onEvent(View view){
        mCallBack.callbackCall(mReciboSelected, view);
    }

    public ReciboAdapter(List<Recibo> remitosList, Activity ctx) {
        mRecibosList = remitosList; mContext = ctx;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remito, parent, false);
        return new InvoiceViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final InvoiceViewHolder holder, int position)
    {
        // getItemCount calls size() directly, so the list given to the constructor must not be
        // null; a null element is skipped below.
        final Recibo rec = mRecibosList.get(position);
        final InvoiceViewHolder invoiceViewHolder = holder;

        if(rec != null && invoiceViewHolder != null) {

            invoiceViewHolder.txtFecha.setText(StringHelper.getValue(rec.getFecha()));
            invoiceViewHolder.txtComprobante.setText(StringHelper.getValue(rec.getComprobante()));

            // Only a non-empty, positive total is written. For an empty, zero or negative total,
            // txtMonto is cleared in this bind. A non-numeric total makes Double.valueOf throw
            // NumberFormatException.
            if(!StringHelper.isEmpty(rec.getTotal()) && Double.valueOf(rec.getTotal()) > 0){
                invoiceViewHolder.txtMonto.setText(StringHelper.formatAmount(rec.getTotal()));
            } else {
                invoiceViewHolder.txtMonto.setText("");
            }
        }
    }

    public Recibo getItem(int position){
        return this.mRecibosList.get(position);
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return this.mRecibosList.size();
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

        InvoiceViewHolder(View itemView) {

            super(itemView);

            txtFecha = itemView.findViewById(R.id.txtFecha);
            txtComprobante = itemView.findViewById(R.id.txtComprobante);
            txtMonto = itemView.findViewById(R.id.txtMonto);
            mCard = itemView.findViewById(R.id.cardInvoice);
            mRipple = itemView.findViewById(R.id.rippleInvoice);

            // Each listener is attached only when its view exists in the layout, since
            // findViewById returns null for a missing id.
            if(mCard != null)
                mCard.setOnClickListener(this);

            if(mRipple != null)
                mRipple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position from the last layout pass picks the Recibo, which must be stored before
            // onEvent reads mReciboSelected.
            int position = getLayoutPosition();

            mReciboSelected = getItem(position);
            onEvent(view);
        }
    }
}
