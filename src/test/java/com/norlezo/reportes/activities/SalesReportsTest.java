/*
 * Reaches each sales, invoicing and tax report through the drawer or a list row, as a user would,
 * and checks what it shows against the same report fetched directly with AppDriver.send. The
 * helpers log in, open a drawer item, lay out a list so that a given row has a view, tap ripple
 * rows, pick spinner items and wait for dialogs. Filter screens are launched from the intent their
 * report started, and their result is handed back by hand with receiveResult. Numbers from the
 * server use a decimal point, while the screens show a decimal comma. closeSession clears the
 * shared user after each test.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.ComprasResponse;
import com.norlezo.reportes.api.response.DepositInvoicingResponse;
import com.norlezo.reportes.api.response.DetalleVentasPeriodoResponse;
import com.norlezo.reportes.api.response.DetalleVentasResponse;
import com.norlezo.reportes.api.response.InvoicingCompanyResponse;
import com.norlezo.reportes.api.response.IvaDiferenciaResponse;
import com.norlezo.reportes.api.response.SalesByPriceTypeResponse;
import com.norlezo.reportes.api.response.VentasCobrosResponse;
import com.norlezo.reportes.api.response.VentasFacturacionResponse;
import com.norlezo.reportes.api.response.VentasPeriodoResponse;
import com.norlezo.reportes.api.response.VentasTotalResponse;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.FilterCompra;
import com.norlezo.reportes.model.entity.FilterVentaPeriodo;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.rest.post.DepositInvoicingRequest;
import com.norlezo.reportes.model.rest.post.DetalleVentasPeriodoRequest;
import com.norlezo.reportes.model.rest.post.DetalleVentasRequest;
import com.norlezo.reportes.model.rest.post.FacturasRequest;
import com.norlezo.reportes.model.rest.post.InvoicingCompanyRequest;
import com.norlezo.reportes.model.rest.post.IvaDiferenciaRequest;
import com.norlezo.reportes.model.rest.post.SalesByPriceTypeRequest;
import com.norlezo.reportes.model.rest.post.VentasCobrosRequest;
import com.norlezo.reportes.model.rest.post.VentasFacturacionRequest;
import com.norlezo.reportes.model.rest.post.VentasPeriodoRequest;
import com.norlezo.reportes.model.rest.post.VentasTotalRequest;
import com.norlezo.reportes.view.CustomEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.YearMonth;
import java.util.Collections;

/** Sales, invoicing and tax reports, each reached as the user reaches it, against the reports server. */
@RunWith(ReportsTestRunner.class)
public class SalesReportsTest {

    /** Leaves no session behind for the tests after these, as closing the session does. */
    @After
    public void closeSession() {
        UserController.getInstance().clearUserData();
    }

    /**
     * Waits until UserController holds the config, so later screens do not open before login has
     * finished loading it.
     */
    private static MainActivity login(String user, String password) throws Exception {
        LoginActivityTest.typeAndLogin(user, password);
        MainActivity home = AppDriver.follow(MainActivity.class);
        assertTrue(AppDriver.idleUntil(() -> UserController.getInstance().getConfig() != null));
        return home;
    }

    /** Logs in as admin and opens a drawer item, following the app to the screen it opens. */
    private static <T extends Activity> T drawer(int item, Class<T> screen) throws Exception {
        // Every drawer test runs as admin; the seller test logs in separately.
        MainActivity home = login("admin", "admin123");
        home.onNavigationItemSelected(new RoboMenuItem(item));
        return AppDriver.follow(screen);
    }

    /** The row at a position, laid out, once the list has at least that many rows. */
    private static View row(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        // Waits until the adapter has more rows than the asked position; position 3 needs at least
        // 4 items.
        assertTrue(AppDriver.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position));
        // RecyclerView only creates view holders for laid-out rows, so a 20000-pixel-tall exact
        // layout lets findViewHolderForAdapterPosition reach rows far down the list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a ripple row: the ripple hands its click listener to its child. */
    private static void tap(View ripple) {
        ((android.view.ViewGroup) ripple).getChildAt(0).performClick();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void select(Activity screen, Spinner spinner, String item) {
        // onUserInteraction runs before the choice, and the item is found by comparing each
        // entry's toString with the wanted label.
        screen.onUserInteraction();
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                // Idling the main looper lets the spinner's selection listener run before the test
                // goes on.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label missing from the spinner fails the test here rather than leaving the old
        // selection in place.
        throw new AssertionError(item + " not in spinner");
    }

    private static Dialog dialogShowing(String text) {
        Dialog[] d = new Dialog[1];
        // Passes only for the latest dialog that is showing and holds the given text, so an
        // earlier dialog still open does not match.
        assertTrue(AppDriver.idleUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && LoginActivityTest.shows(d[0].getWindow().getDecorView(), text)));
        return d[0];
    }

