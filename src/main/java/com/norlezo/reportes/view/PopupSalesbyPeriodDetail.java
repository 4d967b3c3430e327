/*
 * Shows a dialog with no title bar that holds the figures of one Producto: code and name,
 * category, sold and ordered quantities, USD amounts and, when the user's permission allows, unit
 * cost, profit and profit percentage. The constructor only keeps the product. onCreate inflates
 * the layout, finds the views, wires the close icon and then fills everything in showDetails.
 * Whether the cost rows appear depends on the permission object held by the UserController
 * singleton when the dialog is created.
 */
package com.norlezo.reportes.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.UserPermission;

public class PopupSalesbyPeriodDetail extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private Producto mDetalle;
    private TextView mTvCodigoProducto;
    private TextView mTvTituloProducto;
    private TextView mTvTipoProducto;
    private TextView mTvCantidadVendida;
    private TextView mTvCantidadPedida;
    private TextView mTvMontoVenta;
    private TextView mTvPrecioLista;
    private TextView mTvPrecioVentaPromedio;
    private TextView mTvCostoUnitario;
    private TextView mTtvMargenGanancia;
    private RelativeLayout mRowCostoUnitario;
    private RelativeLayout mRowMargenGanancia;
    private RelativeLayout mRowPorcentaje;
    private TextView mTvPorcentaje;
    private ImageView mImgClose;

    public PopupSalesbyPeriodDetail(Activity activity, Producto detalle) {
        super(activity);
        mActivity = activity;
        mDetalle = detalle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feature request has to come before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_sales_period_detail);

        mTvCodigoProducto = findViewById(R.id.tvCodigoProducto);
        mTvTituloProducto = findViewById(R.id.tvTituloProducto);
        mTvTipoProducto = findViewById(R.id.tvTipoProducto);
        mTvCantidadVendida = findViewById(R.id.tvCantidadVendida);
        mTvCantidadPedida = findViewById(R.id.tvCantidadPedida);
        mTvMontoVenta = findViewById(R.id.tvMontoVenta);
        mTvPrecioLista = findViewById(R.id.tvPrecioLista);
        mTvPrecioVentaPromedio = findViewById(R.id.tvPrecioVentaPromedio);
        mTvCostoUnitario = findViewById(R.id.tvCostoUnitario);
        mTtvMargenGanancia = findViewById(R.id.tvMargenGanancia);
        mRowCostoUnitario = findViewById(R.id.rowCostoUnitario);
        mRowMargenGanancia = findViewById(R.id.rowMargenGanancia);
        mRowPorcentaje = findViewById(R.id.rowPorcentaje);
        mTvPorcentaje = findViewById(R.id.tvPorcentaje);
        mImgClose = findViewById(R.id.imgClose);

        mImgClose.setOnClickListener(this);

        showDetails();
    }

    /**
     * Muestra los detalles del producto
     */
    private void showDetails() {
        // This first sets "N/A", and the assignments below overwrite it. When a product name is
        // present with a code, the field ends up as the code, " - " and the name.
        showOrNA(mTvCodigoProducto, mDetalle.getCodigo_producto());

        // When only the code is present and the product name is null, the field shows just the
        // code.
        if (mDetalle.getCodigo_producto() != null) {
            mTvCodigoProducto.setText(mDetalle.getCodigo_producto());
        }

        // A name containing "(" is split at each "(": only the text before the first one and the
        // piece after it are kept, with a line break inserted. For example, code "C1" and name
        // "Cable (rojo)" give "C1 - Cable \n (rojo)". A name like "A (b) (c)" keeps only "A \n (b)
        // ".
        if (mDetalle.getCodigo_producto() != null && mDetalle.getProducto() != null) {
            String codigo = mDetalle.getProducto();
            if (mDetalle.getProducto().contains("(")) {
                codigo = mDetalle.getProducto().split("\\(")[0] + "\n (" + mDetalle.getProducto().split("\\(")[1];
            }
            mTvCodigoProducto.setText(mDetalle.getCodigo_producto() + " - " + codigo);
        }

        showOrNA(mTvTipoProducto, mDetalle.getCategoria_nombre());

        // Only the part of the sold quantity before the first comma is formatted, so "12,50" shows
        // as "12". It is followed by the sale unit and, in parentheses, the formatted quantity
        // with the price unit. Null gives "N/A".
        if (mDetalle.getVendidos() != null) {
            String cantidad = StringHelper.formatAmount(mDetalle.getVendidos().split(",")[0]) + " " + mDetalle.getMedida_venta() + " ("+
                    StringHelper.formatAmount(mDetalle.getCantidad()) + " " + mDetalle.getMedida_precio() + ")";
            mTvCantidadVendida.setText(cantidad);
        } else {
            mTvCantidadVendida.setText("N/A");
        }

        showOrNA(mTvCantidadPedida, mDetalle.getPedidos());

        // The sale amount is written unconditionally. The list and average prices below are
        // written only when present, so a null value leaves that view's text as the layout set it.
        mTvMontoVenta.setText(Html.fromHtml("<small><small>USD</small></small>&#160;"+StringHelper.formatAmount(mDetalle.getVentas())));

        if (mDetalle.getLista() != null) {
            mTvPrecioLista.setText(Html.fromHtml("<small><small>USD</small></small>&#160;"+StringHelper.formatAmount(mDetalle.getLista())));
        }

        if (mDetalle.getPromedio() != null) {
            mTvPrecioVentaPromedio.setText(Html.fromHtml("<small><small>USD</small></small>&#160;"+StringHelper.formatAmount(mDetalle.getPromedio())));
        }

        UserPermission userPermission = UserController.getInstance().getUserPermission();
        // Cost, margin and percentage rows are hidden only when the permission's costs flag equals
        // "0" (case-insensitive compare). When no permission object exists, the rows stay visible
        // and are filled.
        if (userPermission != null && userPermission.getReportes_costos().compareToIgnoreCase("0") == 0) {
            mRowCostoUnitario.setVisibility(View.GONE);
            mRowMargenGanancia.setVisibility(View.GONE);
            mRowPorcentaje.setVisibility(View.GONE);
        } else {
            mTvCostoUnitario.setText(Html.fromHtml("<small><small>USD</small></small>&#160;"+StringHelper.formatAmount(mDetalle.getCosto())));
            if (mDetalle.getGanancia() != null) {
                mTtvMargenGanancia.setText(Html.fromHtml("<small><small>USD</small></small>&#160;"+StringHelper.formatAmount(mDetalle.getGanancia())));
            }

            mTvPorcentaje.setText(mDetalle.getGanancia_porcentaje());
            // Color.parseColor accepts strings such as "#RRGGBB" or a named colour and throws
            // IllegalArgumentException for anything else, so the profit colour must come in that
            // form.
            mTvPorcentaje.setTextColor(Color.parseColor(mDetalle.getColor_ganancia()));
        }
    }

    /**
     * Null is checked first so StringHelper.isEmpty never receives null. Null or empty text shows
     * "N/A"; any other text makes the view visible before setting the value from
     * StringHelper.getValue.
     */
    private void showOrNA(TextView tv, String text) {
        if (text == null || StringHelper.isEmpty(text)) {
            tv.setText("N/A");
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(StringHelper.getValue(text));
        }
    }

    private String getUSDHtmlBalance(Double saldo) {
        if (saldo > 1000000) {
            return "<small><small>USD</small></small>&#160;"+ StringHelper.comma2Decimals(saldo/1000000).replace(".", ",")+
                    "<small><small>&#160;MM</small></small>";
        } else {
            return "<small><small>USD</small></small>&#160;"+ StringHelper.formatAmount(String.valueOf(saldo));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so other ids are ignored.
        switch(v.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
        }
    }
}
