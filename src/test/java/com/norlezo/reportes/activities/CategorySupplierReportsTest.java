/*
 * Each test opens a report screen, usually from the drawer after an admin login through
 * SellerSalesTest.open. Most tests then ask the test server for the same report directly with
 * AppDriver.send and check that values from that answer appear on screen. Expected numbers
 * therefore come from the server, and only fixture labels and codes are written into the tests.
 * Clicks on cells and rows are traced with AppDriver.follow, which throws AssertionError if the
 * target activity is never started. The @After step ends the session, so no test inherits
 * another's login.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.ComprasClienteResponse;
import com.norlezo.reportes.api.response.ProductosSinVentasResponse;
import com.norlezo.reportes.api.response.VentasProductoResponse;
import com.norlezo.reportes.api.response.VentasProveedorResponse;
import com.norlezo.reportes.api.response.VentasRankingResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.CompraCliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.FilterVentaProducto;
import com.norlezo.reportes.model.entity.ProductoSinVenta;
import com.norlezo.reportes.model.entity.Proveedor;
import com.norlezo.reportes.model.entity.VentaProveedor;
import com.norlezo.reportes.model.entity.VentaRanking;
import com.norlezo.reportes.model.rest.post.ComprasClientesRequest;
import com.norlezo.reportes.model.rest.post.ProductosSinVentasRequest;
import com.norlezo.reportes.model.rest.post.ResumenVentasCategoriaRequest;
import com.norlezo.reportes.model.rest.post.VentasProductoRequest;
import com.norlezo.reportes.model.rest.post.VentasProveedorRequest;
import com.norlezo.reportes.model.rest.post.VentasRankingRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Category and supplier grids, client purchases, one product's sales, the ranking, products without sales. */
@RunWith(ReportsTestRunner.class)
public class CategorySupplierReportsTest {

    /**
     * Runs after every test, also after a failed one, so each test's login starts with no session.
     */
    @After
    public void logOut() {
        SellerSalesTest.leaveNoSession();
    }

    /**
     * navItem is the drawer item id and screen is the activity it must lead to.
     */
    private static <T extends BaseActivity> T open(int navItem, Class<T> screen) throws Exception {
        return SellerSalesTest.open("admin", "admin123", navItem, screen);
    }

