/*
 * Shows a sales ranking in a RecyclerView, one card per product, with an amount and a quantity in
 * each of up to five period columns. Taps on a cell are reported as a product code and a period.
 * onBindViewHolder fills columns one to four from the item's period list and swaps column four for
 * column five when a fifth period exists. It then bolds one column chosen by the filter's period.
 * Taps store the code and period in adapter fields, and onEvent hands them to mCallBack, which
 * must be assigned before the first tap.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.FilterVentasRanking;
import com.norlezo.reportes.model.entity.VentaRanking;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class VentasRankingAdapter extends RecyclerView.Adapter<VentasRankingAdapter.ClientViewHolder> {

    public ISalesCallBack mCallBack;

    public interface ISalesCallBack{
        /**
         * period is a column label as it reads in the row, or null for the fifth column; code is
         * the product's unique code.
         */
        public void callbackCall(String period, String code, View viewClicked);
    }

    private List<VentaRanking> mSalesList;
    private Activity mContext;

    private VentaRanking mSelectedItem;
    /**
     * Written by onClick just before onEvent reads them. A tap on the code label sets only the
     * code, so the period stays as the previous tap left it, or null if there was none.
     */
    private String mSelectedItemCode;
    private String mSelectedItemPeriod;

    /**
     * Its period picks the highlighted column; a null filter counts the same as period "0".
     */
    private FilterVentasRanking mFilter;

    /**
     * Reads the stored fields only, so it always reports what the latest tap wrote.
     */
    void onEvent(View view){
        mCallBack.callbackCall(mSelectedItemPeriod, mSelectedItemCode, view);
    }

    public VentasRankingAdapter(List<VentaRanking> items, Activity ctx, FilterVentasRanking filter){
        this.mSalesList= items;
        this.mContext = ctx;
        mFilter = filter;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_venta_ranking, parent, false);
        return createViewHolder(v);

    }

    private ClientViewHolder createViewHolder(View v){
        ClientViewHolder ovh = new ClientViewHolder(v);
        // Holders are not reused for other rows, so the bold and black styling set below, which
        // nothing resets, stays with the row it was applied to.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        final VentaRanking item = mSalesList.get(position);
        ClientViewHolder vh = holder;
        if (item != null && vh != null) {

            // Only the first row keeps its period header and every later row hides it; the null
            // check allows layouts without that view.
            if(position > 0 && vh.linearPeriod != null)
                vh.linearPeriod.setVisibility(View.GONE);

            // The label is built as code, " - ", title, and onClick splits it on that separator to
            // get the code back.
            vh.txtCodigo_unico.setText(item.getCodigo_unico() + " - " +item.getTitulo());
            vh.txtStock.setText(item.getStock() + " " + item.getMedida());
            // Needs at least four periods: get(3) throws IndexOutOfBoundsException on a shorter
            // list. Indexes 0 to 3 fill columns 1 to 4.
            vh.txtPeriodo1.setText(item.getPeriodos().get(0).getPeriodo());
            vh.txtPeriodo2.setText(item.getPeriodos().get(1).getPeriodo());
            vh.txtPeriodo3.setText(item.getPeriodos().get(2).getPeriodo());
            vh.txtPeriodo4.setText(item.getPeriodos().get(3).getPeriodo());

            // The amount appears exactly as getMonto returns it, with no StringHelper formatting,
            // after the currency at two steps smaller size.
            vh.txtData1.setText(Html.fromHtml("<small><small>"+item.getMoneda()+" </small></small>"+item.getPeriodos().get(0).getMonto()));
            vh.txtData2.setText(Html.fromHtml("<small><small>"+item.getMoneda()+" </small></small>"+item.getPeriodos().get(1).getMonto()));
            vh.txtData3.setText(Html.fromHtml("<small><small>"+item.getMoneda()+" </small></small>"+item.getPeriodos().get(2).getMonto()));
            vh.txtData4.setText(Html.fromHtml("<small><small>"+item.getMoneda()+" </small></small>"+item.getPeriodos().get(3).getMonto()));

            vh.txtCantidad1.setText(Html.fromHtml(item.getPeriodos().get(0).getCantidad() + " " + item.getMedida()));
            vh.txtCantidad2.setText(Html.fromHtml(item.getPeriodos().get(1).getCantidad() + " " + item.getMedida()));
            vh.txtCantidad3.setText(Html.fromHtml(item.getPeriodos().get(2).getCantidad() + " " + item.getMedida()));
            vh.txtCantidad4.setText(Html.fromHtml(item.getPeriodos().get(3).getCantidad() + " " + item.getMedida()));


            // With five or more periods, column four gives way to column five. For example, a list
            // of five shows indexes 0, 1, 2 and 4 in columns 1, 2, 3 and 5, and entries past index
            // 4 are never shown.
            if(item.getPeriodos().size() > 4)
            {
                if(vh.txtPeriodo5 != null)
                    vh.txtPeriodo5.setVisibility(View.VISIBLE);

                vh.txtPeriodo4.setVisibility(View.GONE);
                vh.txtData4.setVisibility(View.GONE);
                vh.txtCantidad4.setVisibility(View.GONE);


                // Only this label is reworded: each "anio" becomes "Año", and then each word gets
                // a capital letter.
                vh.txtPeriodo5.setText(StringHelper.capitalizeFirstLetterOfEachWord(item.getPeriodos().get(4).getPeriodo().replace("anio", "Año")));
                vh.txtData5.setText(Html.fromHtml("<small><small>"+item.getMoneda()+" </small></small>"+item.getPeriodos().get(4).getMonto()));
                vh.txtCantidad5.setText(Html.fromHtml(item.getPeriodos().get(4).getCantidad() + " " + item.getMedida()));
            }
            else
            {
                // Only the fifth label is null-checked; txtData5 and txtCantidad5 are used
                // unconditionally here and below, so the layout must contain them.
                if(vh.txtPeriodo5 != null)
                    vh.txtPeriodo5.setVisibility(View.GONE);

                vh.txtData5.setVisibility(View.GONE);
                vh.txtCantidad5.setVisibility(View.GONE);

                vh.txtPeriodo4.setVisibility(View.VISIBLE);
                vh.txtData4.setVisibility(View.VISIBLE);
                vh.txtCantidad4.setVisibility(View.VISIBLE);
            }


            // The three conditions cover every filter state without overlap, so exactly one column
            // turns bold and black per row. This first branch takes a missing filter, a null
            // period and "0". compareTo is exact, so a value such as " 0" falls to the last
            // branch.
            if(mFilter == null || mFilter.getPeriodo() == null || mFilter.getPeriodo().compareTo("0") == 0)
            {
                vh.txtData1.setTypeface(null, Typeface.BOLD);
                vh.txtCantidad1.setTypeface(null, Typeface.BOLD);
                vh.txtData1.setTextColor(mContext.getResources().getColor(R.color.black));
                vh.txtCantidad1.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // Period "1" highlights column 2. Any other set value except "0" highlights column 5
            // instead. On four-period rows, column 5 is hidden and the styling shows nothing.
            if(mFilter != null &&  mFilter.getPeriodo() != null && mFilter.getPeriodo().compareTo("1") == 0)
            {
                vh.txtData2.setTypeface(null, Typeface.BOLD);
                vh.txtCantidad2.setTypeface(null, Typeface.BOLD);
                vh.txtData2.setTextColor(mContext.getResources().getColor(R.color.black));
                vh.txtCantidad2.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            else if(mFilter != null && mFilter.getPeriodo() != null && mFilter.getPeriodo().compareTo("0") != 0)
            {
                vh.txtData5.setTypeface(null, Typeface.BOLD);
                vh.txtCantidad5.setTypeface(null, Typeface.BOLD);
                vh.txtData5.setTextColor(mContext.getResources().getColor(R.color.black));
                vh.txtCantidad5.setTextColor(mContext.getResources().getColor(R.color.black));
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        if(this.mSalesList == null)
            return 0;
        return mSalesList.size();
    }

    public VentaRanking getItem(int position) {
        return mSalesList.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardSales;

        CustomTextView txtTitulo;
        CustomTextView txtCodigo_unico;
        CustomTextView txtStock;
        CustomTextView txtPeriodo1;
        CustomTextView txtPeriodo2;
        CustomTextView txtPeriodo3;
        CustomTextView txtPeriodo4;
        CustomTextView txtPeriodo5;
        CustomTextView txtData1;
        CustomTextView txtData2;
        CustomTextView txtData3;
        CustomTextView txtData4;
        CustomTextView txtData5;
        CustomTextView txtCantidad1;
        CustomTextView txtCantidad2;
        CustomTextView txtCantidad3;
        CustomTextView txtCantidad4;
        CustomTextView txtCantidad5;
        MaterialRippleLayout ripple;
        LinearLayout linearPeriod;

        /**
         * Looks up each view once. The amount and quantity cells, the code label and the ripple
         * all share this holder as click listener, and onClick tells them apart by id.
         */
        ClientViewHolder(View itemView) {
            super(itemView);
            cardSales = itemView.findViewById(R.id.cardSale);

            txtCodigo_unico = itemView.findViewById(R.id.txtCodigo_unico);
            txtStock = itemView.findViewById(R.id.txtStock);
            txtPeriodo1 = itemView.findViewById(R.id.txtPeriodo1);
            txtPeriodo2 = itemView.findViewById(R.id.txtPeriodo2);
            txtPeriodo3 = itemView.findViewById(R.id.txtPeriodo3);
            txtPeriodo4 = itemView.findViewById(R.id.txtPeriodo4);
            txtPeriodo5 = itemView.findViewById(R.id.txtPeriodo5);
            txtData1 = itemView.findViewById(R.id.txtData1);
            txtData2 = itemView.findViewById(R.id.txtData2);
            txtData3 = itemView.findViewById(R.id.txtData3);
            txtData4 = itemView.findViewById(R.id.txtData4);
            txtData5 = itemView.findViewById(R.id.txtData5);
            txtCantidad1 = itemView.findViewById(R.id.txtCantidad1);
            txtCantidad2 = itemView.findViewById(R.id.txtCantidad2);
            txtCantidad3 = itemView.findViewById(R.id.txtCantidad3);
            txtCantidad4 = itemView.findViewById(R.id.txtCantidad4);
            txtCantidad5 = itemView.findViewById(R.id.txtCantidad5);
            // Null when the layout has no period header; onBindViewHolder checks for that.
            linearPeriod = itemView.findViewById(R.id.linearPeriod);

            ripple = itemView.findViewById(R.id.rippleSale);
            ripple.setOnClickListener(this);
            txtData1.setOnClickListener(this);
            txtData2.setOnClickListener(this);
            txtData3.setOnClickListener(this);
            txtData4.setOnClickListener(this);
            txtData5.setOnClickListener(this);
            txtCantidad1.setOnClickListener(this);
            txtCantidad2.setOnClickListener(this);
            txtCantidad3.setOnClickListener(this);
            txtCantidad4.setOnClickListener(this);
            txtCantidad5.setOnClickListener(this);
            txtCodigo_unico.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The code is the part of the "code - title" label before the separator
            switch (view.getId())
            {
                case R.id.txtCodigo_unico:
                    // This branch takes the code from the list item at the holder's current
                    // position rather than from the label text, and leaves the period as it was.
                    int position = getLayoutPosition();
                    mSelectedItemCode = getItem(position).getCodigo_unico();
                    onEvent(view);
                    break;
                case R.id.txtData1:
                case R.id.txtCantidad1:
                    // For example, the label "A100 - Tela azul" gives "A100". The period is the
                    // header text bound into the same column.
                    mSelectedItemCode = txtCodigo_unico.getText().toString().split(" - ")[0];
                    mSelectedItemPeriod = txtPeriodo1.getText().toString();
                    onEvent(view);
                    break;
                case R.id.txtData2:
                case R.id.txtCantidad2:
                    mSelectedItemCode = txtCodigo_unico.getText().toString().split(" - ")[0];
                    mSelectedItemPeriod = txtPeriodo2.getText().toString();
                    onEvent(view);
                    break;
                case R.id.txtData3:
                case R.id.txtCantidad3:
                    mSelectedItemCode = txtCodigo_unico.getText().toString().split(" - ")[0];
                    mSelectedItemPeriod = txtPeriodo3.getText().toString();
                    onEvent(view);
                    break;
                // No case matches the ripple, so clicks on that view never reach the callback.
                case R.id.txtData4:
                case R.id.txtCantidad4:
                    mSelectedItemCode = txtCodigo_unico.getText().toString().split(" - ")[0];
                    mSelectedItemPeriod = txtPeriodo4.getText().toString();
                    onEvent(view);
                    break;
                case R.id.txtData5:
                case R.id.txtCantidad5:
                    mSelectedItemCode = txtCodigo_unico.getText().toString().split(" - ")[0];
                    // The fifth column is the whole window ("ultimos 12 meses"), not a month, so no
                    // period is passed and the detail is not narrowed to one.
                    mSelectedItemPeriod = null;
                    onEvent(view);
                    break;
            }
        }
    }
}
