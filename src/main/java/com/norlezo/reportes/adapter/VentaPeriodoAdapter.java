/*
 * Shows a period sales report of Producto rows, with every row inflated from one layout and its
 * kind chosen by toggling section visibility. A null getCategoria_id makes a category header, the
 * id "TOTAL" makes a totals block, and any other id makes a product line. Cost, profit and
 * percentage views are hidden when the current user's permission has getProductos_costo equal to
 * "0". getMeasureHTML turns a "number unit" string into a grouped number followed by a small unit.
 * Taps on the ripple or the code text store the row in mSelectedSale and hand it to mCallBack.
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
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.UserPermission;
import com.norlezo.reportes.view.CustomTextView;

import java.text.DecimalFormat;
import java.util.List;

public class VentaPeriodoAdapter extends RecyclerView.Adapter<VentaPeriodoAdapter.ClientViewHolder> {

    private List<Producto> mSalesList;
    private Activity mContext;
    /**
     * Product of the last tapped row; onClick writes it right before onEvent passes it on.
     */
    private Producto mSelectedSale;

    /**
     * onEvent uses this without a null check, so it has to be set before rows can be tapped.
     */
    public ISalesCallBack mCallBack;

    // Interface
    void onEvent(View view){
        mCallBack.callbackCall(mSelectedSale, view);
    }

    public interface ISalesCallBack {
        void callbackCall(Producto sale, View view);
    }

    // ViewHolder
    public class ClientViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        CustomTextView  txtVendidos, txtPedidos, txtVenta, txtCategoria, txtCodigo, txtVentaTotal, txtCodigoTotal, txtVendidosTotal, txtPedidosTotal, txtGanancia, txtCosto, txtPorcentaje, txtCategoriaTotal, txtGananciaTotal, txtDescripcion, txtCostoTotal, txtPorcentajeTotal;


        CardView cardSales;
        MaterialRippleLayout rippleSalePeriod;
        LinearLayout linearProduct, linearTotal, linearOnClick;

        ClientViewHolder(View itemView) {
            super(itemView);

            this.cardSales = itemView.findViewById(R.id.cardSale);

            txtCodigo = itemView.findViewById(R.id.txtCodigo);
            txtVendidos = itemView.findViewById(R.id.txtVendidos);
            txtPedidos = itemView.findViewById(R.id.txtPedidos);
            txtVenta = itemView.findViewById(R.id.txtVenta);
            txtCategoria = itemView.findViewById(R.id.txtCategoria);
            linearProduct = itemView.findViewById(R.id.linearProduct);
            linearTotal = itemView.findViewById(R.id.linearTotal);

            txtCodigoTotal = itemView.findViewById(R.id.txtCodigoTotal);
            txtVendidosTotal = itemView.findViewById(R.id.txtVendidosTotal);
            txtPedidosTotal = itemView.findViewById(R.id.txtPedidosTotal);
            txtVentaTotal = itemView.findViewById(R.id.txtVentaTotal);

            txtGanancia = itemView.findViewById(R.id.txtGanancia);
            txtGananciaTotal = itemView.findViewById(R.id.txtGananciaTotal);
            txtCosto = itemView.findViewById(R.id.txtCosto);
            txtPorcentaje = itemView.findViewById(R.id.txtPorcentaje);
            txtCostoTotal = itemView.findViewById(R.id.txtCostoTotal);

            txtPorcentajeTotal = itemView.findViewById(R.id.txtPorcentajeTotal);

            linearOnClick = itemView.findViewById(R.id.linearOnClick);
            txtDescripcion = itemView.findViewById(R.id.txtDescripcion);

            rippleSalePeriod = itemView.findViewById(R.id.rippleSalePeriod);

            // Both listeners lead to the same onClick, whose switch has only a default case, so
            // either tap fires the same callback; the receiver gets the clicked view and can tell
            // the two apart by its id.
            rippleSalePeriod.setOnClickListener(this);
            txtCodigo.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos;
            pos = getLayoutPosition();
            // The item comes from mSalesList at the current layout position.
            mSelectedSale = getItem(pos);

            switch (view.getId()) {
                default:
                    onEvent(view);
            }
        }
    }

    // Constructor
    public VentaPeriodoAdapter(List<Producto> clients, Activity context) {
        this.mSalesList = clients;
        this.mContext= context;

    }

    // HTML
    private String getMeasureHTML(String valor) {
        // Null or empty input gives an empty string, which Html.fromHtml then shows as blank text.
        if (valor == null || valor.isEmpty())
            return "";

        // Splits on single spaces; the first part is the number, with comma changed to dot, and
        // the second part is the unit, while any further parts are dropped. For example, "1234,5
        // m" parses to 1234.5 and, with comma grouping and a dot decimal, shows "1,234.5" then a
        // small "m". A number that is already grouped, such as "1,234.5", becomes "1.234.5", fails
        // to parse and returns "".
        String[] partes = valor.split(" ");
        if (partes.length >= 2) {
            try {
                double valorFormateado = Double.parseDouble(partes[0].replace(",", "."));
                String unidadHtml = partes[1];

                // The pattern keeps at most three fractional digits and drops trailing zeros, so
                // 2.34567 shows as 2.346 and 5.0 as 5.
                DecimalFormat df = new DecimalFormat("#,###.###");

                return df.format(valorFormateado) + " <small><small>" + (unidadHtml != null ? unidadHtml : "") + "</small></small>";
            } catch (NumberFormatException e) {
                // No es un número válido, devolver cadena vacía
                return "";
            }
        } else {
            // No hay suficientes partes, verificar si es un número
            try {
                // Without a space the whole string must be a number; "12,5" gives 12.5, while text
                // such as "kg" gives "".
                double valorFormateado = Double.parseDouble(valor.replace(",", "."));

                DecimalFormat df = new DecimalFormat("#,###.###");

                return df.format(valorFormateado);
            } catch (NumberFormatException e) {
                // No es un número válido, devolver cadena vacía
                return "";
            }
        }
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; onBindViewHolder decides which sections are visible.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_ventas_periodo, parent, false);

        return new ClientViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClientViewHolder viewHolder, int position) {
        Producto producto = mSalesList.get(position);
        if (producto == null)
            return;

        // With a null permission or any other value, the cost and profit views keep whatever
        // visibility they already have.
        UserPermission permission = UserController.getInstance().getUserPermission();
        if (permission != null && "0".equals(permission.getProductos_costo())){
            viewHolder.txtGanancia.setVisibility(View.GONE);
            viewHolder.txtCosto.setVisibility(View.GONE);
            viewHolder.txtPorcentaje.setVisibility(View.GONE);

            viewHolder.txtCostoTotal.setVisibility(View.GONE);
            viewHolder.txtGananciaTotal.setVisibility(View.GONE);
            viewHolder.txtPorcentajeTotal.setVisibility(View.GONE);
        }

        // Verifica si es categoría
        if (producto.getCategoria_id() == null) {
            // Category header: both data blocks are hidden and only txtCategoria is shown.
            viewHolder.linearProduct.setVisibility(View.GONE);
            viewHolder.linearTotal.setVisibility(View.GONE);

            viewHolder.txtCategoria.setText(producto.getCategoria_nombre());
            viewHolder.txtCategoria.setVisibility(View.VISIBLE);

        } else {
            // This is an exact, case-sensitive match; rows whose id is "TOTAL" show the totals
            // block, and txtCodigoTotal below shows that same id.
            if ("TOTAL".equals(producto.getCategoria_id())) {
                // Total
                viewHolder.linearProduct.setVisibility(View.GONE);
                viewHolder.txtCategoria.setVisibility(View.GONE);
                viewHolder.linearTotal.setVisibility(View.VISIBLE);

                viewHolder.txtCodigoTotal.setText(producto.getCategoria_id());
                // Totals use getCantidad, while product rows use getVendidos; when the quantity is
                // null, txtVendidosTotal keeps its previous text.
                if (producto.getCantidad() != null) {
                    viewHolder.txtVendidosTotal.setText(Html.fromHtml(getMeasureHTML(producto.getCantidad() + " " + producto.getMedida_venta())));
                }
                viewHolder.txtPedidosTotal.setText(producto.getPedidos());
                viewHolder.txtVentaTotal.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(producto.getVentas())));

                viewHolder.txtCostoTotal.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(producto.getCosto())));
                viewHolder.txtGananciaTotal.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(producto.getGanancia())));
                viewHolder.txtPorcentajeTotal.setText(producto.getGanancia_porcentaje() != null ? producto.getGanancia_porcentaje() : "");
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so getColor_ganancia must be a valid color such as "#RRGGBB".
                viewHolder.txtPorcentajeTotal.setTextColor(Color.parseColor(producto.getColor_ganancia()));

            } else {
                viewHolder.txtCategoria.setVisibility(View.GONE);
                viewHolder.linearTotal.setVisibility(View.GONE);

                viewHolder.txtCodigo.setText(producto.getCodigo_producto());
                // The description is written only in landscape; in portrait txtDescripcion is not
                // set here.
                if (ResourcesHelper.isLandscape(mContext))
                        viewHolder.txtDescripcion.setText(" - " + producto.getProducto());

                viewHolder.txtVendidos.setText(Html.fromHtml(getMeasureHTML(producto.getVendidos() + " " + producto.getMedida_venta())));
                viewHolder.txtPedidos.setText(producto.getPedidos());
                viewHolder.txtVenta.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(producto.getVentas())));
                viewHolder.txtGanancia.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(producto.getGanancia())));
                viewHolder.txtCosto.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(producto.getCosto())));
                viewHolder.txtPorcentaje.setText(producto.getGanancia_porcentaje());
                viewHolder.txtPorcentaje.setTextColor(Color.parseColor(producto.getColor_ganancia()));

                // Each of the three branches sets the visibility of all three sections, so a
                // reused holder never shows the section from its previous row.
                viewHolder.linearProduct.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (mSalesList==null) {
            return 0;
        }
        return mSalesList.size();
    }


    public Producto getItem(int position){
        return mSalesList.get(position);
    }


}