    private static String thisMonth() {
        // The current month in the yyyy-MM form the reports use for periods.
        return YearMonth.now().toString();
    }

    @Test
    public void salesVersusInvoicingPerPeriodAndItsCompanyPopup() throws Exception {
        VentasFacturacionActivity screen = drawer(R.id.nav_report_venta_facturacion, VentasFacturacionActivity.class);
        // Position 1 is the previous month's row, as the period check below shows.
        View first = row(screen, R.id.recyclerSales, 1);
        VentasFacturacionResponse answer = AppDriver.send(l -> new VentasFacturacionRequest(UserController.getInstance().getUser(), null, l));
        assertEquals(YearMonth.now().minusMonths(1).toString(), text(first, R.id.txtPeriodo));
        // The server's percentage has a decimal point; the row shows it with a comma.
        assertEquals(answer.getVentas_Facturacion().get(1).getPorcentaje_total_facturado().replace(".", ","), text(first, R.id.txtFacturado));

        tap(first.findViewById(R.id.rippleSale));
        // Tapping the row opens a popup titled with that row's period.
        Dialog popup = dialogShowing("Periodo " + YearMonth.now().minusMonths(1));
        // The popup's invoice count comes from the same month's entry in the answer.
        assertEquals(String.valueOf(answer.getVentas_Facturacion().get(1).getCantidad_faturacion()),
                ((TextView) popup.findViewById(R.id.txtTotalFacturas)).getText().toString());
    }

    @Test
    public void totalSalesPerMonthBySellerOpensThePeriodsDetail() throws Exception {
        VentasTotalActivity screen = drawer(R.id.nav_report_ventas_totales, VentasTotalActivity.class);
        row(screen, R.id.recyclerSales, 0);
        // Picking a seller in the spinner reloads the list for that seller alone.
        select(screen, screen.findViewById(R.id.spnVendedor), "Lucía Pérez");
        // The expectation is the same report asked for the chosen seller's id.
        VentasTotalResponse answer = AppDriver.send(l -> new VentasTotalRequest(UserController.getInstance().getUser(), "lperez", l));
        // The row is re-read inside the wait because the reload replaces the adapter's views.
        assertTrue(AppDriver.idleUntil(() -> text(row(screen, R.id.recyclerSales, 0), R.id.txtDolarPromedio)
                .endsWith(answer.getVentas_Total().get(0).getDolar_promedio().replace(".", ","))));

        tap(row(screen, R.id.recyclerSales, 0).findViewById(R.id.rippleSale));
        DetalleVentasActivity detail = AppDriver.follow(DetalleVentasActivity.class);
        Intent opened = detail.getIntent();
        // The detail receives the tapped month in KEY_PERIOD_FILTERED and the chosen seller in
        // KEY_VENDEDOR.
        assertEquals(thisMonth(), opened.getStringExtra("KEY_PERIOD_FILTERED"));
        assertEquals("lperez", opened.getStringExtra("KEY_VENDEDOR"));
    }

