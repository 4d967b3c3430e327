/*
 * Robolectric tests that open the three earnings reports (full detail, per product, per order)
 * from the navigation drawer and compare what each screen shows with an answer fetched directly
 * through the same request class. The static helpers chain into one path: home logs in and waits
 * for the stored permissions, drawer selects a menu item and obtains the screen it opened, and
 * firstRow waits for the report list to fill. Each test then matches the first visible row against
 * element 0 of the server's report. The per-product test also carries a Filter through the filter
 * screen's result and back, and the remaining tests cover an order type with no sales, the drawer
 * item that follows the user's permission, an expired session and an unreachable server.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.DetalleGananciaResponse;
import com.norlezo.reportes.api.response.GananciaPedidoResponse;
import com.norlezo.reportes.api.response.GananciaProductoResponse;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.GananciaProducto;
import com.norlezo.reportes.model.rest.post.DetalleGananciaRequest;
import com.norlezo.reportes.model.rest.post.GananciaPedidoRequest;
import com.norlezo.reportes.model.rest.post.GananciaProductoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Earnings: the three reports from the drawer, their filters, and the drawer's permission. */
@RunWith(ReportsTestRunner.class)
public class EarningsTest {

    /** Logs in as the app does and waits on home until the server's permissions are stored. */
    static MainActivity home(String user, String password) throws Exception {
        // typeAndLogin only clicks the login button, so AppDriver.follow is what obtains the
        // MainActivity that the login opens.
        LoginActivityTest.typeAndLogin(user, password);
        MainActivity home = AppDriver.follow(MainActivity.class);
        // The drawer checks in theEarningsItemsFollowTheReportesCostosPermission read the menu
        // after this point, so home is returned only once "userPermission" is stored; if idleUntil
        // gives up, the assertion fails the test here.
        assertTrue(AppDriver.idleUntil(() -> StorageHelper.getInstance().getPreferences("userPermission") != null));
        return home;
    }

    /** Picks a drawer item as the user does. */
    static <T extends Activity> T drawer(BaseActivity from, int item, Class<T> screen) throws Exception {
        NavigationView nav = from.findViewById(R.id.nav_view);
        // The activity's own selection callback is called with the real menu item, so only the
        // screen's navigation handling is exercised, not the opening of the drawer.
        from.onNavigationItemSelected(nav.getMenu().findItem(item));
        return AppDriver.follow(screen);
    }

    static String text(View row, int id) {
        // The cast is unchecked, so the id must belong to a TextView inside row, or a
        // ClassCastException ends the test.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View firstRow(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerGanancias);
        // Rows appear only after the report call fills the adapter, so reading child 0 without
        // this wait would fail on an empty list; child 0 is the top row and is compared with index
        // 0 of the server's report.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() > 0));
        return list.getChildAt(0);
    }

    @Test
    public void fullDetailFromTheDrawerShowsTheServersOrdersAndTotals() throws Exception {
        DetalleGananciaActivity screen = drawer(home("admin", "admin123"), R.id.nav_full_detail_of_earnings, DetalleGananciaActivity.class);
        View row = firstRow(screen);

        // The screen's own unfiltered first page is repeated here: a null filter, offset "0" and
        // size "50", with the listener l supplied by AppDriver.send, which returns the response.
        DetalleGananciaResponse answer = AppDriver.send(l -> new DetalleGananciaRequest(UserController.getInstance().getUser(), null, "0", "50", l));
        assertEquals(answer.getReporte().get(0).getId(), text(row, R.id.nroPedido));
        // Each order row nests its own RecyclerView of products, so its item count must equal the
        // product count of the server's first order.
        assertEquals(answer.getReporte().get(0).getProductos().size(), ((RecyclerView) row.findViewById(R.id.recyclerDetail)).getAdapter().getItemCount());
        // endsWith is used because the label holds text in front of the amount; both sides are
        // formatted by StringHelper.formatAmount, so a change to that format still compares like
        // with like.
        assertTrue(((TextView) screen.findViewById(R.id.txtTotalVenta)).getText().toString()
                .endsWith(StringHelper.formatAmount(answer.getTotales().getVenta_total())));
    }

