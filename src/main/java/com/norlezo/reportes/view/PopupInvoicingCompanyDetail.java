/*
 * Shows a dialog with invoicing detail rows in a single-column RecyclerView through
 * PopupInvoicingCompanyDetailAdapter. The title takes its period from the first entry, and the
 * net, IVA and total figures come from the entry at index 6. Those figures are shown in millions
 * through getHtmlBalance. The list passed in must hold at least seven entries, and those three
 * values must parse as doubles.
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
import com.norlezo.reportes.adapter.PopupInvoicingCompanyDetailAdapter;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.DetalleInvoicingCompany;

import java.util.List;

public class PopupInvoicingCompanyDetail extends Dialog implements View.OnClickListener {
    private ImageView mImgClose;
    private RecyclerView mRecyclerSalesInvoicing;
    private TextView mTxtTitlePeriod, mTxtTotalFacturado, mTxtTotalNeto, mTxtTotalIva, mTxtTotalCuit;

    private Activity mActivity;

    private List<DetalleInvoicingCompany> mDetalle;


    private PopupInvoicingCompanyDetailAdapter mAdapter;

    public PopupInvoicingCompanyDetail(List<DetalleInvoicingCompany> detalle, Activity activity) {
        super(activity);
        this.mActivity = activity;
        this.mDetalle = detalle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_invoicing_company_detail);

        mImgClose = findViewById(R.id.imgClose);
        mRecyclerSalesInvoicing = findViewById(R.id.recyclerSalesInvoicing);
        mTxtTotalNeto = findViewById(R.id.txtTotalNeto);
        mTxtTotalIva = findViewById(R.id.txtTotalIva);
        mTxtTotalFacturado = findViewById(R.id.txtTotalFacturado);
        mTxtTitlePeriod = findViewById(R.id.txtTitlePeriod);
        mImgClose.setOnClickListener(this);
        showDetails();
    }

    /**
     * Runs once from onCreate, after every view it uses has been looked up.
     */
    private void showDetails() {
        mRecyclerSalesInvoicing.setHasFixedSize(true);
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerSalesInvoicing.setLayoutManager(slm);
        mAdapter = new PopupInvoicingCompanyDetailAdapter(mDetalle);
        mRecyclerSalesInvoicing.setAdapter(mAdapter);
        mTxtTitlePeriod.setText("Periodo " + mDetalle.get(0).getPeriodo());
        // Index 6 is read as the row holding the totals; Double.valueOf throws if the string is
        // not numeric.
        mTxtTotalNeto.setText(Html.fromHtml(getHtmlBalance(Double.valueOf(mDetalle.get(6).getNeto()))));
        mTxtTotalIva.setText(Html.fromHtml(getHtmlBalance(Double.valueOf(mDetalle.get(6).getIva()))));
        mTxtTotalFacturado.setText(Html.fromHtml(getHtmlBalance(Double.valueOf(mDetalle.get(6).getTotal()))));
    }


    private void showOrNA(TextView t, String value) {
        if (value == null || StringHelper.isEmpty(value)) {
            t.setText("N/A");
        } else {
            t.setVisibility(View.VISIBLE);
            t.setText(StringHelper.getValue(value));
        }
    }

    /**
     * Divides by one million and keeps two decimals. For example, 2500000.0 gives 2.5, which
     * becomes "2,50" and is wrapped with a small "$" before it and a small "MM" after it.
     */
    private String getHtmlBalance(Double saldo) {

        String valorFormateado;

        // Dividir el valor por un millón
        double valorEnMillones = saldo / 1000000.0;

        // Formatear el resultado con 2 decimales
        valorFormateado = String.format("%.2f", valorEnMillones).replace(",", ".").replace(".",",");

        // Agregar el prefijo "$" y el sufijo " MM"
        return " <small><small>$ </small></small>" + valorFormateado + " <small><small>MM</small></small>";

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
