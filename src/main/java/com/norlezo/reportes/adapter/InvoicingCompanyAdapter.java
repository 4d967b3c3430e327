/*
 * Shows DetalleInvoicingCompany rows in a RecyclerView: a row with no empresa uses the totals
 * layout, and any other row uses the per-company layout. getItemViewType returns the position
 * itself, so every position is its own view type and onCreateViewHolder can look up that item to
 * choose the layout. Binding writes neto, IVA and total as HTML balance strings plus the invoice
 * count, and may force the card to 100dp wide with the constructor's height. Clicks on the card
 * store the item and forward it to mCallBack.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.DetalleInvoicingCompany;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class InvoicingCompanyAdapter extends RecyclerView.Adapter<InvoicingCompanyAdapter.ClientViewHolder> {

	private List<DetalleInvoicingCompany> mSalesList;
	private DetalleInvoicingCompany mSelectedSale;
	public ISalesCallBack mCallBack;

	private Activity mContext;
	/**
	 * Card height in pixels, used only when onBindViewHolder applies the fixed size.
	 */
	private int mHeight;

	public interface ISalesCallBack {
		void callbackCall(DetalleInvoicingCompany detalle, View v);
	}
	

	void onEvent(View v){
		mCallBack.callbackCall(mSelectedSale, v);
	}

	public InvoicingCompanyAdapter(List<DetalleInvoicingCompany> items, Activity ctx, int height) {
		mSalesList = items;
		mContext = ctx;
		mHeight = height;

	}


	@Override
	public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// viewType is the item position (see getItemViewType)
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// An item whose getEmpresa() is null is treated as the totals row.
		if(mSalesList.get(viewType).getEmpresa() == null) {
			View v = inflater.inflate(R.layout.item_invoicing_company_total_data, parent, false);
			return createViewHolder(v);
		} else {
			View v = inflater.inflate(R.layout.item_invoicing_company_2, parent, false);
			return createViewHolder(v);
		}
	}

	private ClientViewHolder createViewHolder(View v) {
		ClientViewHolder ovh = new ClientViewHolder(v);

		// Holders are kept out of the recycled pool, so each position inflates and keeps its own
		// view.
		ovh.setIsRecyclable(false);

		return ovh;
	}

	@Override
	public void onBindViewHolder(final ClientViewHolder vh, final int position) {

		final DetalleInvoicingCompany itemDetalle = mSalesList.get(position);

		if(position == mSalesList.size() - 1)
		{

		}

		if(itemDetalle == null )
			return;

		// Fixed sizing applies when getScreenSize is above 9 or the device is in portrait; only
		// landscape screens of size 9 or less keep the layout's own dimensions.
		if(ResourcesHelper.getScreenSize(mContext) > 9 || !ResourcesHelper.isLandscape(mContext)) {
			int weight = ResourcesHelper.dpToPx(100);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(weight, mHeight);
			vh.cardSales.setLayoutParams(params);
		}

		// Html.fromHtml renders the markup from getHtmlMMBalanceSimple, so the amount shows styled
		// rather than as raw tags.
		vh.txtNeto.setText(Html.fromHtml(StringHelper.getHtmlMMBalanceSimple(itemDetalle.getNeto())));
		vh.txtIva.setText(Html.fromHtml(StringHelper.getHtmlMMBalanceSimple(itemDetalle.getIva())));
		vh.txtTotal.setText(Html.fromHtml(StringHelper.getHtmlMMBalanceSimple(itemDetalle.getTotal())));
		vh.txtFacturas.setText("Factura: " + itemDetalle.getFacturas());
	}

	public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		MaterialRippleLayout ripple;
		RelativeLayout cardSales;
		CustomTextView txtPeriodo, txtNeto, txtIva, txtTotal, txtFacturas;

		ClientViewHolder(View itemView) {
			super(itemView);

			cardSales = itemView.findViewById(R.id.cardSale);
			txtPeriodo = itemView.findViewById(R.id.txtPeriodo);
			txtNeto = itemView.findViewById(R.id.txtNeto);
			txtIva = itemView.findViewById(R.id.txtIva);
			txtTotal = itemView.findViewById(R.id.txtTotal);
			txtFacturas = itemView.findViewById(R.id.txtFacturas);

			
			cardSales = itemView.findViewById(R.id.cardSale);
			cardSales.setOnClickListener(this);

		}

		@Override
		public void onClick(View view) {
			switch (view.getId())
			{
				default: break;

			}


			int position = getLayoutPosition();
			mSelectedSale = getItem(position);
			onEvent(view);
		}
	}


	public DetalleInvoicingCompany getItem(int position){

		return mSalesList.get(position);
	}



	@Override
	public int getItemCount() {
		// A null list reports zero items, so no row is created or bound.
		if(mSalesList == null)
			return 0;
		else
			return mSalesList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position makes each row its own view type, which onCreateViewHolder relies
		// on to read the item from viewType.
		return position;
	}




}
