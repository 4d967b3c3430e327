/*
 * Shows the details of one stock movement received as the "KEY_STOCK_MOVIMIENTO" parcel, which
 * already carries the product title and category copied in by the list screen. showDetails formats
 * the quantities and hides the client and order rows when those values are empty. It shows the
 * previous and new stock only when meaningful, and colors the quantity by movement type. User
 * short names are turned into display names by searching the configured user list. Tapping the
 * order id opens that order's detail through getPedidoDetalle.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.StockMovimiento;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.utils.Constantes;

import java.util.List;

public class StockMovimientoDetalleActivity extends BaseActivity implements View.OnClickListener {
    private StockMovimiento mStockMovimiento;
    private TextView mTxtDescripcion;
    private TextView mTxtCategoria;
    private TextView mTxtTipoMovimiento;
    private TextView mTxtCodigo;
    private TextView mTxtCliente;
    private TextView mTxtPedido;
    private TextView mTxtVendedor;
    private TextView mTxtFechaHora;
    private TextView mTxtUsuario;
    private LinearLayout mLinearCliente;
    private LinearLayout mLinearPedido;
    private LinearLayout mLinearNewStockInfo;
    private TextView mTxtStockAnterior;
    private TextView mTxtStockNuevo;
    private TextView mTxtStock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_stock_movimiento_detalle);

        // If the extra is absent, the layout is shown with its default contents and showDetails is
        // skipped.
        mStockMovimiento = getIntent().getParcelableExtra("KEY_STOCK_MOVIMIENTO");

        mTxtCodigo = findViewById(R.id.txtCodigo);
        mTxtDescripcion = findViewById(R.id.txtDescripcion);
        mTxtCategoria = findViewById(R.id.txtCategoria);
        mTxtCliente = findViewById(R.id.txtCliente);
        mTxtPedido = findViewById(R.id.txtPedido);
        mTxtVendedor = findViewById(R.id.txtVendedor);
        mTxtTipoMovimiento = findViewById(R.id.txtTipoMovimiento);
        mTxtStock = findViewById(R.id.txtStock);
        mTxtStockAnterior = findViewById(R.id.txtStockAnterior);
        mTxtStockNuevo = findViewById(R.id.txtStockNuevo);
        mTxtFechaHora = findViewById(R.id.txtFechaHora);
        mTxtUsuario = findViewById(R.id.txtUsuario);

        mLinearCliente = findViewById(R.id.linearCliente);
        mLinearPedido = findViewById(R.id.linearPedido);

        mLinearNewStockInfo = findViewById(R.id.linear_new_stock_info);

        // Only the order id text is clickable. onClick passes its displayed text on.
        mTxtPedido.setOnClickListener(this);
        setupNavigationDrawer();

        if(mStockMovimiento != null) {
            showDetails();
        }
    }

    private void showDetails() {
        showOrHide(mTxtCodigo, mStockMovimiento.getCodigo_producto());
        showOrHide(mTxtDescripcion, mStockMovimiento.getPedidoDescripcion());
        showOrHide(mTxtCategoria, mStockMovimiento.getPedidoCategoria());

        // The whole client row is hidden when the client is empty, in addition to what showOrHide
        // does with the text view.
        if(StringHelper.isEmpty(mStockMovimiento.getCliente())){
            mLinearCliente.setVisibility(View.GONE);
        }

        showOrHide(mTxtCliente, mStockMovimiento.getCliente());

        if(StringHelper.isEmpty(mStockMovimiento.getPedido_id())){
            mLinearPedido.setVisibility(View.GONE);
        }

        showOrHide(mTxtPedido, mStockMovimiento.getPedido_id());
        showOrHide(mTxtVendedor, getUsuarioNombreCompleto(mStockMovimiento.getVendedor()));

        // getTipo_movimiento must be non-null, since it is trimmed further down to pick the color.
        mTxtTipoMovimiento.setText(mStockMovimiento.getTipo_movimiento());

        // getStock() must not be null. A trailing ".00" or ",00" is removed from the text,
        // so "100.00" becomes "100" while "12.50" is left as is.
        String stock = mStockMovimiento.getStock();
        if(stock.endsWith(".00")){
            stock = stock.substring(0, stock.length() - 3);
        }

        if(stock.endsWith(",00")){
            stock = stock.substring(0, stock.length() - 3);
        }

        mTxtStock.setText(stock + " " + ResourcesHelper.standardizedMeasure(mStockMovimiento.getMedida()));


        String stockAnterior = mStockMovimiento.getAnterior();
        String stockNuevo = mStockMovimiento.getNuevo();
        // Previous and new stock are shown only if both are non-empty and they are not both
        // exactly "0.00". For example, "0.00" and "5.00" display as "0" and "5", and the section
        // becomes visible.
        if(!StringHelper.isEmpty(stockAnterior) && !StringHelper.isEmpty(stockNuevo) &&
                (stockAnterior.compareTo("0.00") != 0 || stockNuevo.compareTo("0.00") != 0)){
            if(stockAnterior.endsWith(".00")){
                stockAnterior = stockAnterior.substring(0, stockAnterior.length() - 3);
            }

            if(stockAnterior.endsWith(",00")){
                stockAnterior = stockAnterior.substring(0, stockAnterior.length() - 3);
            }
            mTxtStockAnterior.setText(stockAnterior + " " + ResourcesHelper.standardizedMeasure(mStockMovimiento.getMedida()));

            if(stockNuevo.endsWith(".00")){
                stockNuevo = stockNuevo.substring(0, stockNuevo.length() - 3);
            }

            if(stockNuevo.endsWith(",00")){
                stockNuevo = stockNuevo.substring(0, stockNuevo.length() - 3);
            }
            mTxtStockNuevo.setText(stockNuevo + " " + ResourcesHelper.standardizedMeasure(mStockMovimiento.getMedida()));
            mLinearNewStockInfo.setVisibility(View.VISIBLE);
        }

        // Matching is exact and case-sensitive after trimming. "Alta" gets the state_ok color,
        // "Entrega" gets state_reject, and any other type keeps the layout color.
        if(mStockMovimiento.getTipo_movimiento().trim().compareTo("Alta") == 0) {
            mTxtStock.setTextColor(getResources().getColor(R.color.state_ok));
        }

        if(mStockMovimiento.getTipo_movimiento().trim().compareTo("Entrega") == 0) {
            mTxtStock.setTextColor(getResources().getColor(R.color.state_reject));
        }


        showOrHide(mTxtFechaHora, StringHelper.removeSeconds(mStockMovimiento.getFecha()));
        showOrHide(mTxtUsuario, getUsuarioNombre(mStockMovimiento.getUsuario()));
    }

    /**
     * A null name returns Constantes.EMPTY. Otherwise the configured users are scanned in order,
     * and the first whose trimmed usuario equals the trimmed input supplies its nombre. For
     * example, " jp " matches usuario "jp". If nothing matches, the short name is returned
     * unchanged.
     */
    private String getUsuarioNombre(String nombreCorto) {
        if(nombreCorto == null){
            return Constantes.EMPTY;
        }

        List<User> usuarios = UserController.getInstance().getConfig().getUsuarios();

        for(User u: usuarios){
            if(u != null && u.usuario.trim().compareTo(nombreCorto.trim()) == 0){
                return u.nombre;
            }
        }

        return nombreCorto;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.txtPedido){
            // Sends the trimmed order id shown on screen, which showDetails set from getPedido_id.
            getPedidoDetalle(mTxtPedido.getText().toString().trim());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from screens opened from here, so item 4 is
        // selected again each time.
        setItemDefaultSelected(4);
    }
}
