/*
 * Shows a list of orders. Each card has the order id, client, seller, an account type coloured for
 * C1, C2 or C3, a USD subtotal, and a nested RecyclerView of the order's products built with
 * DetalleVentaProductoAdapter. Each bind creates a fresh product adapter whose callback opens
 * PopUpDetalleGeneralVentas for that order and the tapped product. Tapping the card's ripple
 * stores the order in mSelectedSale and forwards it through mCallBack. update swaps in a copy of a
 * new list and rebinds everything.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.DetalleVentas;
import com.norlezo.reportes.view.CustomTextView;
import com.norlezo.reportes.view.PopUpDetalleGeneralVentas;

import java.util.ArrayList;
import java.util.List;

public class DetalleVentasAdapter extends RecyclerView.Adapter<DetalleVentasAdapter.ClientViewHolder> {

    public ISalesCallBack mCallBack;
    /**
     * Declared for product callbacks, but binding sets a separate callback directly on each nested
     * adapter.
     */
    public DetalleVentaProductoAdapter.ISalesCallBack mCallBackProduct;
    private List<DetalleVentas> mSalesList;
    private DetalleVentas mSelectedSale;
    private Activity mContext;
    /**
     * Overwritten on every bind, so it only refers to the most recently bound row's nested
     * adapter. Each row's recyclerDetail keeps its own adapter instance.
     */
    private DetalleVentaProductoAdapter mAdapter;

    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedSale, v);
    }

    public interface ISalesCallBack {
        void callbackCall(DetalleVentas venta, View v);
    }

    public DetalleVentasAdapter(List<DetalleVentas> ventaList, Activity context) {
        this.mSalesList = ventaList;
        this.mContext = context;
    }

    /**
     * Compares the view's current text exactly and case-sensitively with "C1", "C2" and "C3". Any
     * other text leaves the colour unchanged.
     */
    public void setTextColor(TextView txtAccountType) {

        if (txtAccountType.getText().toString().compareTo("C1") == 0) {

            txtAccountType.setTextColor(mContext.getResources().getColor(R.color.account_type_c1));
        }

        if (txtAccountType.getText().toString().compareTo("C2") == 0) {

            txtAccountType.setTextColor(mContext.getResources().getColor(R.color.account_type_c2));
        }

        if (txtAccountType.getText().toString().compareTo("C3") == 0) {

            txtAccountType.setTextColor(mContext.getResources().getColor(R.color.account_type_c3));
        }

    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detalle_ventas, parent, false);
        return createViewHolder(v);
    }

    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        // Because holders are never recycled, each row builds its nested adapter and layout
        // manager only once, when it is first bound.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, final int position) {


        final DetalleVentas detalleVenta = mSalesList.get(position);
        final ClientViewHolder vh = holder;
        if (detalleVenta != null && vh != null) {

            vh.txtPedido.setText(String.valueOf(detalleVenta.getPedido_id()));
            vh.txtCliente.setText(detalleVenta.getCliente());
            vh.txtVendedor.setText(detalleVenta.getVendedor());

            vh.txtTipoVenta.setText(detalleVenta.getCuenta());

            // Empty account values skip the colour checks. The text keeps its layout colour, while
            // a match uses the same mapping as setTextColor.
            if (!StringHelper.isEmpty(detalleVenta.getCuenta())) {

                if (detalleVenta.getCuenta().compareTo("C1") == 0) {

                    vh.txtTipoVenta.setTextColor(mContext.getResources().getColor(R.color.account_type_c1));
                }

                if (detalleVenta.getCuenta().compareTo("C2") == 0) {

                    vh.txtTipoVenta.setTextColor(mContext.getResources().getColor(R.color.account_type_c2));
                }

                if (detalleVenta.getCuenta().compareTo("C3") == 0) {

                    vh.txtTipoVenta.setTextColor(mContext.getResources().getColor(R.color.account_type_c3));
                }

            }
            vh.txtMontoVenta.setText("USD " + StringHelper.formatAmount(detalleVenta.getSubtotal()));

            // Each nested list needs its own LinearLayoutManager, because RecyclerView rejects a
            // layout manager that is already attached elsewhere.
            LinearLayoutManager coloringLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            vh.recyclerDetail.setLayoutManager(coloringLayoutManager);
            // The nested adapter gets this outer adapter and the Activity along with the order's
            // product list.
            mAdapter = new DetalleVentaProductoAdapter(detalleVenta.getProductos_pedidos(), this, mContext);
            vh.recyclerDetail.setAdapter(mAdapter);

            vh.recyclerDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    v.getTag();
                }
            });

            // The lambda captures this row's detalleVenta. The popup therefore always pairs the
            // tapped product with the order it belongs to.
            mAdapter.mCallBackProduct = (producto, v)-> {

                    PopUpDetalleGeneralVentas popDetalle = new PopUpDetalleGeneralVentas(mContext, detalleVenta, producto);

                    boolean isTaberlet = ResourcesHelper.isTablet(mContext);

                    // On phones the popup spans the full width
                    if (!isTaberlet){

                        // On phones the dialog window gets 40, 30, 40 and 35 pixels of decor
                        // padding and full-width, content-height sizing. Tablets keep the dialog's
                        // default size.
                        Window window = popDetalle.getWindow();
                        window.getDecorView().setPadding(40, 30, 40, 35);

                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                        window.setAttributes(wlp);
                    }


                    popDetalle.show();
            };

        }

    }

    public void update(List<DetalleVentas> pedidos) {
        // Copying the list means later edits to the caller's list don't affect the adapter.
        // notifyDataSetChanged then rebinds every row, and a null argument makes the ArrayList
        // constructor throw.
        this.mSalesList = new ArrayList<>(pedidos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mSalesList == null) ? 0 : mSalesList.size();
    }

    public DetalleVentas getItem(int position) {
        return mSalesList.get(position);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardSales;
        CustomTextView txtPedido;
        CustomTextView txtCliente;
        CustomTextView txtVendedor;
        CustomTextView txtTipoVenta;
        CustomTextView txtMontoVenta;
        CustomTextView txtCodProducto;
        CustomTextView txtDescripcion;
        CustomTextView txtCantidad;
        CustomTextView txtMontoTotal;
        RecyclerView recyclerDetail;
        MaterialRippleLayout rippleSale;

        ClientViewHolder(View itemView) {
            super(itemView);

            cardSales = itemView.findViewById(R.id.cardSale);
            txtPedido = itemView.findViewById(R.id.txtPedido);
            txtCliente = itemView.findViewById(R.id.txtCliente);
            txtVendedor = itemView.findViewById(R.id.txtVendedor);
            txtTipoVenta = itemView.findViewById(R.id.txtTipoVenta);
            txtMontoVenta = itemView.findViewById(R.id.txtMontoVenta);
            txtCodProducto = itemView.findViewById(R.id.txtCodProducto);
            txtDescripcion = itemView.findViewById(R.id.txtDescripcion);
            txtCantidad = itemView.findViewById(R.id.txtCantidad);
            txtMontoTotal = itemView.findViewById(R.id.txtMontoTotal);
            recyclerDetail = itemView.findViewById(R.id.recyclerDetail);


            rippleSale = itemView.findViewById(R.id.rippleSale);
            rippleSale.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int position = getLayoutPosition();
            // The order is stored before onEvent so the callback receives the row that was
            // actually tapped. mCallBack must already be assigned.
            mSelectedSale = getItem(position);
            onEvent(v);
        }
    }


}