    /** Picks the spinner entry with that label as a user does. */
    private static void pick(BaseActivity screen, int spinner, String label) {
        Spinner s = screen.findViewById(spinner);
        // The spinner gets its adapter only after its list loads, so selecting earlier would find
        // no entries.
        AppDriver.idleUntil(() -> s.getAdapter() != null);
        // Reported as a user interaction first, as a real touch would be, before the selection is
        // set.
        screen.onUserInteraction();
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            // Labels must match exactly, leading spaces included, as in "   BLACKOUT".
            if (s.getAdapter().getItem(i).toString().equals(label)) {
                s.setSelection(i);
                return;
            }
        }
        throw new AssertionError("No " + label);
    }

    private static boolean shows(BaseActivity screen, String text) {
        // Searches the whole window, grid and headers alike.
        return LoginActivityTest.shows(screen.getWindow().getDecorView(), text);
    }

    @Test
    public void categorySummaryShowsUnitsPerMonthAndItsStockCellOpensTheStock() throws Exception {
        ResumenVentasCategoriaActivity screen = open(R.id.nav_summary_sales_category, ResumenVentasCategoriaActivity.class);
        pick(screen, R.id.spnCategoria, "   BLACKOUT");
        // Category "2" is the filter checked here against the BLACKOUT pick; the server's answer
        // to it supplies the expected grid.
        Filter f = new Filter();
        f.setCategoria("2");
        f.setDiscontinuos("0");
        f.setSolo_stock("0");
        VentasProveedorResponse answer = AppDriver.send(l -> new ResumenVentasCategoriaRequest(UserController.getInstance().getUser(), f, l));
        List<VentaProveedor> rows = answer.getReporte();
        // The last row of the answer is the total row, coded "TOTAL", and its stock is checked
        // without decimals.
        VentaProveedor total = rows.get(rows.size() - 1);
        assertEquals("TOTAL", total.getCodigo());
        assertTrue(AppDriver.idleUntil(() -> shows(screen, rows.get(0).getCodigo())));
        assertTrue(shows(screen, StringHelper.formatAmountWithOutDecimals(total.getStock())));

        // The cell is found by the text before the first comma of the formatted stock, for example
        // "12" from "12,50".
        View stockCell = SellerSalesTest.find(screen.findViewById(R.id.gridLayout),
                StringHelper.formatAmount(rows.get(0).getStock()).split(",")[0]);
        ((View) stockCell.getParent()).performClick();
        AppDriver.follow(StockActivity.class);
    }

    @Test
    public void supplierSalesShowTheSuppliersCodesAndStock() throws Exception {
        VentasProveedorActivity screen = open(R.id.nav_sales_by_supplier, VentasProveedorActivity.class);
        pick(screen, R.id.spnProveedor, "Metalúrgica Sur S.R.L.");
        Filter f = new Filter();
        f.setProveedor("3");
        f.setDiscontinuos("0");
        f.setSolo_stock("0");
        VentasProveedorResponse answer = AppDriver.send(l -> new VentasProveedorRequest(UserController.getInstance().getUser(), f, l));
        assertEquals(4, answer.getReporte().size()); // two codes, the subtotal, the total
        View codes = screen.findViewById(R.id.leftColumnLayout);
        // Waits for the first code, then checks that the second code shows and that a code outside
        // this supplier does not.
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(codes, "HE700-BLA-U")));
        assertTrue(LoginActivityTest.shows(codes, "HE710-NAT-580"));
        assertFalse(LoginActivityTest.shows(codes, "BO100-BLA-250"));
        assertTrue(shows(screen, StringHelper.formatAmountWithOutDecimals(answer.getReporte().get(0).getStock())));
    }

    /** The first view under root whose tag passes the test, or null. */
    private static View tagged(View root, java.util.function.Predicate<String> test) {
        // Depth-first, parent before children; views without a tag are still searched below.
        if (root.getTag() != null && test.test(root.getTag().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = tagged(((ViewGroup) root).getChildAt(i), test);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void supplierGrandTotalCellOpensThatMonthsSales() throws Exception {
        VentasProveedorActivity screen = open(R.id.nav_sales_by_supplier, VentasProveedorActivity.class);
        pick(screen, R.id.spnProveedor, "Metalúrgica Sur S.R.L.");
        View root = screen.getWindow().getDecorView();
        // The tag reads "Total General_" plus a period; the test waits until the grid has drawn
        // it.
        assertTrue(AppDriver.idleUntil(() -> tagged(root, t -> t.startsWith("Total General_")) != null));

        View total = tagged(root, t -> t.startsWith("Total General_"));
        total.performClick();
        DetalleVentaPeriodoActivity detail = AppDriver.follow(DetalleVentaPeriodoActivity.class);
        // Whatever follows the underscore must arrive as the period extra, for example "Total
        // General_X" gives "X".
        assertEquals(total.getTag().toString().split("_")[1], detail.getIntent().getStringExtra("KEY_PERIOD_FILTERED"));
    }

    @Test
    public void supplierStockCellKeepsTheCheckboxFlagsForTheNextSearch() throws Exception {
        VentasProveedorActivity screen = open(R.id.nav_sales_by_supplier, VentasProveedorActivity.class);
        pick(screen, R.id.spnProveedor, "Metalúrgica Sur S.R.L.");
        // Ticking the discontinued box runs a new search with the flag set; the check below reads
        // it after StockActivity opens.
        screen.findViewById(R.id.chkDiscon).performClick();
        View grid = screen.findViewById(R.id.gridLayout);
        assertTrue(AppDriver.idleUntil(() -> tagged(grid, "HE700-BLA-U"::equals) != null));

        tagged(grid, "HE700-BLA-U"::equals).performClick();
        AppDriver.follow(StockActivity.class);
        // Reads the private mFilter by reflection; "1" means the box's flag survived the trip to
        // the stock screen.
        assertEquals("1", ((Filter) VentaProductoTest.field(screen, "mFilter")).getDiscontinuos());
    }

    /** While the suppliers are reloaded the spinner is empty, and a checkbox searches nothing. */
    @Test
    public void supplierCheckboxBeforeTheSuppliersLoadDoesNothing() throws Exception {
        // Logs in directly so the config can be changed before the supplier screen opens.
        LoginActivityTest.typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        assertTrue(AppDriver.idleUntil(() -> UserController.getInstance().getConfig() != null));
        List<Proveedor> suppliers = UserController.getInstance().getConfig().getProveedores();
        // The reserved .invalid domain never resolves, so the supplier list cannot reload and the
        // spinner stays empty.
        StorageHelper.getInstance().putPreferences("API_SERVER", "https://unreachable.invalid/");
        // The supplier list is emptied in the shared config, so the screen starts with no
        // suppliers.
        UserController.getInstance().getConfig().setProveedores(new ArrayList<>());
        try {
            home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sales_by_supplier));
            VentasProveedorActivity screen = AppDriver.follow(VentasProveedorActivity.class);
            screen.findViewById(R.id.chkDiscon).performClick();
            // Still null because the click built no filter and sent no search.
            assertNull(VentaProductoTest.field(screen, "mFilter"));
        } finally {
            // Restored in finally because UserController's config outlives this test.
            UserController.getInstance().getConfig().setProveedores(suppliers);
        }
    }

    @Test
    public void clientPurchasesFollowTheCuitAnotherScreenHandsOnAndARowOpensThatMonthsOrders() throws Exception {
        // A seller account, not admin, opens this screen from another screen rather than from the
        // drawer.
        LoginActivityTest.typeAndLogin("mgomez", "ventas2026");
        MainActivity home = AppDriver.follow(MainActivity.class);
        // Hands over a CUIT and its label as another screen would.
        home.goToComprasClienteWithParams("30710011171", "Cortinados Belgrano - 30710011171");
        ComprasClienteActivity screen = AppDriver.follow(ComprasClienteActivity.class);
        Filter f = new Filter();
        f.setCuit("30710011171");
        // The first row of the server's answer is the one checked on screen and clicked.
        CompraCliente last = AppDriver.send((SMResponse<ComprasClienteResponse> l) ->
                new ComprasClientesRequest(UserController.getInstance().getUser(), f, l)).getReporte().get(0);
        View list = screen.findViewById(R.id.recyclerSales);
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(list, last.getPeriodo())));
        assertTrue(LoginActivityTest.shows(list, StringHelper.formatAmount(last.getMonto_total_USD())));

        View row = SellerSalesTest.find(list, last.getPeriodo());
        // Climbs from the period text to its rippleSale row.
        while (row.getId() != R.id.rippleSale) {
            row = (View) row.getParent();
        }
        ((ViewGroup) row).getChildAt(0).performClick(); // the ripple hands its listener to its child
        PedidosActivity orders = AppDriver.follow(PedidosActivity.class);
        // Both the CUIT and the row's period must be passed on to the orders screen.
        assertEquals("30710011171", orders.getIntent().getStringExtra("KEY_CUIT"));
        assertEquals(last.getPeriodo(), orders.getIntent().getStringExtra("KEY_PERIOD_FILTERED"));
    }

    @Test
    public void clientPurchasesWithoutAClientShowNoSales() throws Exception {
        ComprasClienteActivity screen = open(R.id.nav_total_purchases_per_customer, ComprasClienteActivity.class);
        // Opened from the drawer with no CUIT, the screen shows its no-sales panel.
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relativeNoSales).getVisibility() == View.VISIBLE));
    }

    @Test
    public void productSalesShowEachMonthOfThePickedProduct() throws Exception {
        VentasProductoActivity screen = open(R.id.nav_report_sales_by_product, VentasProductoActivity.class);
        pick(screen, R.id.spnProducto, "HE700 - Soporte doble roller");
        FilterVentaProducto f = new FilterVentaProducto();
        // The product code is the part of the picked label before " - ".
        f.setCodigo_producto("HE700");
        VentasProductoResponse answer = AppDriver.send(l -> new VentasProductoRequest(UserController.getInstance().getUser(), f, l));
        View list = screen.findViewById(R.id.recyclerData);
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(list, answer.getReporte().get(0).getPeriodo())));
        assertTrue(LoginActivityTest.shows(list, StringHelper.formatAmount(answer.getReporte().get(0).getMonto_total())));
    }

    @Test
    public void rankingShowsTheBestSellerFirstAndItsFilterNarrowsIt() throws Exception {
        VentasRankingActivity screen = open(R.id.nav_report_more_sales, VentasRankingActivity.class);
        // A null filter asks for the unfiltered ranking, whose first row is the best seller.
        VentasRankingResponse answer = AppDriver.send(l -> new VentasRankingRequest(UserController.getInstance().getUser(), null, l));
        VentaRanking best = answer.getReporte().get(0);
        View list = screen.findViewById(R.id.recyclerData);
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(list, best.getCodigo_unico() + " - " + best.getTitulo())));

        // The filter menu starts an activity for a result. The test launches it from the captured
        // intent and feeds its result back with receiveResult.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        FilterVentasRankingActivity filter = AppDriver.launch(FilterVentasRankingActivity.class, asked.intent);
        ((EditText) filter.findViewById(R.id.edtCodProduct)).setText("NOEXISTE");
        filter.findViewById(R.id.btnAplicar).performClick();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // A product code that matches nothing leaves the list empty and shows the no-sales panel.
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relativeNoSales).getVisibility() == View.VISIBLE));
    }

    @Test
    public void productsWithoutSalesListWhatTheServerFindsAndTheCodeNarrowsIt() throws Exception {
        ProductosSinVentasActivity screen = open(R.id.nav_report_without_rotation, ProductosSinVentasActivity.class);
        List<ProductoSinVenta> rows = AppDriver.send((SMResponse<ProductosSinVentasResponse> l) ->
                new ProductosSinVentasRequest(UserController.getInstance().getUser(), null, l)).getReporte();
        View list = screen.findViewById(R.id.recyclerData);
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(list, rows.get(1).getCodigo_unico())));
        // The total counts one row fewer than the answer holds: 6 rows give "TOTAL : 5 Productos
        // sin rotación".
        assertEquals("TOTAL : " + (rows.size() - 1) + " Productos sin rotación",
                ((TextView) screen.findViewById(R.id.txtTotal)).getText().toString());

        EditText code = screen.findViewById(R.id.edtCodProduct);
        code.setText("NOEXISTE");
        // The keyboard's Done action starts the search, as pressing Done would.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relativeNoSales).getVisibility() == View.VISIBLE));
        // With no matches the total label drops to 0.
        assertEquals("TOTAL : 0 Productos sin rotación", ((TextView) screen.findViewById(R.id.txtTotal)).getText().toString());
    }
}
