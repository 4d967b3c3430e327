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
import com.norlezo.reportes.model.entity.DetalleInvoicingCompany;

import java.util.List;

/**
 * Shows invoicing totals in a popup list. Every row is labelled "TOTAL", and missing values show
 * as "N/A".
 */
public class PopupInvoicingCompanyDetailAdapter extends RecyclerView.Adapter<PopupInvoicingCompanyDetailAdapter.ClientViewHolder> {
    //Interfaz de click
    public ISalesCallBack mCallBack;
    //Lista de detalle de facturacion
    private List<DetalleInvoicingCompany> mDetalle;
    //Activity en el que se muestra
    private Activity mContext;

    //Evento de Click. Se dispara al seleccionar una entidad
    void onEvent(View v) {
        //Llamo al metodo callback
        mCallBack.callbackCall(mDetalle, v);
    }

    //region CONSTRUCTOR
    public PopupInvoicingCompanyDetailAdapter(List<DetalleInvoicingCompany> items) {
        this.mDetalle = items;
    }
    //endregion


    private String getHtmlBalance(Double saldo) {
        //Paso a millones el saldo
        double output = saldo / 1000000;
        //Formateo con dos decimales
        String formated = String.format("%.2f", output);
        //Remplazo el punto por la coma
        formated = formated.replace(".", ",");

        // Converts the amount to millions with two decimals and a comma. For example, 1234567.0
        // becomes 1.234567, then "1,23", and is shown as "$ 1,23 MM" with non-breaking spaces.
        // String.format rounds half up and follows the default locale, which may already print a
        // comma.
        return "<small>$</small>&#160;" + formated + "<small>&#160;MM</small>";

    }

    //Devuelve una instancia del ClientViewHolder
    @Override
    public PopupInvoicingCompanyDetailAdapter.ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_invoicing_company_detail, parent, false);
        return createViewHolder(v);
    }

    //ViewHolder de cada detalle de facturacion
    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //region FIELDS
        TextView txtCuit;
        CardView cardSalesInvoicingDetail;
        TextView txtEmpresa;
        TextView txtNeto;
        TextView txtIva;
        TextView txtFacturado;

        MaterialRippleLayout ripple;
        //endregion

        //Constructor, inicializa la instancia de la clase con la vista de cada detalle
        ClientViewHolder(View itemView) {
            super(itemView);
            cardSalesInvoicingDetail = itemView.findViewById(R.id.cardSalesInvoicingDetail);
            txtEmpresa = itemView.findViewById(R.id.txtEmpresa);
            txtNeto = itemView.findViewById(R.id.txtNeto);
            txtIva = itemView.findViewById(R.id.txtIva);
            txtFacturado = itemView.findViewById(R.id.txtFacturado);

            ripple = itemView.findViewById(R.id.rippleSale);
            ripple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }

    private PopupInvoicingCompanyDetailAdapter.ClientViewHolder createViewHolder(View v) {
        PopupInvoicingCompanyDetailAdapter.ClientViewHolder ovh = new PopupInvoicingCompanyDetailAdapter.ClientViewHolder(v);
        // Holders are never recycled, so each row keeps the views created for it.
        ovh.setIsRecyclable(false);
        return ovh;
    }


    //Armado del Detalle de la entidad
    @Override
    public void onBindViewHolder(PopupInvoicingCompanyDetailAdapter.ClientViewHolder holder, final int position) {
        //Obtengo la entidad por la posicion
        final DetalleInvoicingCompany item = mDetalle.get(position);

        final PopupInvoicingCompanyDetailAdapter.ClientViewHolder vh = holder;
        if (item == null || vh == null) {
            return;
        }
        vh.txtEmpresa.setText("TOTAL");

        //txtNeto
        if (item.getNeto() != null) {
            // Null is checked first because getHtmlBalance unboxes its argument and would throw on
            // null.
            vh.txtNeto.setText(Html.fromHtml(getHtmlBalance(Double.valueOf(item.getNeto()))));
            StringHelper.textSizeByLengthString(vh.txtNeto, 11, 12);
        } else {
            vh.txtNeto.setText("N/A");
        }

        //txtIva
        if (item.getIva() != null) {
            vh.txtIva.setText(Html.fromHtml(getHtmlBalance(Double.valueOf(item.getIva()))));
        } else {
            vh.txtIva.setText("N/A");
        }

        //txtFacturado
        if (item.getFacturas() != null) {
            // The invoice value is shown as given, without the millions formatting used for net
            // and IVA.
            vh.txtFacturado.setText(item.getFacturas());
        } else {
            vh.txtFacturado.setText("N/A");
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    //Cantidad de items del Data Set (Lista de detalle)
    @Override
    public int getItemCount() {
        //Si la lista de detalle es nula, devuelve 0, si no, cantidad de items
        return mDetalle == null ? 0 : mDetalle.size();
    }

    public DetalleInvoicingCompany getItem(int position) {
        return mDetalle.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps RecyclerView from sharing holders between rows.
        return position;
    }

    //region INTERFAZ DE CALLBACK
    public interface ISalesCallBack {
        //CALLBACK PARA LA SELECCIÓN DEL DETALLE
        void callbackCall(List<DetalleInvoicingCompany> data, View v);
    }
    //endregion
}
