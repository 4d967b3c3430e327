/*
 * Drives the pending payments screens, using the EarningsTest helpers for login, drawer navigation
 * and reading a view's text, and checks each screen against requests sent directly through
 * AppDriver. The main path runs from the clients list to one client's owed orders and
 * current-account terms, and from there to an order's payments. One test goes through the filter
 * screen and hands its result back to the orders screen through Robolectric's shadows. Other
 * checks cover a tax-id search, an unknown tax id, sorting by amount, and a seller's answer
 * holding only that seller's own orders.
 */
package com.norlezo.reportes.activities;

import static com.norlezo.reportes.activities.EarningsTest.drawer;
import static com.norlezo.reportes.activities.EarningsTest.home;
import static com.norlezo.reportes.activities.EarningsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.ClienteByCuitResponse;
import com.norlezo.reportes.api.response.PagosPendientesResponse;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.api.response.PedidosPagosPendientesResponse;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.PagoPendiente;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.rest.post.ClienteByCuitRequest;
import com.norlezo.reportes.model.rest.post.PagosPendientesRequest;
import com.norlezo.reportes.model.rest.post.PedidoDetalleRequest;
import com.norlezo.reportes.model.rest.post.PedidosPagosPendientesRequest;
import com.norlezo.reportes.view.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Pending payments: clients, a client's orders with its account, the sort order, an order's payments. */
@RunWith(ReportsTestRunner.class)
public class PendingPaymentsTest {

