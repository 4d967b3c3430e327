/*
 * Draws a grid of monthly billing, income and difference values per company, with column totals,
 * as cells of a RecyclerView. Each position is its own view type, so onCreateViewHolder can look
 * up the row and inflate the total layout when the company is null. onBindViewHolder sizes cells
 * on large screens and fills the values only for months up to the current one, coloring the
 * difference by sign and row kind. A cell click stores its item in mSelectedSale and passes it on
 * to mCallBack.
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
import com.norlezo.reportes.model.entity.DetalleDepositInvoicing;
import com.norlezo.reportes.view.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DepositInvoicingAdapter extends RecyclerView.Adapter<DepositInvoicingAdapter.ClientViewHolder> {

    public interface ISalesCallBack {
        public void callbackCall(DetalleDepositInvoicing mSelectedSale, View v);
    }

    public ISalesCallBack mCallBack;
    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedSale, v);
    }

    private List<DetalleDepositInvoicing> mSalesList;
    private DetalleDepositInvoicing mSelectedSale;
    private Activity mContext;
    /**
     * Cell height from the constructor, used only when cells are resized for screens larger than
     * 9.0.
     */
    private int mHeight;

    /**
     * DepositInvoicingAdapter constructor
     * @param items
     * @param ctx
     * @param height
     */
    public DepositInvoicingAdapter(List<DetalleDepositInvoicing> items, Activity ctx, int height) {
        this.mSalesList = items;
        this.mContext = ctx;
        this.mHeight = height;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = null;

        //Totales de columna
        if (mSalesList.get(viewType).getEmpresa() == null) {
            v = inflater.inflate(R.layout.item_deposit_invoicing_total, parent, false);
            return createViewHolder(v);
        }

        v = inflater.inflate(R.layout.item_deposit_invoicing, parent, false);
        return createViewHolder(v);
    }

    private DepositInvoicingAdapter.ClientViewHolder createViewHolder(final View v) {
        DepositInvoicingAdapter.ClientViewHolder ovh = new DepositInvoicingAdapter.ClientViewHolder(v);
        ovh.setIsRecyclable(false);

        return ovh;
    }

    /**
     *  Bind items holders with data.
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ClientViewHolder holder, final int position) {
        DetalleDepositInvoicing itemDetalle = mSalesList.get(position);
        final ClientViewHolder vh = holder;

        // Periods are compared at month precision by formatting and parsing both sides as
        // "yyyy-MM".
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String actualPeriod = sdf.format(new Date());

        if (itemDetalle != null) {

            // On screens ResourcesHelper rates above 9.0, a landscape width is split into 14 cells
            // minus one pixel each, so a 2800-pixel width gives 199; portrait uses a fixed 120 dp.
            if (ResourcesHelper.getScreenSize(mContext) > 9.0) {
                int cellWidth = (ResourcesHelper.getScreenWidth(mContext)/14) - 1;
                if (!ResourcesHelper.isLandscape(mContext)) {
                    cellWidth = ResourcesHelper.dpToPx(120);
                }

                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(cellWidth, mHeight);
                vh.cardSales.setLayoutParams(parms);
            }

            try {
                //Sólo meses hasta la fecha actual
                Date mesDetalle = null, mesActual = null;
                // Only company rows with a non-empty period other than "TOTAL" are parsed; total
                // rows keep null dates and always show their values.
                if (!StringHelper.isEmpty(itemDetalle.getPeriodo()) &&
                        (itemDetalle.getPeriodo().compareToIgnoreCase("TOTAL") != 0) &&
                        itemDetalle.getEmpresa() != null) {
                    mesDetalle = sdf.parse(itemDetalle.getPeriodo());
                    mesActual = sdf.parse(actualPeriod);
                }

                // A month later than the current one is left with the layout's text, and a
                // ParseException skips all three values for that cell.
                if (mesDetalle == null ||
                        mesActual == null ||
                        !mesDetalle.after(mesActual)) {

                    // Each value is a numeric string turned into a Double and formatted by
                    // StringHelper.getHtmlMMBalanceSimple before being rendered as HTML.
                    if (itemDetalle.getFacturacion() != null) {
                        vh.txtFacturacion.setText(
                                Html.fromHtml(StringHelper.getHtmlMMBalanceSimple(
                                        Double.valueOf(itemDetalle.getFacturacion()))));
                    }
                    if (itemDetalle.getIngresos() != null) {
                        vh.txtIngresos.setText(
                                Html.fromHtml(StringHelper.getHtmlMMBalanceSimple(
                                        Double.valueOf(itemDetalle.getIngresos()))));
                    }
                    if (itemDetalle.getDiferencia() != null) {
                        vh.txtDiferencia.setText(
                                Html.fromHtml(StringHelper.getHtmlMMBalanceSimple(
                                        Double.valueOf(itemDetalle.getDiferencia()))));
                        // A negative difference is red; otherwise total and average rows, or rows
                        // without a company, get total_green and company rows get apiGreen.
                        if (Float.valueOf(itemDetalle.getDiferencia()) < 0) {
                            vh.txtDiferencia.setTextColor(mContext.getResources().getColor(R.color.red));
                        } else {
                            vh.txtDiferencia.setTextColor(itemDetalle.getEmpresa() == null ||
                                    (itemDetalle.getEmpresa().compareToIgnoreCase("TOTAL") == 0 ||
                                            itemDetalle.getEmpresa().compareToIgnoreCase("PROMEDIO") == 0) ?
                                    mContext.getResources().getColor(R.color.total_green):
                                    mContext.getResources().getColor(R.color.apiGreen));
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mSalesList == null) {
            return 0;
        }
        return mSalesList.size();
    }

    /**
     *
     * @param position Posición que ocupa el elemento de tipo item dentro del recycler
     * @return la misma posición, usada como tipo de vista
     */
    @Override
    public int getItemViewType(int position){
        // Returning the position makes every row its own view type, which onCreateViewHolder
        // relies on to index mSalesList.
        return position;
    }

    public DetalleDepositInvoicing getItem(int position){
        return mSalesList.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        CustomTextView txtFacturacion, txtIngresos, txtDiferencia;
        MaterialRippleLayout ripple;
        RelativeLayout cardSales;

        //Constructor
        ClientViewHolder(View itemView) {
            super(itemView);
            cardSales = itemView.findViewById(R.id.cardSale);
            txtFacturacion = itemView.findViewById(R.id.txtFacturacion);
            txtIngresos = itemView.findViewById(R.id.txtIngresos);
            txtDiferencia = itemView.findViewById(R.id.txtDiferencia);
            cardSales = itemView.findViewById(R.id.cardSale);
            // Clicks are taken on the cell container, and onClick selects the item at the current
            // layout position.
            cardSales.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            view.getId();

            int position = getLayoutPosition();
            mSelectedSale = getItem(position);
            onEvent(view);
        }
    }
}
