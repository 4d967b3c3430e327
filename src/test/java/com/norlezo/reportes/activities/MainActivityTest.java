/*
 * Robolectric tests for the home dashboard, run against a session that setUp opens after a fresh
 * app with remember-me on. Each figure is checked against a direct home request formatted with the
 * same StringHelper functions, and the chart's bars are mapped back to the monthly amounts. Other
 * tests cover pull-to-refresh reloading both the home figures and the client list, a failed
 * connection that offers a retry, the order number and client name searches, and each card opening
 * its report. nextStarted and clearStarted read from and empty Robolectric's queue of started
 * activities, so a test only sees the intents its own actions caused.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.ClientesResponse;
import com.norlezo.reportes.api.response.HomeResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Venta;
import com.norlezo.reportes.model.rest.post.ClientesRequest;
import com.norlezo.reportes.model.rest.post.HomeRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Home dashboard: the figures and chart from `home`, refresh, the two searches and the cards. */
@RunWith(ReportsTestRunner.class)
public class MainActivityTest {

    /**
     * Set anew by setUp before each test, so no test shares a screen with another.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        SessionTest.freshApp();
        home = SessionTest.logIn("admin", "admin123", true);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String pesos(String v) {
        // The server's value is parsed as a Double and formatted to HTML the way the screen does,
        // and Html.fromHtml(...).toString() removes the markup so it can be compared with the
        // TextView's plain text; a non-numeric value throws NumberFormatException.
        return Html.fromHtml(StringHelper.getHtmlBalance(Double.valueOf(v))).toString();
    }

    private static String usd(String v) {
        return Html.fromHtml(StringHelper.getDollarUSDHtmlBalance(Double.valueOf(v))).toString();
    }

    private static Intent nextStarted() {
        // A one-element array lets the lambda hand back the intent it found; the wait ends at the
        // first started activity, or fails through the assertion.
        Intent[] next = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    private static void clearStarted() {
        // Empties the started-activity queue, so intents left over from login and home cannot be
        // mistaken for ones a later click causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    @Test
    public void showsTheMonthsFiguresAndTheTwelveMonthChartFromHome() throws Exception {
        HomeResponse answer = AppDriver.send(l -> new HomeRequest(UserController.getInstance().getUser(), l));
        Venta v = answer.getVentas();

        assertEquals(pesos(v.getVentas_generales_mes_actual_monto()), text(R.id.txtActualSalesPesos));
        assertEquals(usd(v.getVentas_generales_mes_actual_monto_usd()), text(R.id.txtActualSalesUsd));
        assertEquals(pesos(v.getVentas_generales_mes_actual_facturacion()), text(R.id.txtCurrentMonthInvoicing));
        assertEquals(pesos(v.getVentas_generales_mes_anterior_monto()), text(R.id.txtPreviousSalesPesos));
        assertEquals(usd(v.getVentas_generales_mes_anterior_monto_usd()), text(R.id.txtPreviousSalesUsd));
        assertEquals(pesos(v.getVentas_generales_mes_anterior_facturacion()), text(R.id.txtPreviousMonthInvoicing));
        assertEquals(v.getVentas_generales_mes_anterior_pedidos(), text(R.id.txtPreviousOrders));
        assertEquals(StringHelper.applyAmountFormat(v.getVentas_generales_mes_actual_dolar_promedio()), text(R.id.txtDollar));
        assertEquals(StringHelper.applyAmountFormat(v.getVentas_generales_mes_anterior_dolar_promedio()), text(R.id.txtPreviousDollar));
        assertEquals(answer.getVentas_tipo_precio().get(1).getPorcentaje() + "%", text(R.id.txtC2));
        assertEquals(answer.getVentas_tipo_precio().get(2).getPorcentaje() + "%", text(R.id.txtC3));

        // Bars 1..12 hold the first twelve months of the answer, the first one rightmost.
        GraphView chart = home.findViewById(R.id.graficoHome);
        // getValues(0, 13) reads the bars with x from 0 to 13, and only x from 1 to 12 are
        // checked.
        Iterator<DataPoint> bars = ((BarGraphSeries<DataPoint>) chart.getSeries().get(0)).getValues(0, 13);
        int seen = 0;
        while (bars.hasNext()) {
            DataPoint bar = bars.next();
            int x = (int) bar.getX();
            if (x >= 1 && x <= 12) {
                // Bar x holds month 12 - x of the answer: x = 12 reads index 0, the first month,
                // and x = 1 reads index 11. The bar's height is the integer part of the amount, so
                // "1234.56" must appear as 1234.
                String monto = answer.getVentas_mensuales_usd().get(12 - x).getMonto();
                assertEquals(Integer.parseInt(monto.split("\\.")[0]), (int) bar.getY());
                seen++;
            }
        }
        // Exactly twelve bars must fall in 1..12, so a missing or duplicated bar fails here.
        assertEquals(12, seen);
    }

    @Test
    public void pullToRefreshLoadsHomeAgain() throws Exception {
        TextView orders = home.findViewById(R.id.txtOrders);
        String shown = orders.getText().toString();
        // The orders label is cleared so that its text coming back shows that the refresh reloaded
        // home.
        orders.setText("");
        // The clients held in memory are those of an earlier start, one client fewer.
        List<Cliente> clientes = AppDriver.<ClientesResponse>send(l -> new ClientesRequest(
                UserController.getInstance().getUser(), false, null, null, l)).getClientes();
        // A client list one shorter than the server's is stored; once the refresh is done the size
        // must grow back to the server's count, for example from 9 to 10, which proves the clients
        // were reloaded as well.
        OrderController.getInstance().setmClientes(new ArrayList<>(clientes.subList(1, clientes.size())));
        // The listener that SwipeRefreshLayout keeps in its private mListener field is read
        // through reflection and called directly, in place of a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);

        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe_refresh_layout))).onRefresh();

        assertTrue(AppDriver.idleUntil(() -> orders.getText().length() > 0));
        assertEquals(shown, orders.getText().toString());
        assertTrue(AppDriver.idleUntil(() -> OrderController.getInstance().getmClientes().size() == clientes.size()));
    }

    @Test
    public void aNetworkFailureOffersToRetry() {
        String server = StorageHelper.getInstance().getPreferences("API_SERVER");
        // Nothing listens on port 1 of localhost, so the home request fails with a connection
        // error.
        StorageHelper.getInstance().putPreferences("API_SERVER", "https://localhost:1/");
        home.getHome();
        assertTrue(AppDriver.idleUntil(() -> SessionTest.dialogShows("No se pudo conectar con el servidor")));

        TextView orders = home.findViewById(R.id.txtOrders);
        orders.setText("");
        // The real server is put back before the retry button is tapped, so the retried request
        // succeeds and fills the cleared label.
        StorageHelper.getInstance().putPreferences("API_SERVER", server);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(AppDriver.idleUntil(() -> orders.getText().length() > 0));
    }

    @Test
    public void sixDigitOrderNumberOpensThatOrderOrSaysItDoesNotExist() {
        clearStarted();
        EditText search = home.findViewById(R.id.edtSearchOrder);

        // Setting six digits is enough to start the search, with no key press; 102300 must exist
        // in the data set and 999999 must not, which gives the toast.
        search.setText("102300");
        Intent detail = nextStarted();
        assertEquals(PedidoDetalleActivity.class.getName(), detail.getComponent().getClassName());

        search.setText("999999");
        assertTrue(AppDriver.idleUntil(() -> "El pedido no existe".equals(SessionTest.toastText())));
    }

    @Test
    public void clientNameSearchOffersTheServersClientsAndOpensTheirPurchases() throws Exception {
        AutoCompleteTextView search = home.findViewById(R.id.edtSearch);
        assertTrue(AppDriver.idleUntil(() -> search.getAdapter() != null));
        List<Cliente> clientes = AppDriver.<ClientesResponse>send(l -> new ClientesRequest(
                UserController.getInstance().getUser(), false, null, null, l)).getClientes();
        assertEquals(clientes.size(), search.getAdapter().getCount());
        clearStarted();

        Cliente c = clientes.get(clientes.size() - 1);
        // The last client's exact search name followed by ENTER opens their purchases with the
        // client's CUIT in "KEY_CUIT".
        search.setText(c.getNombre_busquedas());
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent purchases = nextStarted();
        assertEquals(ComprasClienteActivity.class.getName(), purchases.getComponent().getClassName());
        assertEquals(c.getCuit(), purchases.getStringExtra("KEY_CUIT"));

        // A name that is not in the suggestion list gives the toast and opens nothing.
        search.setText("Nadie");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Seleccione un cliente de la lista", SessionTest.toastText());
    }

    @Test
    public void eachCardOpensItsReport() {
        clearStarted();
        // cards and reports are paired by index, so card i must open reports[i]; the chart itself
        // counts as a card.
        int[] cards = {R.id.salesMonthARG, R.id.salesPreviousMonthUSD, R.id.salesInvoicingPreviousMonth, R.id.relativeC2, R.id.graficoHome};
        Class<?>[] reports = {SalesBySellersActivity.class, SalesBySellersActivity.class, InvoicingCompanyActivity.class,
                VentasTipoPrecioActivity.class, VentasTotalActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            Intent report = nextStarted();
            assertEquals(reports[i].getName(), report.getComponent().getClassName());
            // Only the previous-month USD card is checked for extras: it must pass the previous
            // month's period and "USD" as the currency.
            if (cards[i] == R.id.salesPreviousMonthUSD) {
                assertEquals(StringHelper.getPreviousMonthPeriod(), report.getStringExtra("KEY_PERIOD_FILTERED"));
                assertEquals("USD", report.getStringExtra("KEY_CURRENCY_CASH"));
            }
        }
    }
}
