/*
 * Shows a list of monthly VentaCobro records as cards in a RecyclerView. The report type, screen
 * orientation, currency and commission mode together decide which row layout is used and which
 * amounts are filled in. onCreateViewHolder inflates one of four layouts. onBindViewHolder writes
 * the period, then formats each amount with getHtmlBalance (ARS, shown in millions) or
 * getUSDHtmlBalance and renders it as HTML. Tapping a card's ripple stores the tapped item in
 * mSelectedSale and passes it to mCallBack through onEvent, so mCallBack has to be assigned before
 * any row can be tapped.
 */
package com.norlezo.reportes.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.VentaCobro;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

@SuppressWarnings("unused")
public class SalesAdapter extends RecyclerView.Adapter<SalesAdapter.ClientViewHolder> {
    /**
     * Report types passed to the constructor as salesType; they choose the row layout in
     * onCreateViewHolder and which amounts onBindViewHolder writes.
     */
    public static final int TYPE_VENTAS = 0;
    public static final int TYPE_COBROS = 1;
    public static final int TYPE_COMPARATIVO = 2;
    /**
     * The list reference is kept as given; getItemCount treats null as an empty list, while
     * getItem and onBindViewHolder index into it directly.
     */
    private List<VentaCobro> mSalesList;
    private Activity mContext;
    private int mSalesType;
    /**
     * Holds the last tapped record and is shared by all holders; onClick sets it just before
     * onEvent reads it.
     */
    private VentaCobro mSelectedSale;
    /**
     * The string "ARS" selects the millions format from getHtmlBalance; any other value selects
     * the USD format. It must not be null, since compareTo is called on it.
     */
    private String mCurrency;
    /**
     * "COMISION" and "SIN_COMISION" pick the with-commission and without-commission collection
     * totals; any other value picks the plain totals. It must not be null, since compareTo is
     * called on it.
     */
    private String mComision;

    /**
     * Receives row taps; it is public so the owning screen can assign it after construction.
     */
    public ISalesCallBack mCallBack;

    //Click
    void onEvent(View v) {
        // Hands the stored selection and the clicked view to the callback, with no null check on
        // mCallBack.
        mCallBack.callbackCall(mSelectedSale, v);
    }

    /**
     * Implemented by the screen that shows the list, so it can react to the tapped record and the
     * view that was clicked.
     */
    public interface ISalesCallBack {
        void callbackCall(VentaCobro item, View view);
    }

    /**
     * Stores its arguments without checking them; salesType should be one of the TYPE_ constants,
     * and currency and comision drive the branch choices in onBindViewHolder.
     */
    public SalesAdapter(List<VentaCobro> items, Activity ctx, int salesType, String currency,  String comision) {
        mSalesList = items;
        mContext = ctx;
        mSalesType = salesType;
        mCurrency = currency;
        mComision = comision;
    }

    /**
     * Divides by one million, rounds to two decimals with String.format in the default locale, and
     * turns a dot separator into a comma. With a dot-decimal locale, 12,345,678.0 becomes
     * 12.345678, then "12.35", then "12,35", and the result is the $ sign, the amount and "MM"
     * with small markup. saldo must not be null, because unboxing it for the division would throw.
     */
    private String getHtmlBalance(Double saldo) {

        double saldoEnMillones = saldo / 1000000;
        String saldoFormateado = String.format("%.2f", saldoEnMillones).replace(".", ",");
        String txtSaldo1;

        if (saldoFormateado != null && saldoFormateado.length() > 0) {

            // &#160; is a non-breaking space, so the currency sign, the amount and the "MM" suffix
            // stay on one line.
            txtSaldo1 = "<small>$</small>&#160;" + saldoFormateado + "<small>&#160;MM</small>";
        } else {
            txtSaldo1 = "";
        }

        return txtSaldo1;
    }

    /**
     * Formats the whole-number amount through StringHelper and normally puts a small "USD" prefix
     * in front. The prefix is left out when the formatted text is longer than 7 characters and
     * ResourcesHelper reports a screen size below 9.0, so long figures have more room on smaller
     * screens.
     */
    private String getUSDHtmlBalance(Double saldo) {
        String txtSaldo1;

        if (StringHelper.formatAmountWithOutDecimals(String.valueOf(saldo)).length() > 7 && ResourcesHelper.getScreenSize(mContext) < 9.0) {
            txtSaldo1 = StringHelper.formatAmountWithOutDecimals(String.valueOf(saldo));

        } else {
            txtSaldo1 = "<small><small>USD </small></small>&#160;" + StringHelper.formatAmountWithOutDecimals(String.valueOf(saldo));
        }

        return txtSaldo1;
    }

