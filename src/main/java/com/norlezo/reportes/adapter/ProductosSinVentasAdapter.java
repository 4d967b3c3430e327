/*
 * Binds a list of ProductoSinVenta records to RecyclerView cards that show a product's code, stock
 * and title, plus amounts and quantities read from accessors named for 30, 90 and 365 days.
 * onCreateViewHolder inflates item_sin_ventas and builds a holder marked non-recyclable.
 * onBindViewHolder fills its text views and routes stock and title through showOrHideText. A tap
 * on the product code stores the tapped row in mSelectedProduct, and onEvent then hands it to
 * mCallBack, so the owner must assign mCallBack before the list can be clicked.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.ProductoSinVenta;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class ProductosSinVentasAdapter extends RecyclerView.Adapter<ProductosSinVentasAdapter.ClientViewHolder> {

    private List<ProductoSinVenta> mSalesList;
    private Activity mContext;
    /**
     * Written by ClientViewHolder.onClick just before onEvent reads it; it holds the last tapped
     * product and is null until the first tap.
     */
    private ProductoSinVenta mSelectedProduct;
    public String mDaysFiltered;
    private String mSelectedItemPeriod;

    public interface ISalesCallBack{
        void callbackCall(ProductoSinVenta selectedProdut);
    }

    /**
     * Assigned by the owner after construction; onEvent dereferences it without a check, so a tap
     * before assignment throws NullPointerException.
     */
    public ISalesCallBack mCallBack;

    void onEvent(View view){
        mCallBack.callbackCall(mSelectedProduct);
    }

    public ProductosSinVentasAdapter(List<ProductoSinVenta> sa, Activity ctx, String daysFiltered) {
        mSalesList = sa; mContext = ctx; mDaysFiltered = daysFiltered;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sin_ventas, parent, false);
        return createViewHolder(v);

    }

    private ClientViewHolder createViewHolder(View v) {

        ClientViewHolder cvh = new ClientViewHolder(v);
        // A non-recyclable holder is not put back into RecyclerView's pool for reuse at another
        // position, which matters because showOrHideText only ever sets GONE and never restores
        // VISIBLE.
        cvh.setIsRecyclable(false);
        return cvh;
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, int position) {

        // The list is non-null here, since getItemCount reports 0 for a null list and no bind
        // happens then; a null element is skipped by the check below, leaving the inflated
        // layout's contents untouched.
        final ProductoSinVenta sa = mSalesList.get(position);
        final ClientViewHolder clientViewHolder = holder;

        if(sa != null && clientViewHolder != null) {
            clientViewHolder.txtCodigo_unico.setText(sa.getCodigo_unico());
            // Concatenating a null unit yields the text "null", so a stock of 12 with a missing
            // unit becomes "12 null" and showOrHideText hides the stock line.
            showOrHideText(clientViewHolder.txtStock, StringHelper.formatAmountWithOutDecimals(sa.getStock()) + " " + sa.getMedida());

            // A null title turns into " - null", which showOrHideText hides; a real title is shown
            // after the dash.
            showOrHideText(clientViewHolder.txtTitulo, " - " + sa.getTitulo());

            // Each amount line wraps the currency in two nested small tags so it renders smaller
            // than the amount, which is appended unformatted after it.
            clientViewHolder.txtData1.setText(Html.fromHtml("<small><small>" + sa.getMoneda() + " </small></small>" + sa.getMonto_30_dias()));
            clientViewHolder.txtData2.setText(Html.fromHtml("<small><small>" + sa.getMoneda() + " </small></small>" + sa.getMonto_90_dias()));
            clientViewHolder.txtData3.setText(Html.fromHtml("<small><small>" + sa.getMoneda() + " </small></small>" + sa.getMonto_365_dias()));

            // Quantities put the formatted number first and the shrunken unit after it, the
            // reverse order of the amount lines above.
            clientViewHolder.txtCantidad1.setText(Html.fromHtml(StringHelper.formatAmountWithOutDecimals(sa.getCantidad_30_dias()) + " <small><small>" + sa.getMedida() + " </small></small>"));
            clientViewHolder.txtCantidad2.setText(Html.fromHtml(StringHelper.formatAmountWithOutDecimals(sa.getCantidad_90_dias()) + " <small><small>" + sa.getMedida() + " </small></small>"));
            clientViewHolder.txtCantidad3.setText(Html.fromHtml(StringHelper.formatAmountWithOutDecimals(sa.getCantidad_365_dias()) + " <small><small>" + sa.getMedida() + " </small></small>"));
        }
    }

    @Override
    public int getItemCount() {
        if(mSalesList == null) return 0;
        return mSalesList.size();
    }

    public ProductoSinVenta getItem(int position){
        return this.mSalesList.get(position);
    }

    // Hides the view when the text is empty or contains a missing value
    private void showOrHideText(TextView textView, String value) {
        // The check is a plain substring test, so text that itself contains "null" is hidden too;
        // when hidden, the previous text is left in place.
        if (StringHelper.isEmpty(value) || value.contains("null")) {
            textView.setVisibility(View.GONE);
        }
        else {
            textView.setText(Html.fromHtml(value));
        }
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MaterialRippleLayout ripple;
        CardView cardSales;
        CustomTextView txtCodigo_unico;
        CustomTextView txtStock;
        CustomTextView txtTitulo;
        CustomTextView txtPeriodo1;
        CustomTextView txtPeriodo2;
        CustomTextView txtData1;
        CustomTextView txtData2;
        CustomTextView txtData3;
        CustomTextView txtCantidad1;
        CustomTextView txtCantidad2;
        CustomTextView txtCantidad3;

        ClientViewHolder(View itemView) {

            super(itemView);

            cardSales = itemView.findViewById(R.id.cardSale);
            txtCodigo_unico = itemView.findViewById(R.id.txtCodigo_unico);
            txtStock = itemView.findViewById(R.id.txtStock);
            txtTitulo = itemView.findViewById(R.id.txtTitulo);

            txtPeriodo1 = itemView.findViewById(R.id.txtPeriodo1);
            txtPeriodo2 = itemView.findViewById(R.id.txtPeriodo2);
            txtData1 = itemView.findViewById(R.id.txtData1);
            txtData2 = itemView.findViewById(R.id.txtData2);
            txtData3 = itemView.findViewById(R.id.txtData3);

            txtCantidad1 = itemView.findViewById(R.id.txtCantidad1);
            txtCantidad2 = itemView.findViewById(R.id.txtCantidad2);
            txtCantidad3 = itemView.findViewById(R.id.txtCantidad3);

            ripple = itemView.findViewById(R.id.rippleSale);
            // The ripple and the code label share this listener, but onClick acts only on the code
            // label's id, so taps elsewhere on the ripple produce no callback.
            ripple.setOnClickListener(this);

            txtCodigo_unico.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if(view.getId() == R.id.txtCodigo_unico) {
                // The position comes from the latest layout pass and is mapped to a product
                // through getItem before onEvent reads mSelectedProduct.
                int position = getLayoutPosition();
                mSelectedProduct = getItem(position);
                onEvent(view);
            }
        }
    }
}
