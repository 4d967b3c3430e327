/*
 * Lists payments as cards with date, colour-coded payment type, formatted amount, description and
 * a confirmed or unconfirmed icon. Tapping the card or its ripple stores the tapped Pago in
 * mPaymentSelected and then hands it to mCallBack, so the callback always receives the item for
 * the row just clicked. Holders use normal recycling, so binding sets or clears each text and both
 * icons on every pass.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Pago;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {

    /**
     * Must be set before any click, since onEvent calls it without a null check.
     */
    public IPaymentCallBack mCallBack;
    private List<Pago> mPaymentList;
    private Activity mContext;
    /**
     * Written by the holder's onClick just before onEvent reads it; it holds the most recently
     * clicked payment.
     */
    private Pago mPaymentSelected;

    void onEvent(View v) {
        // Relies on onClick having set mPaymentSelected first; any other caller sends the last
        // selection, or null if no row has been clicked.
        mCallBack.callbackCall(mPaymentSelected, v);
    }

    public PaymentAdapter(List<Pago> pagos, Activity ctx) {
        this.mPaymentList = pagos;
        this.mContext = ctx;
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment, parent, false);
        return new PaymentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, int position) {

        final Pago item = mPaymentList.get(position);
        PaymentViewHolder vh = holder;
        if (item != null && vh != null) {

            vh.txtFecha.setText(item.getFecha_pago());
            // Payment type is styled and shown in upper case only when present. Otherwise the view
            // text is cleared.
            if(!StringHelper.isEmpty(item.getTipo_pago())) {
                // The style call also sets the text, but the uppercase setText right after
                // replaces it, so only the colour from styling remains.
                this.setTipoPagoStyle(vh.txtTipoPago, item.getTipo_pago());
                vh.txtTipoPago.setText(item.getTipo_pago().toUpperCase());
            } else {
                vh.txtTipoPago.setText("");
            }
            // The amount string is passed unparsed to StringHelper.formatAmount.
            vh.txtMonto.setText(StringHelper.formatAmount(item.getMonto()));

            if (!StringHelper.isEmpty(item.getDescipcion_completa())) {
                vh.txtDescripcionCompleta.setText(item.getDescipcion_completa().trim());
            } else {
                vh.txtDescripcionCompleta.setText("");
            }
            // Only the exact string "1" counts as verified. Both icons are set in each branch so a
            // recycled holder never shows both or neither.
            if (StringHelper.isEmpty(item.getPago_verificado()) || item.getPago_verificado().compareTo("1") != 0) {
                vh.imgPaymentNoConfirm.setVisibility(View.VISIBLE);
                vh.imgPaymentConfirm.setVisibility(View.GONE);
            } else {
                vh.imgPaymentConfirm.setVisibility(View.VISIBLE);
                vh.imgPaymentNoConfirm.setVisibility(View.GONE);
            }
        }
    }

    private void setTipoPagoStyle(TextView tv, String value) {
        // Unknown types keep this default colour. The match is on the uppercased value, so
        // "cheque" and "Cheque" both get the CHEQUE colour.
        String hexColor = "#963";

        switch (value.toUpperCase()){
            case "CHEQUE":
                hexColor="#336";
                break;

            case "EFECTIVO":
                hexColor="#363";
                break;

            case "ESPECIAL":
                hexColor="#633";
                break;
        }
        // Color.parseColor accepts #RRGGBB or #AARRGGBB but not three-digit shorthand, so the
        // colour passes through StringHelper.toHexa6 before parsing.
        hexColor= StringHelper.toHexa6(hexColor);
        showWithColorOrHide(tv,value, hexColor);
    }

    private void showWithColorOrHide(TextView t, String value, String hexColor) {
        // An empty value makes the view INVISIBLE, keeping its space, and skips colour and text.
        // Nothing here makes it visible again.
        if(StringHelper.isEmpty(value)) {
            t.setVisibility(View.INVISIBLE);
        }else {
            t.setTextColor(Color.parseColor(hexColor));
            t.setText(StringHelper.getValue(value));
        }
    }

    public Pago getItem(int position) {
        return mPaymentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mPaymentList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface IPaymentCallBack {
        void callbackCall(Pago item, View view);
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtFecha, txtTipoPago, txtMonto, txtDescripcionCompleta;
        RelativeLayout relativeContainer;
        MaterialRippleLayout ripplePayment;

        ImageView imgPaymentConfirm, imgPaymentNoConfirm;

        CardView mCard;

        PaymentViewHolder(View itemView) {
            super(itemView);
            txtFecha = itemView.findViewById(R.id.txtFecha);
            txtTipoPago = itemView.findViewById(R.id.txtTipoPago);
            txtMonto = itemView.findViewById(R.id.txtMonto);
            txtDescripcionCompleta = itemView.findViewById(R.id.txtDescripcionCompleta);
            relativeContainer = itemView.findViewById(R.id.relativeContainer);
            ripplePayment = itemView.findViewById(R.id.ripplePayment);
            imgPaymentConfirm = itemView.findViewById(R.id.imgPaymentConfirm);
            imgPaymentNoConfirm = itemView.findViewById(R.id.imgPaymentNoConfirm);

            mCard = itemView.findViewById(R.id.cardPayment);
            // The card and the ripple share this holder as listener, so a tap on either reports
            // the same row.
            mCard.setOnClickListener(this);

            ripplePayment.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The layout position is read at click time so the item matches the row as currently
            // laid out.
            int position = this.getLayoutPosition();
            mPaymentSelected = getItem(position);
            onEvent(view);
        }
    }
}
