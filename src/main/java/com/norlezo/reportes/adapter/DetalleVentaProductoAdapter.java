/*
 * Lists the products of one order in a nested RecyclerView. Each row shows "code - description",
 * the quantity with its unit, and a USD subtotal. Holders are non-recyclable. Tapping a row's
 * ripple stores the product in mSelectedProduct and passes it to mCallBackProduct, which the owner
 * assigns after construction.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.PedidoProducto;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class DetalleVentaProductoAdapter extends RecyclerView.Adapter<DetalleVentaProductoAdapter.ClientViewHolder> {

    public ISalesCallBack mCallBackProduct;
    private List<PedidoProducto> mSalesItem;
    private PedidoProducto mSelectedProduct;
    /**
     * Holds the adapter given as the second constructor argument, not a Context. The Activity is
     * kept separately in mActivity.
     */
    private RecyclerView.Adapter mContext;
    private Activity mActivity;

    /**
     * mCallBackProduct must be set before the first tap, since it is called without a null check.
     */
    void onEvent(View v) {
        mCallBackProduct.callbackCall(mSelectedProduct, v);
    }

    public interface ISalesCallBack {
        void callbackCall(PedidoProducto producto, View v);
    }

    public DetalleVentaProductoAdapter(List<PedidoProducto> productos, RecyclerView.Adapter context, Activity activity) {
        this.mSalesItem = productos;
        this.mContext = context;
        mActivity = activity;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detalle_ventas_producto, parent, false);
        return createViewHolder(v);
    }

    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {

        final PedidoProducto p = mSalesItem.get(position);
        final ClientViewHolder vh = holder;

        if (p != null && vh != null) {

            vh.txtCodProducto.setText(Html.fromHtml(p.getCodigo_unico() + " - " + p.getDescripcion()));

            String medida = p.getMedida();
            String txtRollos = "";

            // contains is case-sensitive, so only a unit with lowercase "rollo" gets the extra
            // suffix with the raw quantity and unit. The unit must be non-null here.
            if (medida.contains("rollo")){

                txtRollos = " - " + String.valueOf(p.getCantidad()) + " " + p.getMedida();
            }

            // The formatted amount is split on commas and only the first piece is kept. For
            // example, a formatted "12,50" is displayed as "12" followed by the unit.
            vh.txtCantidad.setText(Html.fromHtml(StringHelper.formatAmount(p.getCantidad()).split(",")[0] + " " + p.getMedida()) + txtRollos);
            vh.txtMontoTotal.setText("USD " + StringHelper.formatAmount(p.getSubtotal()));

        }

    }




    @Override
    public int getItemCount() {
        // Unlike the other adapters, this count has no null check, so the product list passed in
        // must not be null.
        return mSalesItem.size();
    }

    public PedidoProducto getItem(int position) {
        return mSalesItem.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardProduct;
        CustomTextView txtCodProducto;
        CustomTextView txtDescripcion;
        CustomTextView txtCantidad;
        CustomTextView txtMontoTotal;
        MaterialRippleLayout rippleProduct;

        ClientViewHolder(View itemView) {
            super(itemView);

            cardProduct = itemView.findViewById(R.id.cardProduct);
            txtCodProducto = itemView.findViewById(R.id.txtCodProducto);
            txtDescripcion = itemView.findViewById(R.id.txtDescripcion);
            txtCantidad = itemView.findViewById(R.id.txtCantidad);
            txtMontoTotal = itemView.findViewById(R.id.txtMontoTotal);


            rippleProduct = itemView.findViewById(R.id.rippleProduct);
            // Only the ripple wrapper receives clicks. Taps are reported as whole rows rather than
            // per inner text view.
            rippleProduct.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int position = getLayoutPosition();
            mSelectedProduct = getItem(position);
            onEvent(v);
        }
    }


}
