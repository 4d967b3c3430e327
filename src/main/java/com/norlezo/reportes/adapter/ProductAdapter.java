/*
 * Shows the products of an order as cards inside PedidoDetalleActivity, whose instance is cast
 * from mContext while binding. Each row gets a code, a price type, a unit price and a total with
 * their currencies, a description, a state color, and a quantity with its measure and roll count.
 * It also gets cost, profit and margin figures, whose panel is made visible only when the
 * activity's mShowGanancia is true. Lines whose sale type is "Falla" or "Devolucion" show a red,
 * negative total and a type label in place of the state indicator. Tapping the code text stores
 * that product and hands it to mCallBack through onEvent.
 */
package com.norlezo.reportes.adapter;

import android.annotation.SuppressLint;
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
import com.norlezo.reportes.activities.PedidoDetalleActivity;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Producto;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private List<Producto> mProductoList;
    private Pedido mPedido;
    private Activity mContext;
    public interface IProductCallBack {
        void callbackCall(Producto producto, View v);
    }

    public interface OnImageClickListener {
        void onImageClick();
    }

    private OnImageClickListener mImageClickListener;


    public IProductCallBack mCallBack;
    private Producto mProductSelected;

    /**
     * Reads mProductSelected, so onClick sets it first; mCallBack must already be assigned or this
     * throws a NullPointerException.
     */
    void onEvent(View v) {
        mCallBack.callbackCall(mProductSelected, v);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mImageClickListener = listener;
    }

    /**
     * Re-binds every row, so that onBindViewHolder reads the current mShowGanancia value again.
     */
    public void showOrHideGanancia() {
        notifyDataSetChanged();
    }

    /**
     * ctx has to be a PedidoDetalleActivity: binding casts it to read mShowGanancia and to call
     * setTextColor, and any other Activity fails with a ClassCastException.
     */
    public ProductAdapter(List<Producto> items, Pedido pedido, Activity ctx) {
        mProductoList = items;
        mPedido = pedido;
        mContext = ctx;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardProduct;
        TextView txtCodigo;
        TextView txtTipoPrecio;
        TextView txtPrice;
        TextView txtMonedaTotal;
        TextView txtTotal;
        TextView txtProductoNombre;
        TextView txtCantidad;
        TextView txtcolorStateIndicator;
        TextView txtTipoVenta;
        LinearLayout linearGanancias;
        TextView txtCosto;
        TextView txtGanancia;
        TextView txtMargen;

        MaterialRippleLayout ripple;


        ProductViewHolder(View itemView) {
            super(itemView);
            cardProduct = itemView.findViewById(R.id.cardProduct);
            txtCodigo = itemView.findViewById(R.id.txtCodigo);
            txtTipoPrecio = itemView.findViewById(R.id.txtTipoPrecio);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtMonedaTotal = itemView.findViewById(R.id.txtMonedaTotal);
            txtTotal = itemView.findViewById(R.id.txtTotal);
            txtProductoNombre = itemView.findViewById(R.id.txtProductoNombre);
            txtCantidad = itemView.findViewById(R.id.txtCantidad);
            txtcolorStateIndicator = itemView.findViewById(R.id.colorStateIndicator);
            txtTipoVenta = itemView.findViewById(R.id.txtTipoVenta);
            linearGanancias = itemView.findViewById(R.id.linearGanancias);
            txtCosto = itemView.findViewById(R.id.txtCosto);
            txtGanancia = itemView.findViewById(R.id.txtGanancia);
            txtMargen = itemView.findViewById(R.id.txtMargen);

            ripple = itemView.findViewById(R.id.rippleProduct);
            ripple.setOnClickListener(this);
            txtCodigo.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Both the ripple and the code text send clicks here, but only the code text's id has
            // a case, so only it selects a product.
            switch (view.getId()) {
                case R.id.txtCodigo:
                    mProductSelected = getItem(getLayoutPosition());
                    onEvent(view);
                    break;
            }
        }

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return createViewHolder(v);
    }

    private ProductViewHolder createViewHolder(View v) {
        ProductViewHolder pvh = new ProductViewHolder(v);
        // Holders are kept out of the recycle pool, so the red colors, the minus sign and the
        // visibility changes made for one row do not carry over to another.
        pvh.setIsRecyclable(false);
        return pvh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        ProductViewHolder vh = holder;
        final Producto item = mProductoList.get(position);
        if (item != null && vh != null) {
            vh.txtCodigo.setText(StringHelper.getValue(item.getCodigo_unico()));

            vh.txtPrice.setText(item.getPrecio_moneda() + " " + StringHelper.formatAmount(item.getPrecio_monto()));

            vh.txtTipoPrecio.setText(StringHelper.getValue(item.getTipo_precio()));
             ((PedidoDetalleActivity)mContext).setTextColor(vh.txtTipoPrecio, "KEY_ACCOUNT_TYPE");

            vh.txtMonedaTotal.setText(item.getTotal_moneda());

            vh.txtTotal.setText((StringHelper.formatAmount(item.getTotal_monto())));

            if(item.getTipo_venta()!= null){
                // The type is trimmed and compared ignoring case, so " falla " and "DEVOLUCION"
                // both match.
                if((!StringHelper.isEmpty(item.getTipo_venta()) && item.getTipo_venta().trim().toUpperCase().compareToIgnoreCase("Falla") == 0) || (item.getTipo_venta().trim().toUpperCase().compareToIgnoreCase("Devolucion") == 0)){
                    vh.txtMonedaTotal.setTextColor(mContext.getResources().getColor(R.color.red));
                    vh.txtTotal.setTextColor(mContext.getResources().getColor(R.color.red));
                    // The minus is put before the formatted amount. The currency stays in its own
                    // view, so "150,00" becomes "-150,00" for any currency.
                    String totalNewAmount = vh.txtTotal.getText().toString();
                    String totalewAmountSplit = "-" + totalNewAmount;
                    vh.txtTotal.setText(totalewAmountSplit);

                    vh.txtcolorStateIndicator.setVisibility(View.GONE);
                    vh.txtTipoVenta.setVisibility(View.VISIBLE);
                    vh.txtTipoVenta.setText(item.getTipo_venta().trim());
                }
            }

            vh.txtProductoNombre.setText(item.getDescripcion());

            // With an empty semaforo value the indicator keeps the drawable from the layout.
            if(!StringHelper.isEmpty(item.getSemaforo())){
                ResourcesHelper.changeDrawableColor(vh.txtcolorStateIndicator, R.drawable.product_state, item.getSemaforo());
            }

            // The formatted quantity is split at the comma, and a decimal part of exactly "00" is
            // dropped, so "12,00" shows as "12" while "12,50" stays as it is.
            String cantidad = StringHelper.formatAmount(item.getCantidad());
            String[] amount = cantidad.split("\\,");
            if (amount.length > 1) {
                if (amount[1].compareTo("00") == 0) {
                    cantidad = amount[0];
                }
            }

            String measure = ResourcesHelper.standardizedMeasure(item.getMedida());
            String roll = "rollo(s)";
            String rollosCount = "";
            if (!StringHelper.isEmpty(item.getRollos())) {

                // Tildes are removed and commas turned into dots so the text can go to
                // Double.parseDouble. Because setRollos writes back into the Producto, a later
                // bind of the same item starts from the text produced here.
                item.setRollos(item.getRollos().replace("~", "").replace(",", "."));
                // A value ending in ".00" loses that ending, so "4.00" becomes "4". Any other
                // value longer than three characters is parsed, rounded to one decimal place by
                // StringHelper.round, and formatted with a leading "~". Values of three characters
                // or fewer, such as "2.5", keep their cleaned text. Non-numeric text makes
                // parseDouble throw a NumberFormatException.
                if (item.getRollos().length() > 3) {
                    if ((item.getRollos().substring(item.getRollos().length() - 3).compareTo(".00")) == 0) {
                        item.setRollos(item.getRollos().substring(0, item.getRollos().length() - 3));
                    } else {
                        Double value = StringHelper.round(Double.parseDouble(item.getRollos()), 1);
                        item.setRollos(StringHelper.formatAmount("~" + StringHelper.formatAmount(String.valueOf(value))));
                    }
                }

                // Produces a suffix such as " - 4 rollo(s)"; without rolls the suffix stays empty.
                rollosCount = " - " + item.getRollos() + " " + roll;
            }

            // Only a measure that standardizes to "M2" goes through Html.fromHtml, which shows a
            // superscript 2; every other measure is shown as plain text after the quantity.
            if (measure.toUpperCase().trim().compareTo("M2") == 0) {
                String value = "m<sup><small>2</small></sup>";
                vh.txtCantidad.setText((Html.fromHtml(cantidad + " " + value + rollosCount)));
            } else {
                vh.txtCantidad.setText(((cantidad + " " + measure + rollosCount)));
            }

            vh.txtCosto.setText(StringHelper.formatAmount(item.getProducto_costo()));
            vh.txtGanancia.setText(StringHelper.formatAmount(item.getProducto_ganancia()));

            vh.txtMargen.setText(StringHelper.formatAmount(item.getGanancia_porcentaje()) + "%");

            String color_override = "#94a337";

            // "#DD0" is replaced by a more readable shade
            String color_not_found = "#DD0";
            String color;
            // An empty color, or any color other than "#DD0" ignoring case, goes through toHexa6.
            if(StringHelper.isEmpty(item.getGanancia_porcentaje_color()) || item.getGanancia_porcentaje_color().compareToIgnoreCase(color_not_found)!= 0){
                color = StringHelper.toHexa6(item.getGanancia_porcentaje_color());
            } else {
                color = color_override;
            }
            // Color.parseColor throws an IllegalArgumentException if the resulting text is not a
            // valid color.
            vh.txtMargen.setTextColor(Color.parseColor(color));

            // The panel is only ever switched to visible here, so with mShowGanancia false it
            // keeps the layout's own visibility.
            if(((PedidoDetalleActivity)mContext).mShowGanancia){
                vh.linearGanancias.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public Producto getItem(int position) {
        return mProductoList.get(position);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since size is called on it directly.
        return mProductoList.size();
    }
}