    /**
     * Waits until the pending payments list has laid out at least one child, so that getChildAt(0)
     * in the callers returns a real row. Fails if the list never fills.
     */
    static RecyclerView rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerPagosPendientes);
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() > 0));
        return list;
    }

    @Test
    public void clientsFromTheDrawerThenAClientsOrdersWithItsAccount() throws Exception {
        PagosPendientesClientsActivity clients = drawer(home("admin", "admin123"), R.id.nav_pending_payments_clients,
                PagosPendientesClientsActivity.class);
        List<PagoPendiente> debtors = AppDriver.<PagosPendientesResponse>send(l -> new PagosPendientesRequest(
                UserController.getInstance().getUser(), l)).getPagos_pendientes();
        RecyclerView list = rows(clients);
        // The screen must show one row for each debtor in the server's answer.
        assertEquals(debtors.size(), list.getAdapter().getItemCount());
        PagoPendiente first = debtors.get(0);
        // The row shows the debt as "USD " followed by the app's formatted amount.
        assertEquals("USD " + StringHelper.formatAmount(first.getTotal()), text(list.getChildAt(0), R.id.txtTotalPagar));

        // Pull-to-refresh asks again and keeps the server's list.
        SwipeRefreshLayout refresh = clients.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // fetches it to fire a refresh the way a pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Passes once the spinner has stopped and the list again holds as many rows as the server
        // has debtors.
        assertTrue(AppDriver.idleUntil(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == debtors.size()));

        // Calls rows again because the refresh may have rebound the list's children.
        rows(clients).getChildAt(0).findViewById(R.id.txtClienteNombre).performClick();
        PagosPendientesOrdersActivity orders = AppDriver.follow(PagosPendientesOrdersActivity.class);
        rows(orders);
        // Requests the owed orders for the first debtor's tax id, with no filter.
        List<Pedido> owed = AppDriver.<PedidosPagosPendientesResponse>send(l -> new PedidosPagosPendientesRequest(
                UserController.getInstance().getUser(), first.getCuit(), null, l)).getPedidos_pagos_pendientes();
        // The client row gives its order count as a string, compared here with the number of owed
        // orders.
        assertEquals(first.getPedidos(), String.valueOf(owed.size()));
        assertEquals("Total " + owed.size() + " pedido(s)", ((TextView) orders.findViewById(R.id.infoCount)).getText().toString());

        ClienteByCuitResponse client = AppDriver.send(l -> new ClienteByCuitRequest(UserController.getInstance().getUser(), first.getCuit(), l));
        TextView plazo = orders.findViewById(R.id.cuenta_corriente_plazo_value);
        // A client whose current-account value is "1" shows its term followed by the days label.
        // Any other value shows the "no" string.
        String expected = "1".equals(client.getCliente().getCuenta_corriente())
                ? client.getCliente().getCc_plazo() + " " + orders.getString(R.string.dias_title) : orders.getString(R.string.no);
        assertTrue(AppDriver.idleUntil(() -> plazo.getText().toString().equals(expected)));
    }

    @Test
    public void aCuitTypedInTheOrdersSearchLoadsThatClientAndAnUnknownOneIsNotFound() throws Exception {
        PagosPendientesOrdersActivity orders = drawer(home("admin", "admin123"), R.id.nav_pending_payments_orders,
                PagosPendientesOrdersActivity.class);
        rows(orders);
        EditText search = orders.findViewById(R.id.edtSearch);
        search.setText("30710011171");
        // An Enter key-down on the search box starts the search by the typed tax id.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ClienteByCuitResponse client = AppDriver.send(l -> new ClienteByCuitRequest(UserController.getInstance().getUser(), "30710011171", l));
        TextView monto = orders.findViewById(R.id.cuenta_corriente_monto_value);
        // The account amount is shown through applyAmountFormat, so the wait ends when the loaded
        // client's amount appears in that format.
        assertTrue(AppDriver.idleUntil(() -> monto.getText().toString().equals(StringHelper.applyAmountFormat(client.getCliente().getCc_monto()))));
        // countFor sends the same owed-orders request for this tax id, which gives the count the
        // info line must show, such as "Total 3 pedido(s)".
        String count = "Total " + countFor("30710011171") + " pedido(s)";
        assertTrue(AppDriver.idleUntil(() -> ((TextView) orders.findViewById(R.id.infoCount)).getText().toString().equals(count)));

        ClienteByCuitResponse none = AppDriver.send(l -> new ClienteByCuitRequest(UserController.getInstance().getUser(), "20999999990", l));
        // An unknown tax id comes back with no client.
        assertEquals(null, none.getCliente());
    }

    /**
     * Counts one client's owed orders, with no filter applied.
     */
    static int countFor(String cuit) throws Exception {
        return AppDriver.<PedidosPagosPendientesResponse>send(l -> new PedidosPagosPendientesRequest(
                UserController.getInstance().getUser(), cuit, null, l)).getPedidos_pagos_pendientes().size();
    }

    @Test
    public void theSortOrderFromItsFilterScreenPutsTheLargestDebtFirst() throws Exception {
        PagosPendientesOrdersActivity orders = drawer(home("admin", "admin123"), R.id.nav_pending_payments_orders,
                PagosPendientesOrdersActivity.class);
        rows(orders);
        // The search box's filter icon opens the filter screen before anything is typed.
        CustomEditText search = orders.findViewById(R.id.edtSearch);
        // Sends a single ACTION_DOWN 14 pixels in from the box's right edge and 14 down from its
        // top, where the filter icon is touched.
        search.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, search.getWidth() - 14, 14, 0));
        PagosPendientesFilterActivity filter = AppDriver.follow(PagosPendientesFilterActivity.class);
        ((Spinner) filter.findViewById(R.id.spnOrden)).setSelection(1);
        filter.findViewById(R.id.btnAplicar).performClick();
        // The filter screen returns its choice as a parcelable Filter in its result intent.
        Filter chosen = shadowOf(filter).getResultIntent().getParcelableExtra("KEY_FILTER_RESULT");
        assertEquals("monto", chosen.getOrden());
        // Robolectric does not deliver the result by itself, so it is handed to the orders screen
        // as if the filter activity had finished with RESULT_OK.
        shadowOf(orders).receiveResult(filter.getIntent(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // The same request with the chosen filter gives the server's sorted list to compare
        // against.
        List<Pedido> sorted = AppDriver.<PedidosPagosPendientesResponse>send(l -> new PedidosPagosPendientesRequest(
                UserController.getInstance().getUser(), null, chosen, l)).getPedidos_pagos_pendientes();
        for (int i = 1; i < sorted.size(); i++) {
            // Each pending amount must be at least as large as the next one. A sequence of 900,
            // 450, 450, 12 passes, with the largest debt first.
            assertTrue(Double.parseDouble(sorted.get(i - 1).getPagos_pendiente()) >= Double.parseDouble(sorted.get(i).getPagos_pendiente()));
        }
        RecyclerView list = orders.findViewById(R.id.recyclerPagosPendientes);
        // The screen's first row must show the same order as the first entry of the sorted answer.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.txtPedidoNro).equals(String.valueOf(sorted.get(0).getId()))));
    }

    @Test
    public void aSellerSeesOnlyHisOwnDebtors() throws Exception {
        // Logs in as a seller, then reads the seller's owed orders directly without opening a
        // screen.
        home("mgomez", "ventas2026");
        List<Pedido> owed = AppDriver.<PedidosPagosPendientesResponse>send(l -> new PedidosPagosPendientesRequest(
                UserController.getInstance().getUser(), null, null, l)).getPedidos_pagos_pendientes();
        assertTrue(!owed.isEmpty());
        for (Pedido p : owed) {
            assertEquals("mgomez", p.getVendedor());
        }
    }

    @Test
    public void anOrderRowOpensItsPayments() throws Exception {
        PagosPendientesOrdersActivity orders = drawer(home("admin", "admin123"), R.id.nav_pending_payments_orders,
                PagosPendientesOrdersActivity.class);
        View row = rows(orders).getChildAt(0);
        String id = text(row, R.id.txtPedidoNro);
        // The detail of the tapped row's order gives the number of payments to expect.
        PedidoDetalleResponse detail = AppDriver.send(l -> new PedidoDetalleRequest(UserController.getInstance().getUser(), id, l));

        // Tapping the client name in an order row opens that order's payments.
        row.findViewById(R.id.txtClienteNombre).performClick();
        PaymentActivity payments = AppDriver.follow(PaymentActivity.class);
        // The payments reach the payments screen as a parcelable list extra, so the size of that
        // extra is compared.
        assertEquals(detail.getPedido_pagos().size(), payments.getIntent().getParcelableArrayListExtra("KEY_PAYMENT").size());
    }
}
