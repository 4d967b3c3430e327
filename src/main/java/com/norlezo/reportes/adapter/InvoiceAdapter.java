/*
 * Lists Factura invoices in a RecyclerView, binding each one's date, voucher label, CUIT, company
 * name and total as text formatted by StringHelper. The card and the ripple wrapper, whichever the
 * layout contains, send clicks to the same handler. That handler records the tapped invoice in
 * mInvoiceSelected and passes it with the view to mCallBack, which must be assigned before the
 * first click.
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
import com.norlezo.reportes.model.entity.Factura;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {

	private List<Factura> mInvoicesList;
	private Factura mInvoiceSelected;
	public IInvoiceCallBack mCallBack;

	private Activity mContext;

	public interface IInvoiceCallBack{
		void callbackCall(Factura factura, View v);
	}

	

	void onEvent(View v){
		mCallBack.callbackCall(mInvoiceSelected, v);
	}

	public InvoiceAdapter(List<Factura> facturas, Activity ctx) {
		mInvoicesList = facturas;
		mContext = ctx;
	}


	@Override
	public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice, parent, false);
		return new InvoiceViewHolder(v);

	}

	@Override
	public void onBindViewHolder(final InvoiceViewHolder vh, final int position) {

		final Factura factura = mInvoicesList.get(position);

		// Null entries return early without touching the row's views.
		if(factura == null || vh == null)
			return;

		vh.txtFecha.setText(StringHelper.customDate(factura.getFecha()));
		// The voucher label joins point of sale, voucher type and number with dashes; e.g. point
		// of sale 3 and type A give a label starting "3-A-".
		vh.txtComprobante.setText(factura.getPunto_venta() + "-" + factura.getTipo_comprobante() + "-" + StringHelper.getValue(factura.getNumero_comprobante()));
		vh.txtCuit.setText(StringHelper.getCuitFormat(factura.getCuit()));
		vh.txtRazonSocial.setText(StringHelper.getValue(factura.getRazon_social()));
		vh.txtMonto.setText(StringHelper.formatAmount(factura.getTotal()));




	}

	public class InvoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		TextView txtFecha, txtComprobante, txtCuit, txtRazonSocial, txtMonto;
		CardView mCard;
		MaterialRippleLayout mRipple;

		InvoiceViewHolder(View itemView) {
			super(itemView);

			txtFecha = itemView.findViewById(R.id.txtFecha);
			txtComprobante = itemView.findViewById(R.id.txtComprobante);
			txtCuit = itemView.findViewById(R.id.txtCuit);
			txtRazonSocial = itemView.findViewById(R.id.txtRazonSocial);
			txtMonto = itemView.findViewById(R.id.txtMonto);
			mCard = itemView.findViewById(R.id.cardInvoice);
			mRipple = itemView.findViewById(R.id.rippleInvoice);

			// Either view may be absent from the layout, so each listener is set only when the
			// view is found; both lead to the same onClick.
			if(mCard != null)
				mCard.setOnClickListener(this);

			if(mRipple != null)
				mRipple.setOnClickListener(this);

		}

		@Override
		public void onClick(View view) {
			// The invoice is looked up from the position at click time rather than captured at
			// bind time, so it matches the row currently shown.
			int position = getLayoutPosition();


			mInvoiceSelected = getItem(position);
			onEvent(view);
		}

	}


	public Factura getItem(int position){

		return mInvoicesList.get(position);

	}



	@Override
	public int getItemCount() {
		return mInvoicesList.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

	}


}
