/*
 * Shows period strings in a RecyclerView, with every dash in a label turned into a line break.
 * When width adjustment is on and getScreenSize is above 9, each 45dp-high cell gets an equal
 * share of the screen width in landscape, or a fixed 120dp in portrait. onClick stores the period
 * at the holder's layout position and forwards it to mCallBack.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class InvoicingCompanyPeriodoAdapter extends RecyclerView.Adapter<InvoicingCompanyPeriodoAdapter.ClientViewHolder> {

	private List<String> mSalesList;
	private String mSelectedSale;
	public ISalesCallBack mCallBack;

	private Activity mContext;
	private boolean mAjustWidth;

	public interface ISalesCallBack {
		void callbackCall(String periodo, View v);
	}
	

	void onEvent(View v){
		mCallBack.callbackCall(mSelectedSale, v);
	}

	public InvoicingCompanyPeriodoAdapter(List<String> items, Activity ctx, boolean ajustWidth) {
		mSalesList = items;
		mContext = ctx;
		mAjustWidth = ajustWidth;

	}


	@Override
	public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoicing_company_periodo, parent, false);
		return createViewHolder(v);
	}

	private ClientViewHolder createViewHolder(View v) {
		ClientViewHolder ovh = new ClientViewHolder(v);

		ovh.setIsRecyclable(false);

		return ovh;
	}

	/**
	 * Formats a balance in millions with two decimals and a leading minus for negatives, then
	 * swaps dots for commas; e.g. -2500000 gives "<small><small>$</small></small>&#160;-2,50 MM"
	 * where the locale formats with a dot. saldo must be non-null because it is unboxed.
	 */
	private String getHtmlBalance(Double saldo) {
		String signo = "";

		if(saldo < 0)
			signo = "-";

		String monto = String.format("%.2f MM", Math.abs(saldo) / 1_000_000D);
		return "<small><small>$</small></small>&#160;" + signo + monto.replace(".", ",");
	}

	@Override
	public void onBindViewHolder(final ClientViewHolder vh, final int position) {

		final String itemDetalle = mSalesList.get(position);

		if(itemDetalle == null )
			return;

		if(mAjustWidth && ResourcesHelper.getScreenSize(mContext) > 9) {
			// Splits the screen width into one more slot than there are periods and takes one
			// pixel off; e.g. a 1080px screen with 5 periods gives 1080 / 6 - 1 = 179px.
			int width = ResourcesHelper.getScreenWidth(mContext) / (mSalesList.size() + 1) - 1;
			// In portrait the computed share is replaced by a fixed 120dp width.
			if(!ResourcesHelper.isLandscape(mContext))
				width = ResourcesHelper.dpToPx(120);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ResourcesHelper.dpToPx(45));
			vh.relativeData.setLayoutParams(params);
		}

		// Each dash becomes a line break, so "A-B" shows on two lines.
		vh.txtData.setText(itemDetalle.replace("-", "\n"));
	}

	public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		MaterialRippleLayout ripple;
		CustomTextView txtData;
		RelativeLayout relativeData;

		ClientViewHolder(View itemView) {
			super(itemView);

			txtData = itemView.findViewById(R.id.txtData);
			relativeData = itemView.findViewById(R.id.relativeData);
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


	public String getItem(int position){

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
		// All rows share one view type because they all use the same layout.
		return 0;
	}




}
