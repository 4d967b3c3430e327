/*
 * Shows a dialog with no title bar that summarises one invoicing period. It lists Detalle rows in
 * a one-column RecyclerView and shows header totals read from a VentaFacturacion. The constructor
 * only stores the list and the period. onCreate inflates the layout, finds the views, wires the
 * close icon and then calls showDetails, which must run after the views are found because it
 * writes into them.
 */
package com.norlezo.reportes.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.PopupSalesInvoicingDetailAdapter;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Detalle;
import com.norlezo.reportes.model.entity.VentaFacturacion;

import java.util.List;

public class PopupSalesInvoicingDetail extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private List<Detalle> mDetalle;
    private VentaFacturacion mPeriodo;

    private ImageView mImgClose;
    private RecyclerView mRecyclerSalesInvoicing;
    private TextView mTxtTotalFacturas;
    private TextView mTxtTotalMonto;
    private TextView mTxtTotalPorcentaje;
    private TextView mTxtTitlePeriod;
    private TextView mTxtTotalVentas;
    private TextView mTxtTotalMontoVentas;
    private TextView mTxtTotalPorcentajeVentas;
    private PopupSalesInvoicingDetailAdapter mAdapter;

    public PopupSalesInvoicingDetail(Activity activity, List<Detalle> detalle, VentaFacturacion periodo) {
        super(activity);
        mActivity = activity;
        mDetalle = detalle;
        mPeriodo = periodo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView adds content;
        // reversing these two calls throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_sales_invoicing_detail);

        mImgClose = findViewById(R.id.imgClose);
        mRecyclerSalesInvoicing = findViewById(R.id.recyclerSalesInvoicing);

        mTxtTotalFacturas = findViewById(R.id.txtTotalFacturas);
        mTxtTotalMonto = findViewById(R.id.txtTotalMonto);
        mTxtTotalPorcentaje = findViewById(R.id.txtTotalPorcentaje);
        mTxtTitlePeriod = findViewById(R.id.txtTitlePeriod);

        mTxtTotalVentas = findViewById(R.id.txtTotalVentas);
        mTxtTotalMontoVentas = findViewById(R.id.txtTotalMontoVentas);
        mTxtTotalPorcentajeVentas = findViewById(R.id.txtTotalPorcentajeVentas);

        mImgClose.setOnClickListener(this);

        showDetails();
    }

    /**
     * Muestra los detalles del periodo
     */
    private void showDetails() {
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself when items change.
        mRecyclerSalesInvoicing.setHasFixedSize(true);
        // A staggered grid with a single span lays the Detalle rows out as a plain vertical list.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerSalesInvoicing.setLayoutManager(mLayoutManager);

        mAdapter = new PopupSalesInvoicingDetailAdapter(mDetalle);
        mRecyclerSalesInvoicing.setAdapter(mAdapter);

        // The period must have at least two parts separated by "-", and the second must parse as
        // an integer. Otherwise indexing or parseInt throws. For example, a second part of "7"
        // becomes "07" through the %02d padding, while the first part is shown unchanged.
        String[] periodo = mPeriodo.getPeriodo().split("-");
        String mes = String.format("%02d", Integer.parseInt(periodo[1]));
        mTxtTitlePeriod.setText("Periodo " + periodo[0] +"-"+ mes);
        mTxtTotalFacturas.setText(String.valueOf(mPeriodo.getCantidad_faturacion()));
        mTxtTotalMonto.setText(Html.fromHtml(StringHelper.getHtmlBalance(Double.valueOf(mPeriodo.getTotal_facturacion()))));
        // The percentage string has its dots replaced with commas for decimal-comma display; for
        // example "12.5" becomes "12,5".
        mTxtTotalPorcentaje.setText(mPeriodo.getSuma_porcentajes().replace(".", ","));
        mTxtTotalMontoVentas.setText(Html.fromHtml(StringHelper.getHtmlBalance(Double.valueOf(mPeriodo.getTotal_ventas()))));
        mTxtTotalPorcentajeVentas.setText(mPeriodo.getPorcentaje_total_facturado().replace(".", ","));
    }

    private void showOrNA(TextView tv, String text) {
        if (text == null || StringHelper.isEmpty(text)) {
            tv.setText("N/A");
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(StringHelper.getValue(text));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so any other id falls through with no
        // effect.
        switch(v.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
        }
    }
}
