/*
 * Walks from the stock list to a product's movements, then to a movement's detail, then to the
 * order it belongs to. Each screen is compared with movements fetched directly by
 * StockMovimientosRequest through AppDriver.send. openAProductWithMovements is the shared entry
 * point: it reaches stock through StockActivityTest.fromDrawer, asks the server about visible rows
 * one by one, taps the first row with movements and returns its code. Callers then follow to
 * StockMovimientoActivity. The user is cleared after each test because the controller is a
 * singleton.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.StockMovimiento;
import com.norlezo.reportes.api.response.StockMovimientosResponse;
import com.norlezo.reportes.model.rest.post.StockMovimientosRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** A stock row opens the product's movements; a movement opens its detail, whose order number opens the order. */
@RunWith(ReportsTestRunner.class)
public class StockMovimientoActivityTest {

    /** The user and the preferences outlive a test (UserController and StorageHelper are singletons). */
    @After
    public void logOut() {
        UserController.getInstance().clearUserData();
    }

    /** Opens the stock list from the drawer and taps the first product that has movements. */
    static String openAProductWithMovements() throws Exception {
        StockActivity stock = StockActivityTest.fromDrawer(R.id.nav_stock, StockActivity.class);
        RecyclerView stockRows = stock.findViewById(R.id.recyclerStock);
        assertTrue(AppDriver.idleUntil(() -> stockRows.getChildCount() > 0));
        // Only rows already laid out are probed, and each probe is a separate server request; a
        // product further down the list is not reached.
        for (int i = 0; i < stockRows.getChildCount(); i++) {
            String codigo = ((TextView) stockRows.getChildAt(i).findViewById(R.id.txtCodigo)).getText().toString();
            if (!AppDriver.<StockMovimientosResponse>send(l -> new StockMovimientosRequest(
                    UserController.getInstance().getUser(), codigo, l)).getStock_movimientos().isEmpty()) {
                ((MaterialRippleLayout) stockRows.getChildAt(i).findViewById(R.id.rippleStock)).getChildView().performClick();
                return codigo;
            }
        }
        // Fails the test when no visible row has movements, instead of returning null to the
        // caller.
        throw new AssertionError("no product with movements in the stock list");
    }

    @Test
    public void stockRowShowsTheServersMovementsAndAMovementsDetail() throws Exception {
        String codigo = openAProductWithMovements();
        StockMovimientoActivity screen = AppDriver.follow(StockMovimientoActivity.class);

        List<StockMovimiento> expected = AppDriver.<StockMovimientosResponse>send(
                l -> new StockMovimientosRequest(UserController.getInstance().getUser(), codigo, l)).getStock_movimientos();
        RecyclerView rows = screen.findViewById(R.id.recyclerStockMovimientos);
        // Waits for both an adapter and a laid-out child, because the list size and the first row
        // view are read below.
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0));
        assertEquals(expected.size(), rows.getAdapter().getItemCount());
        // The total text counts the fetched movements; the empty-panel test expects the same
        // wording with 0.
        assertEquals("Mostrando los ultimos " + expected.size() + " movimientos de stock",
                ((TextView) screen.findViewById(R.id.txtTotalInfo)).getText().toString());
        assertEquals(codigo, ((TextView) screen.findViewById(R.id.txtCodigoUnico)).getText().toString());

        // The newest movement first; a delivery shows its amount without sign.
        StockMovimiento newest = expected.get(0);
        assertEquals(newest.getTipo_movimiento(), ((TextView) rows.getChildAt(0).findViewById(R.id.txtMovimiento)).getText().toString());
        ((MaterialRippleLayout) rows.getChildAt(0).findViewById(R.id.rippleStockMovimiento)).getChildView().performClick();
        StockMovimientoDetalleActivity detail = AppDriver.follow(StockMovimientoDetalleActivity.class);
        assertEquals(newest.getTipo_movimiento(), ((TextView) detail.findViewById(R.id.txtTipoMovimiento)).getText().toString());
        // Only the part of the new stock before the first dot is shown, so 12.00 becomes 12,
        // followed by the measure formatted by standardizedMeasure.
        assertEquals(newest.getNuevo().split("\\.")[0] + " " + ResourcesHelper.standardizedMeasure(newest.getMedida()),
                ((TextView) detail.findViewById(R.id.txtStockNuevo)).getText().toString());
    }

    @Test
    public void aMovementsOrderNumberOpensTheOrder() throws Exception {
        openAProductWithMovements();
        StockMovimientoActivity screen = AppDriver.follow(StockMovimientoActivity.class);
        RecyclerView rows = screen.findViewById(R.id.recyclerStockMovimientos);
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0));
        String codigo = ((TextView) screen.findViewById(R.id.txtCodigoUnico)).getText().toString();
        List<StockMovimiento> expected = AppDriver.<StockMovimientosResponse>send(
                l -> new StockMovimientosRequest(UserController.getInstance().getUser(), codigo, l)).getStock_movimientos();
        // Finds the first movement that has an order id; if none has one, get runs past the end of
        // the list and throws, failing the test.
        int sale = 0;
        while (expected.get(sale).getPedido_id() == null) {
            sale++;
        }
        String pedidoId = expected.get(sale).getPedido_id();
        // Copied into an effectively final local so the lambdas below can use it.
        int position = sale;
        // The row may be off screen, so the list is scrolled and the test waits for its view
        // holder before tapping.
        rows.scrollToPosition(position);
        assertTrue(AppDriver.idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null));
        ((MaterialRippleLayout) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rippleStockMovimiento)).getChildView().performClick();
        StockMovimientoDetalleActivity detail = AppDriver.follow(StockMovimientoDetalleActivity.class);
        detail.findViewById(R.id.txtPedido).performClick();

        PedidoDetalleActivity shown = AppDriver.follow(PedidoDetalleActivity.class);
        // The order screen receives a parcelable Pedido under KEY_PEDIDO_ID, whose id must match
        // the movement's order id as text.
        assertEquals(pedidoId, String.valueOf(((Pedido) shown.getIntent().getParcelableExtra("KEY_PEDIDO_ID")).getId()));
    }

    @Test
    public void aProductWithoutMovementsShowsTheEmptyPanel() throws Exception {
        StockActivity stock = StockActivityTest.fromDrawer(R.id.nav_stock, StockActivity.class);
        // Calls the screen's method directly with a fixed code that the test expects to have no
        // movements.
        stock.goToStockMovementsByProductCode("SC400-BLA-300");
        StockMovimientoActivity screen = AppDriver.follow(StockMovimientoActivity.class);
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relativeNoStock).getVisibility() == android.view.View.VISIBLE));
        assertEquals("Mostrando los ultimos 0 movimientos de stock", ((TextView) screen.findViewById(R.id.txtTotalInfo)).getText().toString());
    }
}