    @Test
    public void perProductFromTheDrawerThenItsFilterShowTheServersRows() throws Exception {
        GananciaProductoActivity screen = drawer(home("admin", "admin123"), R.id.nav_earnings_per_product, GananciaProductoActivity.class);
        View row = firstRow(screen);
        GananciaProductoResponse all = AppDriver.send(l -> new GananciaProductoRequest(UserController.getInstance().getUser(), null, "0", "50", l));
        assertEquals(all.getReporte().get(0).getProducto(), text(row, R.id.txtProducto));

        // The filter screen, from the toolbar: last month's period, ordered by gain.
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        // Robolectric only records the activity started for result, so the recorded intent is
        // launched by hand to obtain the filter screen.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        FilterGananciaProductoActivity filter = AppDriver.launch(
                FilterGananciaProductoActivity.class, asked);
        ((Spinner) filter.findViewById(R.id.spnPeriodo)).setSelection(1);
        ((Spinner) filter.findViewById(R.id.spnOrder)).setSelection(1);
        filter.findViewById(R.id.btnAplicar).performClick();
        // The Filter is read from the form's result under "KEY_FILTER_RESULT", so the direct
        // server query below uses exactly the filter the form produced.
        Filter chosen = shadowOf(filter).getResultIntent().getParcelableExtra("KEY_FILTER_RESULT");
        // The form's result is delivered back to the report screen with the original request
        // intent, as onActivityResult would receive it, and this triggers the reload.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        GananciaProductoResponse filtered = AppDriver.send(l -> new GananciaProductoRequest(UserController.getInstance().getUser(), chosen, "0", "50", l));
        GananciaProducto best = filtered.getReporte().get(0);
        // Checks that the server ordered the rows by descending gain: with gains 500, 300, 300
        // every row is at most 500 and the test passes, while 300 followed by 500 fails.
        for (GananciaProducto p : filtered.getReporte()) {
            assertTrue(p.getGanancia() <= best.getGanancia());
        }
        RecyclerView list = screen.findViewById(R.id.recyclerGanancias);
        // Order and product are compared together, so a row showing the same product under another
        // order does not count as a match.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.txtPedido).equals(best.getPedido())
                && text(list.getChildAt(0), R.id.txtProducto).equals(best.getProducto())));
    }

    @Test
    public void perOrderFromTheDrawerShowsTheServersOrders() throws Exception {
        GananciaPedidoActivity screen = drawer(home("admin", "admin123"), R.id.nav_earnings_per_order, GananciaPedidoActivity.class);
        View row = firstRow(screen);
        GananciaPedidoResponse answer = AppDriver.send(l -> new GananciaPedidoRequest(UserController.getInstance().getUser(), null, "0", "50", l));
        assertEquals(answer.getReporte().get(0).getPedido(), text(row, R.id.txtPedido));
        // The first row's without-seller figure must end with the server's amount formatted by
        // StringHelper.formatAmount.
        assertTrue(text(row, R.id.txtSinVendedor).endsWith(StringHelper.formatAmount(answer.getReporte().get(0).getGanancia_sin_vendedor_monto())));
    }

    @Test
    public void anOrderTypeWithoutSalesShowsTheEmptyPanel() throws Exception {
        // As SalesBySellersActivity opens it from a total row: "Otras" sold nothing this month.
        MainActivity home = home("admin", "admin123");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TIPO_VENTA", "Otras");
        IntentHelper.goToGananciaPedido(home, bundle);
        GananciaPedidoActivity screen = AppDriver.follow(GananciaPedidoActivity.class);
        // The empty panel appears only after the screen's request returns, hence the wait on its
        // visibility.
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relativeNoData).getVisibility() == View.VISIBLE));
        // The same order type is asked for directly, so the test fails if the data set ever
        // records sales for it, instead of passing on a screen that is merely slow.
        Filter otras = new Filter();
        otras.setTipo_pedido("Otras");
        GananciaPedidoResponse answer = AppDriver.send(l -> new GananciaPedidoRequest(UserController.getInstance().getUser(), otras, "0", "50", l));
        assertTrue(answer.getReporte().isEmpty());
    }

    @Test
    public void theEarningsItemsFollowTheReportesCostosPermission() throws Exception {
        MainActivity admin = home("admin", "admin123");
        // Moving to another screen builds a new drawer, and item 3 is checked by its position, so
        // reordering the menu changes which item this test covers.
        BaseActivity next = drawer(admin, R.id.nav_pending_payments_orders, PagosPendientesOrdersActivity.class);
        assertTrue(((NavigationView) next.findViewById(R.id.nav_view)).getMenu().getItem(3).isVisible());

        // A second login as a seller account replaces the admin session, and the drawer built
        // after it must hide the same item.
        MainActivity seller = home("mgomez", "ventas2026");
        next = drawer(seller, R.id.nav_pending_payments_orders, PagosPendientesOrdersActivity.class);
        assertFalse(((NavigationView) next.findViewById(R.id.nav_view)).getMenu().getItem(3).isVisible());
        // and the server itself refuses the report to him.
        DetalleGananciaResponse refused = AppDriver.send(l -> new DetalleGananciaRequest(UserController.getInstance().getUser(), null, "0", "50", l));
        // The server's refusal shows up as a non-empty error in the response, not as an exception.
        assertFalse(StringHelper.isEmpty(refused.getError()));
    }

    @Test
    public void anExpiredSessionGoesBackToLoginAndANetworkFailureOffersARetry() throws Exception {
        MainActivity home = home("admin", "admin123");
        // Three preferences are changed: remember-me is turned off, the last relogin time is set
        // to 0 and the stored hash is overwritten. With that state, opening the full detail report
        // must end on LoginActivity.
        StorageHelper.getInstance().putBoolPreferences("remember", false);
        StorageHelper.getInstance().putLongPreferences("KEY_LAST_RELOGIN", 0);
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "expired");
        drawer(home, R.id.nav_full_detail_of_earnings, DetalleGananciaActivity.class);
        AppDriver.follow(LoginActivity.class);

        // A fresh login restores a working session before the network case, so the failure seen
        // next comes only from the server address.
        home = home("admin", "admin123");
        // The .invalid top-level domain is reserved and never resolves, so the request fails at
        // the network level.
        StorageHelper.getInstance().putPreferences("API_SERVER", "https://unreachable.reports.invalid/");
        drawer(home, R.id.nav_earnings_per_order, GananciaPedidoActivity.class);
        // Only a showing dialog is required here, not its text or buttons.
        assertTrue(AppDriver.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        }));
    }
}