    @Test
    public void salesAndCollectionsWithAndWithoutCommission() throws Exception {
        VentasCobrosActivity screen = drawer(R.id.nav_sales, VentasCobrosActivity.class);
        View first = row(screen, R.id.recyclerSales, 0);
        // Single-digit months are zero-padded before comparing: a period ending in "-5" becomes
        // "-05".
        assertEquals(thisMonth(), text(first, R.id.txtPeriodo).replaceAll("-(\\d)$", "-0$1"));

        screen.findViewById(R.id.btnSinComision).performClick();
        // Both splits are asked of the server, with and without commission, so the loop can add
        // them.
        VentasCobrosResponse sin = AppDriver.send(l -> new VentasCobrosRequest(UserController.getInstance().getUser(), null, null, "sin_comision", l));
        VentasCobrosResponse todo = AppDriver.send(l -> new VentasCobrosRequest(UserController.getInstance().getUser(), null, null, "todo", l));
        // Unverified payments earn no commission: the two splits part the month's collections.
        for (int i = 0; i < sin.getVentas_cobros().size(); i++) {
            // Entries are paired by index, so both answers must list the months in the same order;
            // 0.02 absorbs rounding.
            assertEquals(sin.getVentas_cobros().get(i).getTotal_cobros_ars_con_comision() + sin.getVentas_cobros().get(i).getTotal_cobros_ars(),
                    todo.getVentas_cobros().get(i).getTotal_cobros_ars(), 0.02);
        }
        // After the no-commission button the screen's list holds exactly the entries of that
        // split.
        assertTrue(AppDriver.idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.recyclerSales)).getAdapter().getItemCount()
                == sin.getVentas_cobros().size()));
    }

    @Test
    public void salesByPeriodThroughItsFilter() throws Exception {
        VentasPeriodoActivity screen = drawer(R.id.nav_sales_by_period, VentasPeriodoActivity.class);
        VentasPeriodoResponse month = AppDriver.send(l -> new VentasPeriodoRequest(UserController.getInstance().getUser(), null, l));
        // Header row, then the first product of the first category.
        View product = row(screen, R.id.recyclerSales, 1);
        // The product row must show the order count the server gave for the first product.
        assertTrue(LoginActivityTest.shows(product, month.getReporte_productos().get(0).getPedidos()));

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        Intent toFilter = shadowOf(screen).getNextStartedActivity();
        // The filter activity is launched by hand from the intent the report started.
        FilterVentasPeriodoActivity filter = AppDriver.launch(FilterVentasPeriodoActivity.class, toFilter);
        ((TextView) filter.findViewById(R.id.edtCodProduct)).setText("NOEXISTE");
        filter.findViewById(R.id.btnAplicar).performClick();
        // The filter's result is passed back to the report, which then reloads with an unknown
        // product code and must show its no-sales panel.
        shadowOf(screen).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relativeNoSales).getVisibility() == View.VISIBLE));
    }

    @Test
    public void theSalesByPeriodFilterKeepsItsClientWhenReopenedUntilFiltersAreCleared() throws Exception {
        VentasPeriodoActivity screen = drawer(R.id.nav_sales_by_period, VentasPeriodoActivity.class);
        // The client list loads on its own time in OrderController, so the first client is taken
        // only once it exists.
        assertTrue(AppDriver.idleUntil(() -> OrderController.getInstance().getmClientes() != null));
        Cliente cliente = OrderController.getInstance().getmClientes().get(0);
        FilterVentasPeriodoActivity filter = periodFilter(screen);
        CustomEditText search = filter.findViewById(R.id.edtSearch);
        // A one-item ListView stands in for the suggestion dropdown, so the search field's item
        // listener can be fired at position 0.
        ListView choices = new ListView(filter);
        choices.setAdapter(new ArrayAdapter<>(filter, android.R.layout.simple_list_item_1, Collections.singletonList(cliente.getNombre_busquedas())));
        search.setText(cliente.getNombre_busquedas());
        search.getOnItemClickListener().onItemClick(choices, null, 0, 0);
        // The applied filter carries the client's CUIT in the getClienteNombre field.
        assertEquals(cliente.getCuit(), applied(filter).getClienteNombre());

        // Reopening the filter from the report keeps the chosen client.
        assertEquals(cliente.getCuit(), applied(periodFilter(screen)).getClienteNombre());

        filter = periodFilter(screen);
        // The clear-filters icon drops the client, so the applied filter has none.
        filter.findViewById(R.id.imgDeleteFilters).performClick();
        assertNull(applied(filter).getClienteNombre());
    }

    private static FilterVentasPeriodoActivity periodFilter(VentasPeriodoActivity screen) {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        // Each call opens a new filter screen from the intent the report just started.
        return AppDriver.launch(FilterVentasPeriodoActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    private static FilterVentaPeriodo applied(FilterVentasPeriodoActivity filter) {
        filter.findViewById(R.id.btnAplicar).performClick();
        // Pressing apply sets the result intent, whose KEY_FILTER_RESULT extra holds the filter.
        return shadowOf(filter).getResultIntent().getParcelableExtra("KEY_FILTER_RESULT");
    }

    @Test
    public void salesByPeriodPerProductWithCategoryTotals() throws Exception {
        DetalleVentaPeriodoActivity screen = drawer(R.id.nav_detail_sales_by_period, DetalleVentaPeriodoActivity.class);
        FilterVentaPeriodo f = new FilterVentaPeriodo();
        // A new, empty filter asks for the report as the screen first loads it.
        DetalleVentasPeriodoResponse answer = AppDriver.send(l -> new DetalleVentasPeriodoRequest(UserController.getInstance().getUser(), f, l));
        // The list holds one row more than the report: 5 entries give 6 rows.
        int rows = answer.getReporte().size() + 1;
        // Asking for the last position waits until every row is there, so the count check below is
        // stable.
        row(screen, R.id.recyclerSales, rows - 1);
        assertEquals(rows, ((RecyclerView) screen.findViewById(R.id.recyclerSales)).getAdapter().getItemCount());
        assertTrue(LoginActivityTest.shows(row(screen, R.id.recyclerSales, 0), answer.getReporte().get(0).getCategoria_nombre()));
        assertTrue(LoginActivityTest.shows(row(screen, R.id.recyclerSales, 1), answer.getReporte().get(1).getCodigo()));

        // A product row opens that product's orders of the month the list shows.
        tap(row(screen, R.id.recyclerSales, 1).findViewById(R.id.rippleSale));
        DetalleVentasActivity orders = AppDriver.follow(DetalleVentasActivity.class);
        FilterVentaProductoDetalle month = new FilterVentaProductoDetalle();
        month.setPeriodo(thisMonth());
        month.setCodigo_unico(answer.getReporte().get(1).getCodigo());
        month.setDiscontinuos("1");
        // The expectation asks for the first 50 orders of this month for that product code,
        // discontinued items included.
        DetalleVentasResponse sold = AppDriver.send(l -> new DetalleVentasRequest(UserController.getInstance().getUser(), "0", "50", month, l));
        // The orders screen's footer must match the server's "showing" text for the same query.
        assertTrue(AppDriver.idleUntil(() -> sold.getMostrando_info().equals(((TextView) orders.findViewById(R.id.txtTotalInfo)).getText().toString())));
    }

    @Test
    public void salesDetailByPeriodAndOrdersIsPaged() throws Exception {
        DetalleVentasActivity screen = drawer(R.id.nav_detail_sales_period_orders, DetalleVentasActivity.class);
        View first = row(screen, R.id.recyclerDetalleVentas, 0);
        DetalleVentasResponse all = AppDriver.send(l -> new DetalleVentasRequest(UserController.getInstance().getUser(), "0", "50", null, l));
        assertTrue(LoginActivityTest.shows(first, String.valueOf(all.getReporte().get(0).getPedido_id())));
        // The screen's footer shows the server's "showing" text for the first 50 orders.
        assertEquals(all.getMostrando_info(), ((TextView) screen.findViewById(R.id.txtTotalInfo)).getText().toString());

        // The second page of two starts where the first ended; the total counts every order.
        DetalleVentasResponse page = AppDriver.send(l -> new DetalleVentasRequest(UserController.getInstance().getUser(), "2", "2", null, l));
        // A page starting at 2 with size 2 begins at the third order of the full list.
        assertEquals(all.getReporte().get(2).getPedido_id(), page.getReporte().get(0).getPedido_id());
        // The record total is compared with the size of the first 50, so the month must not hold
        // more orders than that.
        assertEquals(String.valueOf(all.getReporte().size()), page.getApi().getRecord_total());

        // The filter screen: this month's orders holding a product code; each shown line has it.
        String code = all.getReporte().get(0).getProductos_pedidos().get(0).getCodigo_unico().split("-")[0];
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        Intent toFilter = shadowOf(screen).getNextStartedActivity();
        FilterDetalleVentasActivity filter = AppDriver.launch(FilterDetalleVentasActivity.class, toFilter);
        ((TextView) filter.findViewById(R.id.edtSearch)).setText(code);
        filter.findViewById(R.id.btnAplicar).performClick();
        // The filter is read before being handed back so the test can ask the server the same
        // question.
        FilterVentaProductoDetalle byCode = shadowOf(filter).getResultIntent().getParcelableExtra("KEY_FILTER_RESULT");
        shadowOf(screen).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        DetalleVentasResponse narrowed = AppDriver.send(l -> new DetalleVentasRequest(UserController.getInstance().getUser(), "0", "50", byCode, l));
        // Filtering by code alone keeps the current month as the period.
        assertEquals(thisMonth(), byCode.getPeriodo());
        assertFalse(narrowed.getReporte().isEmpty());
        // Every product line of every returned order must start with the searched code.
        narrowed.getReporte().forEach(v -> v.getProductos_pedidos().forEach(p -> assertTrue(p.getCodigo_unico().startsWith(code))));
        assertTrue(AppDriver.idleUntil(() -> narrowed.getMostrando_info().equals(((TextView) screen.findViewById(R.id.txtTotalInfo)).getText().toString())));
    }

    @Test
    public void ivaDifferencePerYearRetriesAfterANetworkFailure() throws Exception {
        MainActivity home = login("admin", "admin123");
        // API_SERVER is pointed at a host that cannot be reached, so the report's first load
        // fails.
        StorageHelper.getInstance().putPreferences("API_SERVER", "https://offline.reports.invalid/");
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_iva_difference));
        IvaDifferenceActivity screen = AppDriver.follow(IvaDifferenceActivity.class);
        // The failure shows a dialog carrying the connection error text.
        Dialog retry = dialogShowing(screen.getString(R.string.error_conexion));
        // Removing the preference before retrying lets the retry reach the normal server.
        StorageHelper.getInstance().remove("API_SERVER");
        ((androidx.appcompat.app.AlertDialog) retry).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        View first = row(screen, R.id.recyclerIvaDifference, 0);
        Filter year = new Filter();
        // The report is by year, so the expectation uses the current year as its period.
        year.setPeriodo(String.valueOf(YearMonth.now().getYear()));
        IvaDiferenciaResponse answer = AppDriver.send(l -> new IvaDiferenciaRequest(UserController.getInstance().getUser(), year, l));
        assertEquals(answer.getReporte().get(0).getPeriodo(), text(first, R.id.txtPeriodo));
        // The wait overlay must go away once the retry has loaded.
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.frame_wait).getVisibility() != View.VISIBLE));
    }

    @Test
    public void salesByPriceTypeAndItsPopup() throws Exception {
        VentasTipoPrecioActivity screen = drawer(R.id.nav_sales_by_price_type, VentasTipoPrecioActivity.class);
        View first = row(screen, R.id.recyclerSalesByPriceType, 0);
        SalesByPriceTypeResponse answer = AppDriver.send(l -> new SalesByPriceTypeRequest(UserController.getInstance().getUser(), new Filter(), l));
        // The C1 cell begins with the C1 percentage in comma form.
        assertTrue(text(first, R.id.txtC1).startsWith(answer.getReporte().get(0).getVentas_c1_porcentaje().replace(".", ",")));
        tap(first.findViewById(R.id.rippleSale));
        // The row's popup must show the C2 order count.
        dialogShowing(answer.getReporte().get(0).getVentas_c2_pedidos());
    }

    @Test
    public void invoicingPerCompanyOpensTheCompanysInvoicesAndAnInvoicePdf() throws Exception {
        InvoicingCompanyActivity screen = drawer(R.id.nav_sales_summary_by_company, InvoicingCompanyActivity.class);
        InvoicingCompanyResponse answer = AppDriver.send(l -> new InvoicingCompanyRequest(UserController.getInstance().getUser(), l));
        // The first company's cell of last month (the grid holds 24 months, oldest first).
        View cell = row(screen, R.id.recyclerData, 22);
        assertTrue(LoginActivityTest.shows(cell, answer.getReporte().get(0).getDetalle().get(22).getFacturas()));
        // Tapping the cell opens that company's invoices for the cell's month.
        cell.findViewById(R.id.cardSale).performClick();
        PurchaseInvoiceActivity invoices = AppDriver.follow(PurchaseInvoiceActivity.class);
        FilterCompra f = new FilterCompra();
        // The expected list is asked for the first company's CUIT and last month, the same as the
        // tapped cell.
        f.setEmpresa(answer.getReporte().get(0).getEmpresa_cuit());
        f.setFecha(YearMonth.now().minusMonths(1).toString());
        ComprasResponse list = AppDriver.send(l -> new FacturasRequest(UserController.getInstance().getUser(), f, l));
        View invoice = row(invoices, R.id.recyclerPurchaseInvoice, 0);
        // The amount is compared after applyAmountFormat, and the count line reads, for 3
        // invoices, "3 factura(s)".
        assertEquals(StringHelper.applyAmountFormat(list.getCompras().get(0).getTotal()), text(invoice, R.id.txtMonto));
        assertEquals(list.getTotal_cantidad() + " factura(s)", ((TextView) invoices.findViewById(R.id.txtTotalFacturas)).getText().toString());

        tap(invoice.findViewById(R.id.ripplePurchaseInvoice));
        AppDriver.follow(FullScreenPDFFromMemoryActivity.class);
        // The downloaded PDF is stored in AppController's document list under this prefix plus the
        // invoice id.
        String key = "PREFIX_PDF_FACTURADELPEDIDO_" + list.getCompras().get(0).getId();
        // The file arrives on its own time, so the test waits for the key before reading it.
        assertTrue(AppDriver.idleUntil(() -> AppController.getInstance().getmRepoDocList().get(key) != null));
        File pdf = AppController.getInstance().getmRepoDocList().get(key);
        String body = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        // The PDF must start with its header and contain the invoice total as plain text.
        assertTrue(body.startsWith("%PDF-") && body.contains(list.getCompras().get(0).getTotal()));
    }

    @Test
    public void bankDepositsAgainstInvoicingOfAYear() throws Exception {
        DepositAndInvoicingActivity screen = drawer(R.id.nav_bank_deposits_invoicing, DepositAndInvoicingActivity.class);
        DepositInvoicingResponse answer = AppDriver.send(l -> new DepositInvoicingRequest(UserController.getInstance().getUser(), new Filter(), l));
        View cell = row(screen, R.id.recyclerData, 0);
        // The first cell shows the invoicing balance formatted as HTML by getHtmlMMBalanceSimple,
        // compared as plain text.
        assertTrue(LoginActivityTest.shows(cell, android.text.Html.fromHtml(StringHelper.getHtmlMMBalanceSimple(
                Double.valueOf(answer.getReporte().get(0).getDetalle().get(0).getFacturacion()))).toString()));
        // A period is shown on two lines, so "yyyy-MM" appears as the year, a line break and the
        // month.
        assertTrue(LoginActivityTest.shows(row(screen, R.id.recyclerPeriodo, 0), answer.getReporte().get(0).getDetalle().get(0).getPeriodo().replace("-", "\n")));

        // The filter screen picks last year: its twelve months head the grid.
        String lastYear = String.valueOf(YearMonth.now().getYear() - 1);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        Intent toFilter = shadowOf(screen).getNextStartedActivity();
        FilterDepositInvoicingActivity filter = AppDriver.launch(FilterDepositInvoicingActivity.class, toFilter);
        // The filter's period spinner is set to last year by its label.
        select(filter, filter.findViewById(R.id.spnPeriodo), lastYear);
        filter.findViewById(R.id.btnAplicar).performClick();
        shadowOf(screen).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // After the filter is applied, the first period row must be January of last year.
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(row(screen, R.id.recyclerPeriodo, 0), lastYear + "\n01")));
        // A chosen past year fills the period list with exactly twelve months.
        assertEquals(12, ((RecyclerView) screen.findViewById(R.id.recyclerPeriodo)).getAdapter().getItemCount());
    }

    @Test
    public void aSellerSeesOnlyHisOwnSalesAndNoSellerFilter() throws Exception {
        MainActivity home = login("mgomez", "ventas2026");
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_report_ventas_totales));
        VentasTotalActivity screen = AppDriver.follow(VentasTotalActivity.class);
        row(screen, R.id.recyclerSales, 0);
        // A seller's screen hides the seller filter.
        assertEquals(View.GONE, screen.findViewById(R.id.linear_seller_filter).getVisibility());
        VentasTotalResponse own = AppDriver.send(l -> new VentasTotalRequest(UserController.getInstance().getUser(), null, l));
        // Asking for another seller's id returns the same totals as his own, so a seller only ever
        // gets his own figures.
        VentasTotalResponse asked = AppDriver.send(l -> new VentasTotalRequest(UserController.getInstance().getUser(), "lperez", l));
        assertEquals(own.getVentas_Total().get(0).getTotal_ventas(), asked.getVentas_Total().get(0).getTotal_ventas());
        // His spinner stands on his own name, so a month opens his detail.
        tap(row(screen, R.id.recyclerSales, 0).findViewById(R.id.rippleSale));
        // The detail opened from his month carries his own id.
        assertEquals("mgomez", AppDriver.follow(DetalleVentasActivity.class).getIntent().getStringExtra("KEY_VENDEDOR"));
    }

    @Test
    public void anInvalidSessionLogsInAgain() throws Exception {
        MainActivity home = login("admin", "admin123");
        // A changed KEY_HASH_DEP makes the next report request fail its session check.
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "expired");
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sales_by_price_type));
        // The app sends the user back to the login screen instead of opening the report.
        AppDriver.follow(LoginActivity.class);
    }
}
