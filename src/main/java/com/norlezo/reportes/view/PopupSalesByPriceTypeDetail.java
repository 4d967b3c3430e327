/*
 * Shows a dialog with sales for the three price types C1, C2 and C3: the order count, the amount
 * passed through StringHelper's USD formatter, and the percentage with a comma decimal in that
 * type's color. Below them it shows the total count and total amount, which it works out by
 * parsing and adding the three values. The counts must parse as int and the amounts as double, and
 * no percentage may be null, or showDetails throws while the dialog is being created.
 */
package com.norlezo.reportes.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.SalesByPriceType;

public class PopupSalesByPriceTypeDetail extends Dialog implements View.OnClickListener {
    private ImageView mImgClose;
    private TextView mTxtTitlePeriod, mTvCantidadVentasC1, mTvMontoTotalVentasC1, mTvPorcentajeVentasC1;
    private TextView mTvCantidadVentasC2, mTvMontoTotalVentasC2, mTvPorcentajeVentasC2, mTvCantidadTotalVentas;
    private TextView mTvCantidadVentasC3, mTvMontoTotalVentasC3, mTvPorcentajeVentasC3, mTvMontoTotalVentas;

    private Activity mActivity;

    /**
     * Set by the constructor and read only after onCreate has looked up the views.
     */
    private SalesByPriceType mDetalle;

    public PopupSalesByPriceTypeDetail(Activity activity, SalesByPriceType detalle) {
        super(activity);
        this.mActivity = activity;
        this.mDetalle = detalle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_sales_by_price_type_detail);

        mImgClose = findViewById(R.id.imgClose);
        mTvCantidadVentasC1 = findViewById(R.id.tvCantidadVentasC1);
        mTvMontoTotalVentasC1 = findViewById(R.id.tvMontoTotalVentasC1);
        mTvPorcentajeVentasC1 = findViewById(R.id.tvPorcentajeVentasC1);
        mTvCantidadVentasC2 = findViewById(R.id.tvCantidadVentasC2);
        mTvMontoTotalVentasC2 = findViewById(R.id.tvMontoTotalVentasC2);
        mTvPorcentajeVentasC2 = findViewById(R.id.tvPorcentajeVentasC2);
        mTvCantidadVentasC3 = findViewById(R.id.tvCantidadVentasC3);
        mTvMontoTotalVentasC3 = findViewById(R.id.tvMontoTotalVentasC3);
        mTvPorcentajeVentasC3 = findViewById(R.id.tvPorcentajeVentasC3);
        mTvCantidadTotalVentas = findViewById(R.id.tvCantidadTotalVentas);
        mTvMontoTotalVentas = findViewById(R.id.tvMontoTotalVentas);
        mTxtTitlePeriod = findViewById(R.id.txtTitlePeriod);

        mImgClose.setOnClickListener(this);
        showDetails();
    }

    private void showDetails() {

        mTxtTitlePeriod.setText("Periodo : " + mDetalle.getPeriodo());

        mTvCantidadVentasC1.setText(mDetalle.getVentas_c1_pedidos());
        mTvMontoTotalVentasC1.setText(StringHelper.applyAmountUsdFormatWithoutDecimals(mDetalle.getVentas_c1_monto()));
        // Only the decimal point is swapped, so "45.5" is shown as "45,5%".
        mTvPorcentajeVentasC1.setText(mDetalle.getVentas_c1_porcentaje().replace(".",",") + "%");
        mTvPorcentajeVentasC1.setTextColor(getContext().getResources().getColor(R.color.account_type_c1));

        mTvCantidadVentasC2.setText(mDetalle.getVentas_c2_pedidos());
        mTvMontoTotalVentasC2.setText(StringHelper.applyAmountUsdFormatWithoutDecimals(mDetalle.getVentas_c2_monto()));
        mTvPorcentajeVentasC2.setText(mDetalle.getVentas_c2_porcentaje().replace(".",",") + "%");
        mTvPorcentajeVentasC2.setTextColor(getContext().getResources().getColor(R.color.account_type_c2));

        mTvCantidadVentasC3.setText(mDetalle.getVentas_c3_pedidos());
        mTvMontoTotalVentasC3.setText(StringHelper.applyAmountUsdFormatWithoutDecimals(mDetalle.getVentas_c3_monto()));
        mTvPorcentajeVentasC3.setText(mDetalle.getVentas_c3_porcentaje().replace(".",",") + "%");
        mTvPorcentajeVentasC3.setTextColor(getContext().getResources().getColor(R.color.account_type_c3));

        // These two run last because they parse the same strings that the lines above display as
        // they are.
        setTotalSalesQuantity();
        setTotalSalesAmount();

    }

    /**
     * Adds the three order counts, so "12", "5" and "3" give "20"; a non-numeric count throws
     * NumberFormatException.
     */
    public void setTotalSalesQuantity() {

            int totalC1 = Integer.parseInt(mDetalle.getVentas_c1_pedidos());
            int totalC2 = Integer.parseInt(mDetalle.getVentas_c2_pedidos());
            int totalC3 = Integer.parseInt(mDetalle.getVentas_c3_pedidos());

            int totalQuantity = totalC1 + totalC2 + totalC3;

            mTvCantidadTotalVentas.setText(String.valueOf(totalQuantity));
    }

    /**
     * Adds the three amounts as doubles and passes the sum, as text, to the same formatter as the
     * rows; for example 1500.0 + 250.5 + 0 gives "1750.5".
     */
    public void setTotalSalesAmount() {

        double totalC1 = Double.parseDouble(mDetalle.getVentas_c1_monto());
        double totalC2 = Double.parseDouble(mDetalle.getVentas_c2_monto());
        double totalC3 = Double.parseDouble(mDetalle.getVentas_c3_monto());

        double totalAmount = totalC1 + totalC2 + totalC3;

        mTvMontoTotalVentas.setText(StringHelper.applyAmountUsdFormatWithoutDecimals(String.valueOf(totalAmount)));
    }

    /**
     * The sign is added separately so the minus sits after "$ ". For example, -2500000.0 is shown
     * as "$ -2,50 MM", with &#160; keeping "$" and the amount on one line.
     */
    private String getHtmlBalance(Double saldo) {

        String signo;
        String formattedAmount;

        // Verificar si el monto es negativo
        if (saldo < 0) {
            signo = "-";
        } else {
            signo = "";
        }

        // Formatear el monto para mostrar
        formattedAmount = String.format("%.2f MM", Math.abs(saldo) / 1000000.0);

        // The sign is placed after the non-breaking space and before the absolute value, and the
        // dot replacement only changes the decimal point, since "%.2f" adds no grouping.
        return "<small><small>$</small></small>&#160;" + signo + formattedAmount.replace(".",",");
    }

    /**
     * Amounts over 1,000,000 are divided and shown in millions with an "MM" suffix; smaller
     * amounts go through formatAmount, and only the text before its first comma is kept.
     */
    private String getUSDHtmlBalance(Double saldo) {

        if (saldo > 1000000){
            return "<small><small>USD</small></small>&#160;" + StringHelper.comma2Decimals(saldo / 1000000).replace(".",",") + "<small><small>&#160;MM</small></small>";
        } else {
            return "<small><small>USD</small></small>&#160;" + StringHelper.formatAmount(String.valueOf(saldo)).split(",")[0];
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
        }
    }
}
