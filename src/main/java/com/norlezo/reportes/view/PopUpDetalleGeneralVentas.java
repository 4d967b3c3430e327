/*
 * Shows a dialog with one product line of a sales order: order number, client, date, product code
 * and description, quantity, line price, account type and order subtotal. Cost, margin and margin
 * percentage are added when the user's permissions allow. The constructor only stores the
 * activity, order and line. onCreate inflates the layout, looks up the views and then fills them
 * through showDetails, which needs those lookups done first. Tapping either product-code view asks
 * a BaseActivity host to open the price lookup for that code, and the close icon dismisses the
 * dialog.
 */
package com.norlezo.reportes.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.activities.BaseActivity;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.DetalleVentas;
import com.norlezo.reportes.model.entity.PedidoProducto;
import com.norlezo.reportes.model.entity.UserPermission;

public class PopUpDetalleGeneralVentas extends Dialog implements View.OnClickListener {

    private ImageView mImgClose;
    private Activity mActivity;

    private TextView tvPedidonumero;
    private TextView tvCodigoProducto;
    private TextView tvCliente;
    private TextView tvFecha;
    private TextView tvCodigo;
    private TextView tvProducto;
    private TextView tvCantidad;
    private TextView tvPrecio;
    private TextView tvCuenta;
    private TextView tvTotal;

    private TextView tvCostoUnitario;
    private TextView tvMargenGanancia;
    private TextView tvPorcentaje;

    private RelativeLayout rowCostoUnitario;
    private RelativeLayout rowMargenGanancia;
    private RelativeLayout rowPorcentaje;

    /**
     * Order-level values (number, client, date, account, subtotal) come from mPedido;
     * product-level values come from mDetalle.
     */
    private DetalleVentas mPedido;
    private PedidoProducto mDetalle;

    public PopUpDetalleGeneralVentas(Activity activity, DetalleVentas pedido, PedidoProducto detalle) {
        super(activity);
        mActivity = activity;
        mPedido = pedido;
        mDetalle = detalle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, since Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_detalle_genera_ventas);

        mImgClose = findViewById(R.id.imgClose);

        tvPedidonumero = findViewById(R.id.tvPedidonumero);
        tvCodigoProducto = findViewById(R.id.tvCodigoProducto);
        tvCliente = findViewById(R.id.tvCliente);
        tvFecha = findViewById(R.id.tvFecha);
        tvCodigo = findViewById(R.id.tvCodigo);
        tvProducto = findViewById(R.id.tvProducto);
        tvCantidad = findViewById(R.id.tvCantidad);
        tvPrecio = findViewById(R.id.tvPrecio);
        tvCuenta = findViewById(R.id.tvCuenta);
        tvTotal = findViewById(R.id.tvTotal);
        tvCostoUnitario = findViewById(R.id.tvCostoUnitario);
        tvMargenGanancia = findViewById(R.id.tvMargenGanancia);
        tvPorcentaje = findViewById(R.id.tvPorcentaje);
        rowCostoUnitario = findViewById(R.id.rowCostoUnitario);
        rowMargenGanancia = findViewById(R.id.rowMargenGanancia);
        rowPorcentaje = findViewById(R.id.rowPorcentaje);

        mImgClose.setOnClickListener(this);
        tvCodigoProducto.setOnClickListener(this);
        tvCodigo.setOnClickListener(this);

        showDetails();
    }

    private void showDetails() {
        tvPedidonumero.setText("Pedido #" + mPedido.getPedido_id());
        tvCodigoProducto.setText(mDetalle.getCodigo_unico() + " - " + mDetalle.getDescripcion());
        tvCliente.setText(mPedido.getCliente());
        tvFecha.setText(mPedido.getFecha());
        tvCodigo.setText(mDetalle.getCodigo_unico());
        tvProducto.setText(mDetalle.getDescripcion());
        // Keeps only the part before the first dot, so a quantity of "3.00" with measure "kg"
        // shows as "3 kg"; a value with no dot is shown whole.
        tvCantidad.setText(mDetalle.getCantidad().split("\\.")[0] + " " + mDetalle.getMedida());
        // The nested small tags render the "USD " prefix two steps smaller than the formatted
        // amount.
        tvPrecio.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(mDetalle.getPrecio_total())));
        tvCuenta.setText(mPedido.getCuenta());

        // Accounts C1, C2 and C3 each get their own colour; any other account keeps the colour
        // from the layout.
        if (mPedido.getCuenta().compareTo("C1") == 0) {
            tvCuenta.setTextColor(mActivity.getResources().getColor(R.color.account_type_c1));
        }
        if (mPedido.getCuenta().compareTo("C2") == 0) {
            tvCuenta.setTextColor(mActivity.getResources().getColor(R.color.account_type_c2));
        }
        if (mPedido.getCuenta().compareTo("C3") == 0) {
            tvCuenta.setTextColor(mActivity.getResources().getColor(R.color.account_type_c3));
        }
        tvTotal.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(mPedido.getSubtotal())));

        UserPermission userPermission = UserController.getInstance().getUserPermission();
        // The cost rows are hidden only when a permission object exists and its productos_costo
        // value is "0", case ignored; with no permission loaded they are shown.
        if (userPermission != null && userPermission.getProductos_costo().compareToIgnoreCase("0") == 0) {
            rowCostoUnitario.setVisibility(View.GONE);
            rowMargenGanancia.setVisibility(View.GONE);
            rowPorcentaje.setVisibility(View.GONE);
        } else {
            rowCostoUnitario.setVisibility(View.VISIBLE);
            rowMargenGanancia.setVisibility(View.VISIBLE);
            rowPorcentaje.setVisibility(View.VISIBLE);

            tvCostoUnitario.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(mDetalle.getCosto())));
            tvMargenGanancia.setText(Html.fromHtml("<small><small>USD </small></small>" + StringHelper.formatAmount(mDetalle.getGanancia())));
            tvPorcentaje.setText(mDetalle.getPorcentaje_ganancia() + "%");
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on strings it cannot parse, so color_ganancia must be in such a form.
            tvPorcentaje.setTextColor(Color.parseColor(mDetalle.getColor_ganancia()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.tvCodigoProducto:
            case R.id.tvCodigo:
                // Hosts that are not a BaseActivity get no price lookup, and the tap is ignored.
                if(mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).goToPriceByCode(mDetalle.getCodigo_unico());
                }
                break;
        }
    }
}
