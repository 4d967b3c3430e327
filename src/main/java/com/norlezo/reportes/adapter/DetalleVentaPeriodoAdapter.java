/*
 * Renders period sales rows in a RecyclerView, picking one of two layouts per row: rows whose
 * product is "TOTAL" (any case) use the general total layout and all others use the default row
 * layout. onBindViewHolder then sorts each row into one of three shapes: no category and no
 * product gives a category header, category "TOTAL" fills the totals block, and anything else
 * fills the product block. Cost, profit and percentage views are hidden when the current user's
 * cost-report permission is "0". Tapping a row's ripple or product code stores the item in
 * mSelectedSale and passes it to mCallBack, but only when the item has a code.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.UserPermission;
import com.norlezo.reportes.model.entity.VentaPeriodoProducto;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class DetalleVentaPeriodoAdapter extends RecyclerView.Adapter<DetalleVentaPeriodoAdapter.ClientViewHolder> {

    /**
     * Must be assigned by the owner before any row is tapped, because onEvent calls it without a
     * null check.
     */
    public ISalesCallBack mCallBack;
    private List<VentaPeriodoProducto> mSalesList;
    /**
     * Written by ClientViewHolder.onClick right before onEvent runs, so it always holds the last
     * row that was tapped.
     */
    private VentaPeriodoProducto mSelectedSale;
    private Activity mContext;
    /**
     * getItemViewType returns one of these two values and onCreateViewHolder reads it back to
     * choose the layout.
     */
    private static final int VIEW_TYPE_GENERAL_TOTAL = 0;
    private static final int VIEW_TYPE_DEFAULT = 1;

    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedSale, v);
    }

    public interface ISalesCallBack {
        void callbackCall(VentaPeriodoProducto venta, View v);
    }

    /**
     * The list is stored by reference. Later changes to it only appear on screen after the owner
     * calls one of the notify methods.
     */
    public DetalleVentaPeriodoAdapter(List<VentaPeriodoProducto> ventaList, Activity context) {
        this.mSalesList = ventaList;
        this.mContext = context;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == VIEW_TYPE_GENERAL_TOTAL) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_detalle_venta_periodo_total_general, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_detalle_venta_periodo, parent, false);
        }

        return createViewHolder(v);
    }

    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        // A non-recyclable holder is never rebound to another position. Visibility and background
        // changes made for one row, which binding never resets, therefore cannot leak into a
        // different row.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder vh, int position) {

        // A null item is skipped, so its holder keeps the views exactly as they were inflated.
        final VentaPeriodoProducto ventaProducto = mSalesList.get(position);
        if (ventaProducto != null) {

            // When no permission object is available, nothing is hidden and all cost columns stay
            // visible.
            UserPermission permission = UserController.getInstance().getUserPermission();

            if (permission != null) {

                // compareToIgnoreCase(...) == 0 acts as case-insensitive equality. Only the exact
                // value "0" hides the three cost-related views, and any other value leaves them
                // visible.
                if (permission.getReportes_costos().compareToIgnoreCase("0") == 0) {

                    vh.txtGanancia.setVisibility(View.GONE);
                    vh.txtPorcentaje.setVisibility(View.GONE);
                    vh.txtCosto.setVisibility(View.GONE);
                }
            }

            if (ventaProducto.getDiscontinuo() != null) {

                // Only rows whose discontinuo flag is exactly "1" get the discontinued background.
                // Every other row keeps the card colour from the layout.
                if (ventaProducto.getDiscontinuo().compareToIgnoreCase("1") == 0) {

                    vh.cardSales.setBackgroundColor(mContext.getResources().getColor(R.color.venta_producto_detalle_discontinuo));
                }
            }

            // A row without category and product is a category header
            if (ventaProducto.getCategoria() == null && ventaProducto.getProducto() == null) {

                // With both the product block and the totals block hidden, only the category name
                // is left visible in the card.
                vh.linearProduct.setVisibility(View.GONE);
                vh.linearTotal.setVisibility(View.GONE);
                vh.txtCategoria.setText(ventaProducto.getCategoria_nombre());
                vh.txtCategoria.setVisibility(View.VISIBLE);


            } else {

                // A category of "TOTAL" marks the summary row. The product block and the header
                // are hidden, and the totals block is filled instead.
                if (ventaProducto.getCategoria() != null && ventaProducto.getCategoria().compareToIgnoreCase("TOTAL") == 0) {

                    vh.linearProduct.setVisibility(View.GONE);
                    vh.txtCategoria.setVisibility(View.GONE);

                    vh.linearTotal.setVisibility(View.VISIBLE);
                    vh.txtPedidosTotal.setText(ventaProducto.getPedidos());
                    String medida = ventaProducto.getMedida();
                    // The quantity is formatted without decimals and followed by the unit of
                    // measure. The same pattern is used for the product rows further down.
                    vh.txtVendidosTotal.setText(Html.fromHtml(StringHelper.formatAmountWithOutDecimals(ventaProducto.getCantidad()) + " " + ventaProducto.getMedida()));
                    // The currency sits inside two nested small tags, so Html.fromHtml draws it
                    // smaller than the amount that follows.
                    vh.txtVentaTotal.setText(Html.fromHtml("<small><small> " + ventaProducto.getMoneda() + " </small></small>" + StringHelper.formatAmount(ventaProducto.getVenta())));
                    vh.txtCostoTotal.setText(Html.fromHtml("<small><small> " + ventaProducto.getMoneda() + " </small></small>" + StringHelper.formatAmount(ventaProducto.getCosto())));
                    vh.txtGananciaTotal.setText(Html.fromHtml("<small><small> " + ventaProducto.getMoneda() + " </small></small>" + StringHelper.formatAmount(ventaProducto.getGanancia())));
                    vh.txtPorcentajeTotal.setText(ventaProducto.getPorcentaje() + " %");
                    // getColor must hold a colour string that Color.parseColor accepts, such as
                    // "#35b200", or the call throws.
                    vh.txtPorcentajeTotal.setTextColor(Color.parseColor(ventaProducto.getColor()));


                } else {

                    // findViewById returns null when the inflated layout lacks an id. These views
                    // are therefore hidden only if they exist.
                    if (vh.txtCategoria != null) {

                        vh.txtCategoria.setVisibility(View.GONE);
                    }

                    if (vh.linearTotal != null) {

                        vh.linearTotal.setVisibility(View.GONE);
                    }

                    String textoProducto;
                    // This branch needs a non-null product. Regular rows show the product code,
                    // while rows named "TOTAL" show the literal word instead.
                    if (ventaProducto.getProducto().compareToIgnoreCase("TOTAL") != 0){
                        textoProducto = ventaProducto.getCodigo();
                    } else {
                        textoProducto = "TOTAL";

                    }

                    vh.txtProducto.setText(textoProducto);


                    // The " - description" suffix is added only in landscape and never for "TOTAL"
                    // rows. Otherwise txtDescripcion keeps whatever text the layout gave it.
                    if (ResourcesHelper.isLandscape(mContext)) {

                        if (ventaProducto.getProducto().compareToIgnoreCase("TOTAL") != 0) {

                            String descripcion = " - " + ventaProducto.getProducto();
                            vh.txtDescripcion.setText(Html.fromHtml(descripcion));
                        }

                    }


                    vh.txtPedidos.setText(ventaProducto.getPedidos());
                    vh.txtVendidos.setText(Html.fromHtml(StringHelper.formatAmountWithOutDecimals(ventaProducto.getCantidad()) + " " + ventaProducto.getMedida()));

                    // The list price and average price are set only when non-empty. Empty values
                    // leave the views with the text they were inflated with.
                    if (!StringHelper.isEmpty(ventaProducto.getPrecio_lista())) {
                        vh.txtLista.setText(Html.fromHtml("<small><small> " + ventaProducto.getMoneda() + " </small></small>" + StringHelper.formatAmount(ventaProducto.getPrecio_lista())));
                    }

                    if (!StringHelper.isEmpty(ventaProducto.getPrecio_promedio())) {
                        vh.txtPromedio.setText(Html.fromHtml("<small><small> " + ventaProducto.getMoneda() + " </small></small>" + StringHelper.formatAmount(ventaProducto.getPrecio_promedio())));
                    }

                    vh.txtVenta.setText(Html.fromHtml("<small><small> " + ventaProducto.getMoneda() + " </small></small>" + StringHelper.formatAmount(ventaProducto.getVenta())));
                    vh.txtCosto.setText(Html.fromHtml("<small><small> " + ventaProducto.getMoneda() + " </small></small>" + StringHelper.formatAmount(ventaProducto.getCosto())));
                    vh.txtGanancia.setText(Html.fromHtml("<small><small> " + ventaProducto.getMoneda() + " </small></small>" + StringHelper.formatAmount(ventaProducto.getGanancia())));
                    vh.txtPorcentaje.setText(ventaProducto.getPorcentaje() + " %");
                    // parseColor sets the percentage colour here first. For "TOTAL" products,
                    // setColorTotal may then replace it with a colour resource.
                    vh.txtPorcentaje.setTextColor(Color.parseColor(ventaProducto.getColor()));
                    if (ventaProducto.getProducto() != null) {

                        if (ventaProducto.getProducto().equalsIgnoreCase("TOTAL")) {

                            setColorTotal(vh.txtPorcentaje, ventaProducto.getColor());
                        }
                    }
                    vh.linearProduct.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * Compares color, ignoring case, against three fixed hex strings and applies the matching
     * colour resource. For example, "#35B200" matches the third check and applies total_green. Any
     * other value leaves the current colour unchanged, and color must be non-null.
     */
    public void setColorTotal(TextView txtQuantityTotal, String color) {

        if (color.compareToIgnoreCase("#e00000") == 0) {

            txtQuantityTotal.setTextColor(mContext.getResources().getColor(R.color.total_red));
        }

        if (color.compareToIgnoreCase("#94a337") == 0) {

            txtQuantityTotal.setTextColor(mContext.getResources().getColor(R.color.total_yellow));
        }

        if (color.compareToIgnoreCase("#35b200") == 0) {

            txtQuantityTotal.setTextColor(mContext.getResources().getColor(R.color.total_green));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty adapter rather than throwing.
        return (mSalesList == null) ? 0 : mSalesList.size();
    }

    /**
     * Has no bounds check, so a position outside the list throws IndexOutOfBoundsException.
     */
    public VentaPeriodoProducto getItem(int position) {
        return mSalesList.get(position);
    }

    /**
     * Each reference comes from findViewById on the row's layout. Ids that a layout lacks leave
     * their field null.
     */
    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView txtPedidos;
        CustomTextView txtVendidos;
        CustomTextView txtVenta;
        CardView cardSales;
        LinearLayout linearProduct;
        LinearLayout linearTotal;
        CustomTextView txtProducto;
        CustomTextView txtDescripcion;
        CustomTextView txtLista;
        CustomTextView txtPromedio;
        CustomTextView txtCosto;
        CustomTextView txtGanancia;
        CustomTextView txtPorcentaje;
        CustomTextView txtCategoria;
        CustomTextView txtPedidosTotal;
        CustomTextView txtVendidosTotal;
        CustomTextView txtVentaTotal;
        CustomTextView txtCostoTotal;
        CustomTextView txtGananciaTotal;
        CustomTextView txtPorcentajeTotal;

        MaterialRippleLayout ripple;

        ClientViewHolder(View itemView) {
            super(itemView);

            cardSales = itemView.findViewById(R.id.cardSale);
            txtPedidos = itemView.findViewById(R.id.txtPedidos);
            txtVendidos = itemView.findViewById(R.id.txtVendidos);
            txtVenta = itemView.findViewById(R.id.txtVenta);
            linearProduct = itemView.findViewById(R.id.linearProduct);
            linearTotal = itemView.findViewById(R.id.linearTotal);
            txtProducto = itemView.findViewById(R.id.txtProducto);
            txtDescripcion = itemView.findViewById(R.id.txtDescripcion);
            txtLista = itemView.findViewById(R.id.txtLista);
            txtPromedio = itemView.findViewById(R.id.txtPromedio);
            txtCosto = itemView.findViewById(R.id.txtCosto);
            txtGanancia = itemView.findViewById(R.id.txtGanancia);
            txtPorcentaje = itemView.findViewById(R.id.txtPorcentaje);
            txtCategoria = itemView.findViewById(R.id.txtCategoria);
            txtPedidosTotal = itemView.findViewById(R.id.txtPedidosTotal);
            txtVendidosTotal = itemView.findViewById(R.id.txtVendidosTotal);
            txtVentaTotal = itemView.findViewById(R.id.txtVentaTotal);
            txtCostoTotal = itemView.findViewById(R.id.txtCostoTotal);
            txtGananciaTotal = itemView.findViewById(R.id.txtGananciaTotal);
            txtPorcentajeTotal = itemView.findViewById(R.id.txtPorcentajeTotal);


            ripple = itemView.findViewById(R.id.rippleSale);
            // Both layouts must contain rippleSale and txtProducto, since the listeners are
            // attached without null checks. Both views route taps to the same onClick.
            ripple.setOnClickListener(this);
            txtProducto.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // getLayoutPosition is the position as of the last layout pass. That matches what the
            // user saw when tapping.
            int position = getLayoutPosition();
            mSelectedSale = getItem(position);

            // mSelectedSale is updated on every tap, but the callback fires only for items whose
            // code is non-null.
            if (mSelectedSale.getCodigo() != null) {

                onEvent(v);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A row with product "TOTAL" takes the general total layout even when its category is also
        // set. A null product always falls through to the default layout.
        VentaPeriodoProducto venta = mSalesList.get(position);

        // Rows whose product is "TOTAL" use the general total layout
        if (venta.getProducto() != null) {

            if (venta.getProducto().equalsIgnoreCase("TOTAL")) {

                return VIEW_TYPE_GENERAL_TOTAL;
            }

        }

        return VIEW_TYPE_DEFAULT;
    }
}
