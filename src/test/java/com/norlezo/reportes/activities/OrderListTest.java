/*
 * Robolectric tests for the order list screen and its inputs: the home orders card, the filter
 * form, picking a client, pull-to-refresh and its error paths, typing an order number and the
 * amount field. The static helpers are shared: shown counts the list's items, filtered asks the
 * server directly with the same filter request, applyFilter opens the filter form from the search
 * box, sets a state and an optional minimum amount and returns the form's result to the list, and
 * pullToRefresh calls the refresh listener through reflection. Each test compares what the list
 * shows with a direct server answer, or checks the dialog, toast or screen that its error path
 * leads to.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.rest.post.PedidosFilterRequest;
import com.norlezo.reportes.model.rest.post.PedidosRequest;
import com.norlezo.reportes.view.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

/** The order list's inputs: home cards, the filter form, the client search, refresh and its error paths. */
@RunWith(ReportsTestRunner.class)
public class OrderListTest {

    static int shown(PedidosActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        // Before the first load there is no adapter, so 0 is returned instead of failing on null.
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    static PedidosResponse filtered(Filter filter) throws Exception {
        // The first page is offset 0 with 50 rows, passed as ints in this request, unlike the
        // string page values of the other requests.
        return AppDriver.send(l -> new PedidosFilterRequest(UserController.getInstance().getUser(), filter, 0, 50, l));
    }

    /** Opens the filter form with the search box's right icon, picks a state and applies it. */
    static Filter applyFilter(PedidosActivity list, String estado, String montoDesde) throws Exception {
        CustomEditText search = list.findViewById(R.id.edtSearch);
        // A single ACTION_DOWN 14 px in from the right edge and 14 px from the top is sent,
        // landing on the search box's right icon, which opens the filter form; no ACTION_UP
        // follows.
        search.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, search.getWidth() - 14, 14, 0));
        FilterActivity form = AppDriver.follow(FilterActivity.class);
        Spinner state = form.findViewById(R.id.spnEstado);
        // The spinner entry whose text equals estado is selected; if none matches, the form's
        // default stays selected, and if several match, the last one wins.
        for (int i = 0; i < state.getCount(); i++) {
            if (state.getItemAtPosition(i).toString().equals(estado)) state.setSelection(i);
        }
        if (montoDesde != null) ((EditText) form.findViewById(R.id.edtMontoDesde)).setText(montoDesde);
        form.findViewById(R.id.btnAplicar).performClick();
        Intent result = shadowOf(form).getResultIntent();
        // The form's own intent and result code are delivered back to the list as the result of
        // that request, which is what applies the filter.
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), result);
        return result.getParcelableExtra("KEY_FILTER_RESULT");
    }

    static void pullToRefresh(PedidosActivity list) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    @Test
    public void homeOrderCardListsTheCurrentMonthsOrders() throws Exception {
        MainActivity home = OrdersTest.home("admin", "admin123");
        home.findViewById(R.id.linearCurrentOrder).performClick();
        PedidosActivity list = AppDriver.follow(PedidosActivity.class);
        assertTrue(AppDriver.idleUntil(() -> shown(list) > 0));
        Filter month = new Filter();
        month.setAnio(StringHelper.getCurrentYear());
        // The month is two digits, for example "03", so each order date must start with the year,
        // a dash and that month.
        month.setMes(new java.text.SimpleDateFormat("MM").format(new java.util.Date()));
        PedidosResponse answer = filtered(month);
        assertEquals(answer.getPedidos().size(), shown(list));
        for (Pedido p : answer.getPedidos()) {
            assertTrue(p.getFecha().startsWith(month.getAnio() + "-" + month.getMes()));
        }
    }

    @Test
    public void filterFormNarrowsTheListAndAnEmptyResultShowsTheAlert() throws Exception {
        PedidosActivity list = OrdersTest.ordersFromDrawer(OrdersTest.home("admin", "admin123"));
        Filter confirmados = applyFilter(list, "CONFIRMADO", null);
        PedidosResponse answer = filtered(confirmados);
        assertTrue(AppDriver.idleUntil(() -> shown(list) == answer.getPedidos().size()));
        for (Pedido p : answer.getPedidos()) {
            // A CONFIRMADO row must be confirmed and not yet delivered, that is confirmado 1 and
            // entregado 0.
            assertEquals(1, p.getConfirmado());
            assertEquals(0, p.getEntregado());
        }

        Filter caros = applyFilter(list, "TODOS", "99999999");
        assertTrue(filtered(caros).getPedidos().isEmpty());
        assertTrue(AppDriver.idleUntil(() -> list.findViewById(R.id.relative_search_alert).getVisibility() == View.VISIBLE));
    }

    @Test
    public void searchingAClientShowsItsOrdersAndItsPanel() throws Exception {
        PedidosActivity list = OrdersTest.ordersFromDrawer(OrdersTest.home("admin", "admin123"));
        Cliente cliente = OrderController.getInstance().getmClientes().get(0);
        CustomEditText search = list.findViewById(R.id.edtSearch);
        // A one-item ListView stands in for the dropdown, so the click listener receives the
        // client's search name at position 0, as if it had been picked.
        ListView choices = new ListView(list);
        choices.setAdapter(new ArrayAdapter<>(list, android.R.layout.simple_list_item_1, Collections.singletonList(cliente.getNombre_busquedas())));
        search.getOnItemClickListener().onItemClick(choices, null, 0, 0);
        PedidosResponse answer = AppDriver.send(l -> new PedidosRequest(UserController.getInstance().getUser(), "0", "50", cliente.getCuit(), null, null, null, l));
        assertTrue(AppDriver.idleUntil(() -> shown(list) == answer.getPedidos().size()));
        for (Pedido p : answer.getPedidos()) assertEquals(cliente.getCuit(), p.getCuit());
        // Besides the orders filtered by CUIT, the client panel must show the client's full name.
        assertEquals(cliente.getNombre_completo(), ((TextView) list.findViewById(R.id.txtClientName)).getText().toString());
    }

    @Test
    public void refreshWithAnExpiredSessionGoesBackToLogin() throws Exception {
        PedidosActivity list = OrdersTest.ordersFromDrawer(OrdersTest.home("admin", "admin123"));
        // Overwriting the stored hash alone is enough for the refresh to end on the login screen.
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "caducado");
        pullToRefresh(list);
        AppDriver.follow(LoginActivity.class);
    }

    @Test
    public void refreshWithoutNetworkOffersARetry() throws Exception {
        PedidosActivity list = OrdersTest.ordersFromDrawer(OrdersTest.home("admin", "admin123"));
        // The .example domain is reserved for examples, so the request cannot reach a real server;
        // the retry dialog is recognised by the R.string.reintentar text.
        StorageHelper.getInstance().putPreferences("API_SERVER", "https://sin-red.example/");
        pullToRefresh(list);
        assertTrue(AppDriver.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && LoginActivityTest.shows(dialog.getWindow().getDecorView(), list.getString(R.string.reintentar));
        }));
    }

    @Test
    public void typingAnOrderNumberOpensItsDetailAndAnUnknownOneWarns() throws Exception {
        PedidosActivity list = OrdersTest.ordersFromDrawer(OrdersTest.home("admin", "admin123"));
        Pedido first = OrdersTest.firstPage().getPedidos().get(0);
        EditText search = list.findViewById(R.id.edtSearch);
        // The unknown number must produce the not-existing-order toast, found through the toast's
        // view, before a real order number is typed.
        search.setText("999999");
        assertTrue(AppDriver.idleUntil(() -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            return toast != null && LoginActivityTest.shows(toast.getView(), list.getString(R.string.not_exist_order));
        }));
        // Typing the first order's id opens its detail screen, which must show the same number
        // once loaded.
        search.setText(String.valueOf(first.getId()));
        PedidoDetalleActivity detalle = AppDriver.follow(PedidoDetalleActivity.class);
        assertTrue(AppDriver.idleUntil(() -> String.valueOf(first.getId()).equals(((TextView) detalle.findViewById(R.id.txtPedidoNro)).getText().toString())));
    }

    @Test
    public void aLoneDecimalPointInTheAmountFieldShowsZero() throws Exception {
        PedidosActivity list = OrdersTest.ordersFromDrawer(OrdersTest.home("admin", "admin123"));
        EditText desde = list.findViewById(R.id.edtMontoDesde);
        // A lone decimal point must be rewritten to "0,00", with a comma as the decimal separator,
        // and the screen must still be open afterwards.
        desde.setText(".");
        assertTrue(AppDriver.idleUntil(() -> "0,00".equals(desde.getText().toString())));
        assertFalse(list.isFinishing());
    }
}
