/*
 * Lists the products of one order inside that order's card; DetalleGananciaAdapter builds a new
 * instance for every order it binds. Each row shows the product code, the quantity with its unit,
 * an optional description, subtotal, cost, profit with and without the seller's commission, their
 * percentages, and the commission itself. The boolean passed to the constructor decides whether
 * every row hides its profit, percentage and commission panels.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class DetalleGananciaProductoAdapter extends RecyclerView.Adapter<DetalleGananciaProductoAdapter.ClientViewHolder> {

    /**
     * The constructor keeps the given list itself; nothing here replaces it.
     */
    private List<Producto> mProducts;
    private Producto mSelectedProduct;
    /**
     * Holds the parent adapter passed as the second constructor argument; device checks use
     * mActivity instead.
     */
    private RecyclerView.Adapter mContext;
    private Activity mActivity;
    /**
     * False when the parent order's getMuestra() is "1"; read on every bind.
     */
    private boolean mShowGananciaPorcentaje;

    public ISalesCallBack mCallBackProduct;

    /**
     * Forwards mSelectedProduct and the clicked view to mCallBackProduct, which must be assigned
     * before this runs.
     */
    void onEvent(View v) {
        mCallBackProduct.callbackCall(mSelectedProduct, v);
    }

    public DetalleGananciaProductoAdapter(List<Producto> productos, RecyclerView.Adapter context, Activity mActivity, boolean showGananciaPorcentaje) {
        mProducts = productos;
        mContext = context;
        this.mActivity = mActivity;
        this.mShowGananciaPorcentaje = showGananciaPorcentaje;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detalle_ganancia_productos, viewGroup, false);
        return createViewHolder(itemView);
    }

    /**
     * Holders are not recyclable, so each product row keeps its own inflated views.
     */
    private ClientViewHolder createViewHolder(View itemView) {
        ClientViewHolder rcv = new ClientViewHolder(itemView);
        rcv.setIsRecyclable(false);
        return rcv;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {

        Producto org = mProducts.get(position);

        if (org != null && holder != null) {

            holder.txtCodProducto.setText(org.getCodigo_unico());
            // Quantities containing ".00", such as "3.00", go through formatAmountWithOutDecimals;
            // others, such as "2.50", are shown as given. A space and the unit from getMedida()
            // follow.
            holder.txtCantidad.setText(Html.fromHtml((org.getCantidad().contains(".00") ? StringHelper.formatAmountWithOutDecimals(org.getCantidad()) : org.getCantidad())  + " " + org.getMedida()));

            // txtDescripcion may be absent from the inflated layout. In that case findViewById
            // returned null and the description is skipped.
            if( holder.txtDescripcion != null ) {
                holder.txtDescripcion.setText(Html.fromHtml(org.getDescripcion()  ));
            }
            // Phones put no line break and no space between currency and amount here; tablets add
            // a space. With currency "USD", a phone shows "<small><small>USD</small></small>"
            // directly followed by the formatted subtotal.
            holder.txtSubtotal.setText(Html.fromHtml((!ResourcesHelper.isTablet(mActivity) ? "<small><small>" + org.getPrecio_moneda() +  "</small></small>" : "<small><small>" + org.getPrecio_moneda() + " " + "</small></small>")  + StringHelper.formatAmount(org.getSubtotal())));
            holder.txtCosto.setText(Html.fromHtml((!ResourcesHelper.isTablet(mActivity) ? "<small><small>" + org.getPrecio_moneda() +  "</small></small>" : "<small><small>" + org.getPrecio_moneda() + " " + "</small></small>")  + StringHelper.formatAmount(org.getCosto_real())));
            // Profit amounts join currency and amount with no space on every device.
            holder.txtSinVendedor.setText(Html.fromHtml("<small><small>" + org.getPrecio_moneda() + "</small></small>" + StringHelper.formatAmount(org.getGanancia_real())));
            holder.txtConVendedor.setText(Html.fromHtml("<small><small>" + org.getPrecio_moneda() + "</small></small>" + StringHelper.formatAmount(org.getGanancia_real_venta_con_comision())));

            // "8.25" becomes "8,25%" before limitPercentage sees it.
            holder.txtPorcentajeGananciaSinVendedor.setText(StringHelper.limitPercentage( org.getGanancia_venta().replace(".", ",")+ "%"));
            holder.txtPorcentajeGananciaConVendedor.setText(StringHelper.limitPercentage( org.getGanancia_venta_con_comision().replace(".", ",") + "%"));

            // Both percentages take the same color; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            holder.txtPorcentajeGananciaSinVendedor.setTextColor(Color.parseColor( org.getColor() ));
            holder.txtPorcentajeGananciaConVendedor.setTextColor(Color.parseColor( org.getColor() ));

            holder.txtPorcentajeGananciaDelVendedor.setText(StringHelper.limitPercentage( org.getComision_porcentaje().replace(".", ",") + "%"));
            holder.txtMontoComision.setText(Html.fromHtml("<small><small>" + org.getPrecio_moneda() + " " + "</small></small>" + StringHelper.formatAmount(org.getComision_monto())));

            // The flag comes from the parent order, so either every product row of a card hides
            // these panels or none does.
            if(mShowGananciaPorcentaje == false) {
                holder.linearGanancia.setVisibility(View.INVISIBLE);
                holder.linearPorcentaje.setVisibility(View.INVISIBLE);
                holder.linearComision.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    public Producto getItem(int pos) {
        return mProducts.get(pos);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomTextView
                txtCodProducto,
                txtDescripcion,
                txtCantidad,
                txtMontoTotal,
                txtSubtotal,
                txtCosto,
                txtSinVendedor,
                txtConVendedor,
                txtPorcentajeGananciaConVendedor,
                txtPorcentajeGananciaSinVendedor,
                txtPorcentajeGananciaDelVendedor,
                txtMontoComision;
        LinearLayout linearGanancia, linearPorcentaje, linearComision;

        CardView cardProduct;
        MaterialRippleLayout rippleProduct;

        ClientViewHolder(View itemView) {
            super(itemView);

            cardProduct = itemView.findViewById(R.id.cardProduct);
            txtCodProducto = itemView.findViewById(R.id.txtCodProducto);
            txtDescripcion = itemView.findViewById(R.id.txtDescripcion);
            txtCantidad = itemView.findViewById(R.id.txtCantidad);
            txtMontoTotal = itemView.findViewById(R.id.txtMontoTotal);
            txtSubtotal = itemView.findViewById(R.id.txtSubtotal);
            txtCosto = itemView.findViewById(R.id.txtCosto);
            txtSinVendedor = itemView.findViewById(R.id.txtSinVendedor);
            txtConVendedor = itemView.findViewById(R.id.txtConVendedor);
            txtPorcentajeGananciaConVendedor = itemView.findViewById(R.id.txtPorcentajeGananciaConVendedor);
            txtPorcentajeGananciaSinVendedor = itemView.findViewById(R.id.txtPorcentajeGananciaSinVendedor);
            txtPorcentajeGananciaDelVendedor = itemView.findViewById(R.id.txtPorcentajeGananciaDelVendedor);
            txtMontoComision = itemView.findViewById(R.id.txtMontoComision);

            linearGanancia = itemView.findViewById(R.id.linearGanancia);
            linearPorcentaje = itemView.findViewById(R.id.linearPorcentaje);

            rippleProduct = itemView.findViewById(R.id.rippleProduct);
            linearComision = itemView.findViewById(R.id.linearComision);

            rippleProduct.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

            }

        }

    }

    public interface ISalesCallBack {
        void callbackCall(Producto producto, View view);
    }

}
