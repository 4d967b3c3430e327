/*
 * Shows monthly IVA difference rows in a RecyclerView, one card per IvaDifference, with every
 * amount rendered as HTML in millions. onBindViewHolder compares each row's "yyyy-MM" period with
 * the current month: future months are blanked, while other months get formatted amounts and a red
 * or green colour on the difference. A row whose period is "TOTAL" is restyled with the primary
 * background and white text. A height set through setItemHeight is applied on the next rebind.
 * Clicks on a row's ripple reach the owner through mCallBack, which must be assigned before any
 * row is clicked.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.IvaDifference;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IvaDifferenceAdapter extends RecyclerView.Adapter<IvaDifferenceAdapter.ClientViewHolder> {

    /**
     * Receives row clicks through onEvent; it is invoked without a null check, so a click while it
     * is unset throws.
     */
    public ISalesCallBack mCallBack;
    private List<IvaDifference> mSalesList;
    private Activity mContext;
    /**
     * Zero means no forced height; setItemHeight replaces it and rebinds every row.
     */
    private int itemHeight = 0;

    public IvaDifferenceAdapter(List<IvaDifference> items, Activity ctx) {
        this.mSalesList = items;
        this.mContext = ctx;
    }

    /**
     * Passes a null item because this adapter does not track which row was clicked; the receiver
     * gets only the clicked view.
     */
    void onEvent(View v) {
        mCallBack.callbackCall(null, v);
    }

    /**
     * Divides by one million, keeps the sign apart, formats two decimals and swaps "." for ",".
     * For example, -2500000 gives sign "-", value 2.5 and number "2.50", shown as "$ -2,50 MM".
     * String.format uses the default locale, so the number may already carry a comma. The "$" and
     * "MM" are wrapped in double small tags and joined with non-breaking spaces.
     */
    private String getHtmlBalance(Double saldo) {
        String sign = (saldo < 0) ? "-" : "";
        double value = Math.abs(saldo) / 1000000;
        String number = String.format("%.2f" , value);

        return "<small><small>$</small></small>&#160;" + sign + number.replace(".", ",") + "&#160;<small><small>MM</small></small>";
    }

    /**
     * Above one million the value is shown in millions with a comma decimal. Otherwise the amount
     * is formatted and only the part before the first comma is kept.
     */
    private String getUSDHtmlBalance(Double saldo) {
        if (saldo > 1000000) {
            return "<small><small>USD</small></small>&#160;" + StringHelper.comma2Decimals(saldo / 1000000).replace(".", ",") + "<small><small>&#160;MM</small></small>";
        } else {
            return "<small><small>USD</small></small>&#160;" + StringHelper.formatAmount(String.valueOf(saldo)).split(",")[0];
        }
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_iva_difference, parent, false);
        return createViewHolder(v);
    }

    /**
     * Crea y define que un item no se recicla
     */
    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        // Rows are never recycled, and getItemViewType gives each position its own type. This
        // keeps colours that setTotal and the difference colouring never reset from carrying over
        // to another row.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, int position) {
        final IvaDifference item = mSalesList.get(position);
        // The last row gets the darker total colours for the difference instead of the regular red
        // and green.
        final boolean isLastItem = (position == mSalesList.size() - 1) ? true : false;

        // The current month is formatted with the same pattern that later parses both dates. Both
        // then sit at the first of a month, so a date comparison is a month comparison.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date actualDate = new Date();
        String actualPeriod = sdf.format(actualDate);

        ClientViewHolder vh = holder;
        if (item != null && vh != null) {
            if (!StringHelper.isEmpty(item.getPeriodo())) {
                // The text "TOTAL", in any case, marks the summary row; it is styled before its
                // label is set.
                if (item.getPeriodo().compareToIgnoreCase("TOTAL") == 0) {
                    this.setTotal(vh);
                }
                vh.txtPeriodo.setText(item.getPeriodo());
            }

            Date mCurrentDate = null, mItemDate = null;
            try {
                // The TOTAL row and a null period are never parsed, so both dates stay null and
                // the amounts are shown. A period in any other format throws ParseException, which
                // skips the rest of this bind, including the height adjustment.
                if (item.getPeriodo() != null && item.getPeriodo().compareToIgnoreCase("TOTAL") != 0) {
                    mItemDate = sdf.parse(item.getPeriodo());
                    mCurrentDate = sdf.parse(actualPeriod);
                }

                // A month after the current one has no figures yet, so all seven amount fields are
                // cleared even if the item holds values.
                if (mItemDate != null && (mCurrentDate != null && mItemDate.after(mCurrentDate))) {
                    holder.txtVentas.setText(Constantes.EMPTY);
                    holder.txtFacturacion.setText(Constantes.EMPTY);
                    holder.txtIVAVentas.setText(Constantes.EMPTY);
                    holder.txtNeto.setText(Constantes.EMPTY);
                    holder.txtIVACosto.setText(Constantes.EMPTY);
                    holder.txtIVAFacturacion.setText(Constantes.EMPTY);
                    holder.txtDifIVA.setText(Constantes.EMPTY);
                } else {
                    // Each amount is a String parsed with Double.valueOf, and a null field leaves
                    // its view untouched. A non-numeric string throws NumberFormatException, which
                    // the ParseException handler does not catch.
                    if (item.getTotal_ventas() != null) {
                        vh.txtVentas.setText(Html.fromHtml(this.getHtmlBalance(Double.valueOf(item.getTotal_ventas()))));
                    }
                    if (item.getTotal_facturacion() != null) {
                        vh.txtFacturacion.setText(Html.fromHtml(this.getHtmlBalance(Double.valueOf(item.getTotal_facturacion()))));
                    }
                    if (item.getTotal_iva_venta() != null) {
                        vh.txtIVAVentas.setText(Html.fromHtml(this.getHtmlBalance(Double.valueOf(item.getTotal_iva_venta()))));
                    }
                    if (item.getTotal_iva_costo() != null) {
                        vh.txtIVACosto.setText(Html.fromHtml(this.getHtmlBalance(Double.valueOf(item.getTotal_iva_costo()))));
                    }
                    if (item.getTotal_iva_facturacion() != null) {
                        vh.txtIVAFacturacion.setText(Html.fromHtml(this.getHtmlBalance(Double.valueOf(item.getTotal_iva_facturacion()))));
                    }
                    if (item.getTotal_facturacion_neto() != null) {
                        vh.txtNeto.setText(Html.fromHtml(this.getHtmlBalance(Double.valueOf(item.getTotal_facturacion_neto()))));
                    }
                    if (item.getDiferecia_iva() != null) {
                        vh.txtDifIVA.setText(Html.fromHtml(this.getHtmlBalance(Double.valueOf(item.getDiferecia_iva()))));

                        if (isLastItem) {
                            this.setDifIVAColorTotal(item.getDiferecia_iva(), vh.txtDifIVA);
                        } else {
                            this.setDifIVAColor(item.getDiferecia_iva(), vh.txtDifIVA);
                        }
                    }
                }

                // Takes the item view's layout params, sets their height to itemHeight + 1, and
                // applies them to the inner container.
                if (itemHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    layoutParams.height = itemHeight + 1;
                    vh.relativeContainer.setLayoutParams(layoutParams);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets only the background tint and white text colours; the difference field keeps the colour
     * from the difference colouring.
     */
    private void setTotal(ClientViewHolder view) {
        view.cardTotalSales.setBackgroundTintList(ContextCompat.getColorStateList(this.mContext, R.color.colorPrimary));
        view.txtPeriodo.setTextColor(this.mContext.getResources().getColor(R.color.white));
        view.txtVentas.setTextColor(this.mContext.getResources().getColor(R.color.white));
        view.txtFacturacion.setTextColor(this.mContext.getResources().getColor(R.color.white));
        view.txtIVAVentas.setTextColor(this.mContext.getResources().getColor(R.color.white));
        view.txtIVACosto.setTextColor(this.mContext.getResources().getColor(R.color.white));
        view.txtNeto.setTextColor(this.mContext.getResources().getColor(R.color.white));
        view.txtIVAFacturacion.setTextColor(this.mContext.getResources().getColor(R.color.white));
    }

    /**
     * A positive difference is red; zero or negative is green. For example, "1500" gives red and
     * "-20" or "0" gives green.
     */
    public void setDifIVAColor(String value, TextView view) {
        if (Double.parseDouble(value) > 0) {
            view.setTextColor(this.mContext.getResources().getColor(R.color.red));
        } else {
            view.setTextColor(this.mContext.getResources().getColor(R.color.apiGreen));
        }
    }

    /**
     * Same rule as setDifIVAColor but with the total palette, used only for the last row.
     */
    public void setDifIVAColorTotal(String value, TextView view) {
        if (Double.parseDouble(value) > 0) {
            view.setTextColor(this.mContext.getResources().getColor(R.color.total_red));
        } else {
            view.setTextColor(this.mContext.getResources().getColor(R.color.total_green));
        }
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
        // Rebinds all rows so the new height reaches every visible holder.
        this.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, although getItem and binding still read the list directly.
        return (mSalesList == null) ? 0 : mSalesList.size();
    }

    public IvaDifference getItem(int position) {
        return mSalesList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so no holder is shared
        // between positions.
        return position;
    }

    public interface ISalesCallBack {
        void callbackCall(IvaDifference item, View view);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        CardView cardTotalSales;
        RelativeLayout relativeContainer;
        MaterialRippleLayout ripple;
        CustomTextView txtPeriodo, txtVentas, txtFacturacion, txtIVAVentas, txtIVACosto, txtIVAFacturacion, txtDifIVA, txtNeto;

        ClientViewHolder(View itemView) {
            super(itemView);
            relativeContainer = itemView.findViewById(R.id.relativeContainer);
            cardTotalSales = itemView.findViewById(R.id.cardTotalSale);
            txtPeriodo = itemView.findViewById(R.id.txtPeriodo);
            txtVentas = itemView.findViewById(R.id.txtVentas);
            txtFacturacion = itemView.findViewById(R.id.txtFacturacion);
            txtIVAVentas = itemView.findViewById(R.id.txtIVAVentas);
            txtIVACosto = itemView.findViewById(R.id.txtIVACosto);
            txtIVAFacturacion = itemView.findViewById(R.id.txtIVAFacturacion);
            txtDifIVA = itemView.findViewById(R.id.txtDifIVA);
            txtNeto = itemView.findViewById(R.id.txtNeto);
            ripple = itemView.findViewById(R.id.rippleSale);
            // Only the ripple layout is wired, so clicks elsewhere on the card are not forwarded.
            ripple.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            int layoutPosition = this.getLayoutPosition();
            onEvent(view);
        }
    }
}