    /**
     * viewType is ignored, because one adapter instance shows a single report type. In landscape,
     * sales and collections share the combined item_sales_and_charge layout. The comparative
     * layout is used in both orientations.
     */
    @Override
    public ClientViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View v;
        if (ResourcesHelper.isLandscape(mContext)){
            if (mSalesType == TYPE_VENTAS || mSalesType == TYPE_COBROS){
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sales_and_charge, parent, false);
            }else{
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sales_comparative, parent, false);
            }
        }else{
            if (mSalesType == TYPE_VENTAS){
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sales, parent, false);
            }else if (mSalesType == TYPE_COBROS){
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sales_charge, parent, false);
            }else{
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sales_comparative, parent, false);
            }
        }


        return createViewHolder(v);
    }

    /**
     * The holder is marked non-recyclable, so RecyclerView does not put its view back into the
     * shared pool for reuse by another row.
     */
    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        ovh.setIsRecyclable(false);
        return ovh;
    }

    /**
     * Sets the period first, then the amounts for the current orientation and type. The
     * comparative block at the end runs in both orientations after the earlier branches, so for
     * TYPE_COMPARATIVO its values are the ones left on screen.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ClientViewHolder viewHolder, int position) {
        final VentaCobro item = mSalesList.get(position);
        ClientViewHolder vh = viewHolder;
        // A null entry returns early and leaves the freshly inflated view unfilled, with no period
        // or amounts.
        if (item == null){
            return;
        }

        if (vh == null){
            return;
        }

        //Periodo
        vh.txtPeriodo.setText(item.getAnio() + "-" + item.getMes());

        // The landscape sales and collections layout is shared, so both types fill the same seven
        // fields with identical values. The only differences come from currency and commission
        // mode.
        if (ResourcesHelper.isLandscape(mContext)){
            if (mSalesType == TYPE_VENTAS || mSalesType == TYPE_COBROS) {
                // Sales, taxes and net sales use the same getters in all three commission modes;
                // only cash, cheques, banks and total collections switch between the con, sin and
                // plain getters.
                if (mCurrency.compareTo("ARS") == 0) {
                    if (mComision.compareTo("COMISION") == 0){
                        vh.txtVentas.setText(Html.fromHtml(getHtmlBalance(item.getTotal_ventas_ars())));
                        vh.txtImpuestos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_impuestos_ars())));
                        vh.txtVentasNetas.setText(Html.fromHtml(getHtmlBalance(item.getVentas_netas_ars())));
                        vh.txtCaja.setText(Html.fromHtml(getHtmlBalance(item.getTotal_caja_ars_con_comision())));
                        vh.txtCheques.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cheques_ars_con_comision())));
                        vh.txtBancos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_bancos_ars_con_comision())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars_con_comision())));
                    }else if (mComision.compareTo("SIN_COMISION") == 0){
                        vh.txtVentas.setText(Html.fromHtml(getHtmlBalance(item.getTotal_ventas_ars())));
                        vh.txtImpuestos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_impuestos_ars())));
                        vh.txtVentasNetas.setText(Html.fromHtml(getHtmlBalance(item.getVentas_netas_ars())));
                        vh.txtCaja.setText(Html.fromHtml(getHtmlBalance(item.getTotal_caja_ars_sin_comision())));
                        vh.txtCheques.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cheques_ars_sin_comision())));
                        vh.txtBancos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_bancos_ars_sin_comision())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars_sin_comision())));
                    }else{
                        vh.txtVentas.setText(Html.fromHtml(getHtmlBalance(item.getTotal_ventas_ars())));
                        vh.txtImpuestos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_impuestos_ars())));
                        vh.txtVentasNetas.setText(Html.fromHtml(getHtmlBalance(item.getVentas_netas_ars())));
                        vh.txtCaja.setText(Html.fromHtml(getHtmlBalance(item.getTotal_caja_ars())));
                        vh.txtCheques.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cheques_ars())));
                        vh.txtBancos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_bancos_ars())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars())));
                    }
                } else {
                    // Mirrors the ARS branch above field for field, using the USD getters and the
                    // USD formatter.
                    if (mComision.compareTo("COMISION") == 0){
                        vh.txtVentas.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_ventas_usd())));
                        vh.txtImpuestos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_impuestos_usd())));
                        vh.txtVentasNetas.setText(Html.fromHtml(getUSDHtmlBalance(item.getVentas_netas_usd())));
                        vh.txtCaja.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_caja_usd_con_comision())));
                        vh.txtCheques.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cheques_usd_con_comision())));
                        vh.txtBancos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_bancos_usd_con_comision())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd_con_comision())));
                    }else if (mComision.compareTo("SIN_COMISION") == 0){
                        vh.txtVentas.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_ventas_usd())));
                        vh.txtImpuestos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_impuestos_usd())));
                        vh.txtVentasNetas.setText(Html.fromHtml(getUSDHtmlBalance(item.getVentas_netas_usd())));
                        vh.txtCaja.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_caja_usd_sin_comision())));
                        vh.txtCheques.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cheques_usd_sin_comision())));
                        vh.txtBancos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_bancos_usd_sin_comision())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd_sin_comision())));
                    }else{
                        vh.txtVentas.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_ventas_usd())));
                        vh.txtImpuestos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_impuestos_usd())));
                        vh.txtVentasNetas.setText(Html.fromHtml(getUSDHtmlBalance(item.getVentas_netas_usd())));
                        vh.txtCaja.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_caja_usd())));
                        vh.txtCheques.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cheques_usd())));
                        vh.txtBancos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_bancos_usd())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd())));

                    }
                }

            } else {
                // Here the landscape comparative row gets plain totals. The TYPE_COMPARATIVO block
                // further down then overwrites all three fields, so with "COMISION" the total
                // shown is getTotal_cobros_ars_con_comision, not getTotal_cobros_ars.
                if (mCurrency.compareTo("ARS") == 0) {
                    vh.txtVentas.setText(Html.fromHtml(getHtmlBalance(item.getTotal_ventas_ars())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getHtmlBalance(item.getVentas_netas_ars())));
                    vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars())));
                } else {
                    vh.txtVentas.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_ventas_usd())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getUSDHtmlBalance(item.getVentas_netas_usd())));
                    vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd())));
                }
            }
        }else{
            // In portrait, the sales type writes only its three sales amounts; the collection
            // fields are not touched.
            if (mSalesType == TYPE_VENTAS){
                if (mCurrency.compareTo("ARS") == 0) {
                    vh.txtVentas.setText(Html.fromHtml(getHtmlBalance(item.getTotal_ventas_ars())));
                    vh.txtImpuestos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_impuestos_ars())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getHtmlBalance(item.getVentas_netas_ars())));

                }else{
                    vh.txtVentas.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_ventas_usd())));
                    vh.txtImpuestos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_impuestos_usd())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getUSDHtmlBalance(item.getVentas_netas_usd())));
                }
            }

            // In portrait, the collections type writes only cash, cheques, banks and total. The
            // commission mode picks the getter family in the same way as the landscape branch.
            if (mSalesType == TYPE_COBROS){
                if (mCurrency.compareTo("ARS") == 0) {
                    if (mComision.compareTo("COMISION") == 0){
                        vh.txtCaja.setText(Html.fromHtml(getHtmlBalance(item.getTotal_caja_ars_con_comision())));
                        vh.txtCheques.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cheques_ars_con_comision())));
                        vh.txtBancos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_bancos_ars_con_comision())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars_con_comision())));
                    }else if (mComision.compareTo("SIN_COMISION") == 0){
                        vh.txtCaja.setText(Html.fromHtml(getHtmlBalance(item.getTotal_caja_ars_sin_comision())));
                        vh.txtCheques.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cheques_ars_sin_comision())));
                        vh.txtBancos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_bancos_ars_sin_comision())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars_sin_comision())));
                    }else{
                        vh.txtCaja.setText(Html.fromHtml(getHtmlBalance(item.getTotal_caja_ars())));
                        vh.txtCheques.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cheques_ars())));
                        vh.txtBancos.setText(Html.fromHtml(getHtmlBalance(item.getTotal_bancos_ars())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars())));
                    }
                } else {
                    if (mComision.compareTo("COMISION") == 0){
                        vh.txtCaja.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_caja_usd_con_comision())));
                        vh.txtCheques.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cheques_usd_con_comision())));
                        vh.txtBancos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_bancos_usd_con_comision())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd_con_comision())));
                    }else if (mComision.compareTo("SIN_COMISION") == 0){
                        vh.txtCaja.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_caja_usd_sin_comision())));
                        vh.txtCheques.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cheques_usd_sin_comision())));
                        vh.txtBancos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_bancos_usd_sin_comision())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd_sin_comision())));
                    }else{
                        vh.txtCaja.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_caja_usd())));
                        vh.txtCheques.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cheques_usd())));
                        vh.txtBancos.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_bancos_usd())));
                        vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd())));
                    }
                }

            }
        }

        // Runs after the orientation branches, whatever the orientation. It writes sales, net
        // sales and a total collections figure that follows the commission mode, and this is the
        // only place where a portrait comparative row gets amounts.
        if (mSalesType == TYPE_COMPARATIVO) {
            if (mCurrency.compareTo("ARS") == 0) {
                if (mComision.compareTo("COMISION") == 0){
                    vh.txtVentas.setText(Html.fromHtml(getHtmlBalance(item.getTotal_ventas_ars())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getHtmlBalance(item.getVentas_netas_ars())));
                    vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars_con_comision())));
                }else if (mComision.compareTo("SIN_COMISION") == 0){
                    vh.txtVentas.setText(Html.fromHtml(getHtmlBalance(item.getTotal_ventas_ars())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getHtmlBalance(item.getVentas_netas_ars())));
                    vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars_sin_comision())));
                }else{
                    vh.txtVentas.setText(Html.fromHtml(getHtmlBalance(item.getTotal_ventas_ars())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getHtmlBalance(item.getVentas_netas_ars())));
                    vh.txtTotalCobros.setText(Html.fromHtml(getHtmlBalance(item.getTotal_cobros_ars())));
                }
            } else {
                if (mComision.compareTo("COMISION") == 0){
                    vh.txtVentas.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_ventas_usd())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getUSDHtmlBalance(item.getVentas_netas_usd())));
                    vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd_con_comision())));
                }else if (mComision.compareTo("SIN_COMISION") == 0){
                    vh.txtVentas.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_ventas_usd())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getUSDHtmlBalance(item.getVentas_netas_usd())));
                    vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd_sin_comision())));
                }else{
                    vh.txtVentas.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_ventas_usd())));
                    vh.txtVentasNetas.setText(Html.fromHtml(getUSDHtmlBalance(item.getVentas_netas_usd())));
                    vh.txtTotalCobros.setText(Html.fromHtml(getUSDHtmlBalance(item.getTotal_cobros_usd())));
                }
            }

        }

    }

    /**
     * Returns 0 for a null list, so RecyclerView binds nothing instead of failing.
     */
    @Override
    public int getItemCount() {
        if (mSalesList == null) {
            return 0;
        }
        return mSalesList.size();
    }

    /**
     * The position must be a valid index into the list, or List.get throws.
     */
    public VentaCobro getItem(int position){
        return mSalesList.get(position);
    }

    /**
     * The holder is an inner class, not a static one, so onClick can write mSelectedSale and call
     * the adapter's getItem and onEvent directly.
     */
    public class ClientViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        MaterialRippleLayout ripple;
        CardView cardSales;

        //Periodo
        CustomTextView txtPeriodo;

        //Ventas
        CustomTextView txtVentas;
        CustomTextView txtImpuestos;
        CustomTextView txtVentasNetas;

        //Cobros
        CustomTextView txtCaja;
        CustomTextView txtCheques;
        CustomTextView txtBancos;

        //TotalCobros
        CustomTextView txtTotalCobros;

        /**
         * Looks up every field for every layout type; findViewById returns null for an id that the
         * inflated layout does not contain.
         */
        ClientViewHolder(View itemView) {
            super(itemView);
            cardSales = itemView.findViewById(R.id.cardSale);

            //Periodo
            txtPeriodo = itemView.findViewById(R.id.txtPeriodo);

            //Ventas
            txtVentas = itemView.findViewById(R.id.txtVentas);
            txtImpuestos = itemView.findViewById(R.id.txtImpuestos);
            txtVentasNetas = itemView.findViewById(R.id.txtVentasNetas);

            //Cobros
            txtCaja = itemView.findViewById(R.id.txtCaja);
            txtCheques = itemView.findViewById(R.id.txtCheques);
            txtBancos = itemView.findViewById(R.id.txtBancos);

            //Total
            txtTotalCobros = itemView.findViewById(R.id.txtTotalCobros);


            // The ripple is the only click target, and it is wired right away, so every layout
            // inflated by this adapter needs a rippleSale view or this line throws.
            ripple = itemView.findViewById(R.id.rippleSale);
            ripple.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The rippleSale case falls through to default, so a click on any view id takes the
            // same path.
            switch (view.getId()) {
                case R.id.rippleSale:
                default:
                    // getLayoutPosition gives the row's position in the current layout, which is
                    // then used as an index into mSalesList.
                    int position = getLayoutPosition();
                    // The item has to be stored before onEvent, because onEvent reads
                    // mSelectedSale rather than taking the item as an argument.
                    mSelectedSale = getItem(position);
                    onEvent(view);
            }
        }
    }
}
