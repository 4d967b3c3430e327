/*
 * Shows a list of VentaProductoDetalle rows in a RecyclerView, using one of three layouts per row.
 * A null product gives a category header, a product equal to "SUBTOTAL" (ignoring case) gives a
 * subtotal row, and anything else gives a product row. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the shared holder.
 * Tapping a holder's linearTitles stores the tapped item in mSaleSelected and then passes it, with
 * the tapped view, to mCallBack.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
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
import com.norlezo.reportes.model.entity.VentaProductoDetalle;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class VentaDetalleFelpaAdapter extends RecyclerView.Adapter<VentaDetalleFelpaAdapter.InvoiceViewHolder> {

    /**
     * Row kinds returned by getItemViewType and tested in onCreateViewHolder; any value other than
     * CATEGORY or SUBTOTAL falls through to the product layout.
     */
    private static final int VIEW_TYPE_PRODUCT = 0;
    private static final int VIEW_TYPE_CATEGORY = 1;
    private static final int VIEW_TYPE_SUBTOTAL = -1;

    private List<VentaProductoDetalle>     mSalesList;
    private Activity                    mContext;
    /**
     * Item of the last tapped row, written by the holder's onClick just before onEvent reads it.
     */
    private VentaProductoDetalle        mSaleSelected;
    /**
     * onEvent calls this without a null check, so it must be assigned before any row can be
     * tapped.
     */
    public IPurchaseInvoiceCallBack mCallBack;

    // Interface
    void onEvent(View view) {
        mCallBack.callbackCall(mSaleSelected, view);
    }

    public interface IPurchaseInvoiceCallBack {
        void callbackCall(VentaProductoDetalle sale, View view);
    }

    // Product ViewHolder
    public class InvoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout linearTitles;
        CustomTextView txtProducto, txtDescripcion, txtPedidos, txtClientes, txtCantidad, txtRollos
                ,txtMonto, txtPromedio, txtTitle;
        CardView mCard;
        MaterialRippleLayout mRipple;


        /**
         * All three layouts share this holder, so a view id missing from the inflated layout
         * yields null; linearTitles is used right away, so every layout given here needs that id.
         */
        InvoiceViewHolder(final View itemView) {
            super(itemView);
            linearTitles = itemView.findViewById(R.id.linearTitles);
            txtProducto = itemView.findViewById(R.id.txtProducto);
            txtDescripcion = itemView.findViewById(R.id.txtDescripcion);
            txtPedidos = itemView.findViewById(R.id.txtPedidos);
            txtClientes = itemView.findViewById(R.id.txtClientes);
            txtCantidad = itemView.findViewById(R.id.txtCantidad);
            txtRollos = itemView.findViewById(R.id.txtRollos);
            txtMonto = itemView.findViewById(R.id.txtMonto);
            txtPromedio = itemView.findViewById(R.id.txtPromedio);
            txtTitle = itemView.findViewById(R.id.txtTitle);

            linearTitles.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos;
            pos = getLayoutPosition();
            // getLayoutPosition is the row's position in the current layout, used as the index
            // into mSalesList through getItem.
            mSaleSelected = getItem(pos);
            onEvent(view);
        }
    }

    // Constructor
    public VentaDetalleFelpaAdapter(List<VentaProductoDetalle> products, Activity context) {
        this.mSalesList = products;
        this.mContext = context;

    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == VIEW_TYPE_CATEGORY) {
            v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_detalle_felpa_mosquiteras_categoria, parent, false);
        } else {
            if (viewType == VIEW_TYPE_SUBTOTAL) {
                v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_detalle_felpa_subtotal, parent, false);
            } else {
                v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_detalle_felpa, parent, false);
            }
        }
        return new InvoiceViewHolder(v);

    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder viewHolder, int position) {
        // Product and subtotal rows both have a non-null product, so both take the first branch;
        // only category rows reach txtTitle.
        VentaProductoDetalle productoDetalle = mSalesList.get(position);
        InvoiceViewHolder invoiceViewHolder = viewHolder;

        if (productoDetalle == null || invoiceViewHolder == null)
            return;

        if (productoDetalle.getProducto()!=null) {
            // getCategoria must be non-null for any row with a product; a case-insensitive match
            // with the felpa string resource labels the quantity as boxes, while any other
            // category labels it as units.
            if (productoDetalle.getCategoria().compareToIgnoreCase(mContext.getResources().getString(R.string.felpa)) == 0) {
                invoiceViewHolder.txtProducto.setText(productoDetalle.getProducto());
                invoiceViewHolder.txtDescripcion.setText(productoDetalle.getDescripcion());
                invoiceViewHolder.txtPedidos.setText(productoDetalle.getPedidos());
                invoiceViewHolder.txtClientes.setText(productoDetalle.getClientes());
                invoiceViewHolder.txtCantidad.setText(productoDetalle.getCantidad() + " caja(s)");
                invoiceViewHolder.txtRollos.setText(productoDetalle.getRollos());
                // The currency code is shrunk by two nested small tags and followed by
                // formatAmount's text; for example, moneda "USD" gives "<small><small>USD
                // </small></small>" then the formatted monto.
                invoiceViewHolder.txtMonto.setText(Html.fromHtml("<small><small>" + productoDetalle.getMoneda() + " </small></small>" + StringHelper.formatAmount(productoDetalle.getMonto())));
                // With an empty average the field is cleared.
                if (!StringHelper.isEmpty(productoDetalle.getPromedio()))
                    invoiceViewHolder.txtPromedio.setText(Html.fromHtml("<small><small>" + productoDetalle.getMoneda() + " </small></small>" + StringHelper.formatAmount(productoDetalle.getPromedio())));
                else
                    invoiceViewHolder.txtPromedio.setText("");
            } else {
                invoiceViewHolder.txtProducto.setText(productoDetalle.getProducto());
                invoiceViewHolder.txtDescripcion.setText(productoDetalle.getDescripcion());
                invoiceViewHolder.txtPedidos.setText(productoDetalle.getPedidos());
                invoiceViewHolder.txtClientes.setText(productoDetalle.getClientes());
                invoiceViewHolder.txtCantidad.setText(productoDetalle.getCantidad() + " unidad(es)");
                invoiceViewHolder.txtRollos.setText(productoDetalle.getRollos());
                invoiceViewHolder.txtMonto.setText(Html.fromHtml("<small><small>" + productoDetalle.getMoneda() + " </small></small>" + StringHelper.formatAmount(productoDetalle.getMonto())));
                // Setting an empty text instead of skipping the view matters because holders are
                // reused, and txtPromedio would otherwise keep an earlier row's average.
                if (!StringHelper.isEmpty(productoDetalle.getPromedio()))
                    invoiceViewHolder.txtPromedio.setText(Html.fromHtml("<small><small>" + productoDetalle.getMoneda() + " </small></small>" + StringHelper.formatAmount(productoDetalle.getPromedio())));
                else
                    invoiceViewHolder.txtPromedio.setText("");
            }
        }else {
            // Category header rows only show the category name; the product fields are never
            // touched.
            invoiceViewHolder.txtTitle.setText(productoDetalle.getCategoria());
        }
    }


    public VentaProductoDetalle getItem(int position){
        return mSalesList.get(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the bind and view-type methods are never called with
        // it.
        if (mSalesList!=null) {
            return mSalesList.size();
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {

        // Must agree with onBindViewHolder's branching; for example, products "SUBTOTAL" and
        // "Subtotal" both map to -1, while a null product maps to the category layout.
        VentaProductoDetalle productoDetalle = mSalesList.get(position);

        if (productoDetalle.getProducto() == null){
            return VIEW_TYPE_CATEGORY;
        } else {
            if (productoDetalle.getProducto().compareToIgnoreCase("SUBTOTAL") == 0){
                return VIEW_TYPE_SUBTOTAL;
            } else {
                return VIEW_TYPE_PRODUCT;
            }
        }
    }
}
