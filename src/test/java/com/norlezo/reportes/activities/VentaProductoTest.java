/*
 * Drives the sales-by-product menu end to end under Robolectric and checks that each report screen
 * shows what the reports server answers. Each test logs in, opens the menu from the drawer, taps a
 * button and follows the started activity with AppDriver.follow. It then reads the screen's own
 * `mFilter` by reflection and sends the same request through AppDriver.send, so the expected
 * figures come from the server rather than from constants. The screen's texts are collected
 * depth-first from its view tree and compared with the server's numbers as formatted by
 * StringHelper. Tests that change server data, stored preferences or the server's handler map
 * restore the data file and the handler map in `finally` blocks.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.SalesByProductAnualResponse;
import com.norlezo.reportes.api.response.SalesByProductDetalleResponse;
import com.norlezo.reportes.api.response.SalesByProductMeshResumenResponse;
import com.norlezo.reportes.api.response.SalesByProductResumenResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.DetalleVentasAnual;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.VentaProductoAnualDetalle;
import com.norlezo.reportes.model.entity.VentaProductoResumenDetalle;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.model.rest.post.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import reportsserver.ReportsServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/** Sales by product line: the menu from the drawer and the reports its buttons open. */
@RunWith(ReportsTestRunner.class)
public class VentaProductoTest {

    /**
     * Logs in with the given credentials, then selects the drawer item directly through
     * `onNavigationItemSelected` instead of opening the drawer. Tests read the current user from
     * UserController after this call, so the credentials passed here decide whose data later
     * requests fetch.
     */
    static VentaProductoActivity menu(String user, String password) throws Exception {
        LoginActivityTest.typeAndLogin(user, password);
        MainActivity home = AppDriver.follow(MainActivity.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_summary_of_sales_by_product_type));
        return AppDriver.follow(VentaProductoActivity.class);
    }

    /**
     * Logs in as admin on every call, so each use starts from a fresh login and menu, then taps
     * the button and follows to the expected screen class.
     */
    static <T extends Activity> T open(int button, Class<T> screen) throws Exception {
        menu("admin", "admin123").findViewById(button).performClick();
        return AppDriver.follow(screen);
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // TextView subclasses such as buttons add their text here. A null view is neither branch,
        // so it gives an empty list.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are visited by index, so the output order is the child order, depth-first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Fails the test if the view never shows a text. An unknown id makes `v` null, `texts(null)`
     * stays empty, and the wait runs out. The texts are read again after the wait, so the result
     * is a snapshot taken once loading has produced at least one text.
     */
    static List<String> shown(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertTrue(AppDriver.idleUntil(() -> !texts(v).isEmpty()));
        return texts(v);
    }

    @Test
    public void blackoutAnnualGridShowsTheServersUnitsPerMonth() throws Exception {
        VentaProductoAnualBlackoutActivity grid = open(R.id.btnBlackOutAnual, VentaProductoAnualBlackoutActivity.class);
        List<String> cells = shown(grid, R.id.gridLayout);

        // Repeats the screen's request, which takes no filter, and returns the server's answer for
        // comparison.
        SalesByProductAnualResponse answer = AppDriver.send(l -> new SalesByProductBlackoutAnualRequest(UserController.getInstance().getUser(), l));
        List<String> expected = new ArrayList<>();
        List<VentaProductoAnualDetalle> rows = answer.getReporte();
        // Skips the last row, which other tests treat as the totals row. Each remaining row
        // contributes its stock cell followed by its monthly cells, in grid order.
        for (VentaProductoAnualDetalle row : rows.subList(0, rows.size() - 1)) {
            // Keeps the part before the decimal comma, e.g. "1.250,00" becomes "1.250", because
            // the grid shows stock without decimals.
            expected.add(StringHelper.formatAmount(row.getStock()).split(",")[0]);
            for (DetalleVentasAnual d : row.getDetalle()) {
                expected.add(StringHelper.formatAmountWithOutDecimals(d.getVentas()));
            }
        }
        // Only the leading cells are compared; anything after the expected rows, such as totals,
        // is not checked here.
        assertEquals(expected, cells.subList(0, expected.size()));
        assertEquals("BO100", texts(grid.findViewById(R.id.leftColumnLayout)).get(0));
    }

    /**
     * Looks only at fields declared on the runtime class, so a field inherited from a superclass
     * throws NoSuchFieldException. It returns the live object, so later changes the screen makes
     * to that object are visible through the returned reference.
     */
    static Object field(Object screen, String name) throws Exception {
        Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

    static String window(Activity screen) {
        // Joins every text in the window with "|", so callers can test with `contains` whether a
        // value appears inside any shown text.
        return String.join("|", texts(screen.getWindow().getDecorView()));
    }

    interface Anual {
        /**
         * Gives every annual request one shape. `filter` is an Object because some requests take a
         * Filter and others none; builders for the latter ignore it.
         */
        SMRequest build(User user, Object filter, SMResponse<SalesByProductAnualResponse> listener);
    }

    /** Each annual grid the menu opens shows the server's monthly totals of its product line. */
    @Test
    public void everyAnnualGridShowsTheServersMonthlyTotals() throws Exception {
        VentaProductoActivity menu = menu("admin", "admin123");
        // Each row holds the menu button, the screen it must open and how to rebuild that screen's
        // request. Felpas and mosquiteras share a request type but read different lists of the
        // answer.
        Object[][] grids = {
                {R.id.btnScreenAnual, VentaProductoAnualScreenActivity.class, (Anual) (u, f, l) -> new SalesByProductScreenAnualRequest(u, l)},
                {R.id.btnMeshAnual, VentaProductoAnualMeshActivity.class, (Anual) (u, f, l) -> new SalesByProductMeshAnualRequest(u, l)},
                {R.id.btnTelasAnual, VentaProductoAnualDecorativasActivity.class, (Anual) (u, f, l) -> new SalesByProductTelasAnualRequest(u, (Filter) f, l)},
                {R.id.btnHerrajesAnual, VentaProductoAnualHerrajesActivity.class, (Anual) (u, f, l) -> new SalesByProductHerrajesAnualRequest(u, (Filter) f, l)},
                {R.id.btnFelpasAnual, VentaProductoAnualFelpasActivity.class, (Anual) (u, f, l) -> new SalesByProductFelpasMosquiterasAnualRequest(u, l)},
                {R.id.btnMosquiterasAnual, VentaProductoAnualMosquiterasActivity.class, (Anual) (u, f, l) -> new SalesByProductFelpasMosquiterasAnualRequest(u, l)},
                {R.id.btnRuedasAnual, VentaProductoAnualRuedasActivity.class, (Anual) (u, f, l) -> new SalesByProductRuedasAnualRequest(u, l)},
                {R.id.btnTipoProductoAnual, VentaProductoAnualTipoProductoActivity.class, (Anual) (u, f, l) -> new SalesByProductTipoProductoRequest(u, (Filter) f, l)},
        };
        for (Object[] g : grids) {
            menu.findViewById((Integer) g[0]).performClick();
            Activity screen = AppDriver.follow((Class<? extends Activity>) g[1]);
            // Waits for the grid to fill, so the screen's own request has been answered before the
            // test reads its filter and sends a copy.
            shown(screen, R.id.gridLayout);
            // Screens without an `mFilter` field pass null, which their builders never use.
            Object filter = hasFilter(screen) ? field(screen, "mFilter") : null;
            SalesByProductAnualResponse answer = AppDriver.send(l -> ((Anual) g[2]).build(UserController.getInstance().getUser(), filter, l));
            List<VentaProductoAnualDetalle> rows = g[1] == VentaProductoAnualFelpasActivity.class ? answer.getReporte_felpas()
                    : g[1] == VentaProductoAnualMosquiterasActivity.class ? answer.getReporte_telas_mosquiteras() : answer.getReporte();
            List<String> totals = new ArrayList<>();
            // The last row's monthly details are taken as the line's totals.
            for (DetalleVentasAnual d : rows.get(rows.size() - 1).getDetalle()) {
                totals.add(StringHelper.formatAmountWithOutDecimals(d.getVentas()));
            }
            // `indexOfSubList` requires the totals as one contiguous run in the same order among
            // the window's texts. An empty totals list yields index 0 and passes.
            assertTrue(screen.getClass().getSimpleName() + " " + totals,
                    Collections.indexOfSubList(texts(screen.getWindow().getDecorView()), totals) >= 0);
        }
    }

    private static boolean hasFilter(Activity screen) {
        // Checks only the runtime class's own declared fields, like `field`, so both agree on
        // whether `mFilter` can be read.
        try {
            screen.getClass().getDeclaredField("mFilter");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    interface Detalle {
        /**
         * Matches the (user, filter, listener) constructors, so the table below can use
         * constructor references.
         */
        SMRequest build(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener);
    }

    /** Each detail the menu opens shows the server's total amount for the filter it sent. */
    @Test
    public void everyDetailShowsTheServersTotalForItsFilter() throws Exception {
        VentaProductoActivity menu = menu("admin", "admin123");
        // Several buttons share a screen class: four lines use VentaProductoDetalleActivity, and
        // herrajes and ruedas share the herrajes detail. Only the request distinguishes them.
        Object[][] details = {
                {R.id.btnBlackOutDetalle, VentaProductoDetalleActivity.class, (Detalle) SalesByProductBlackoutDetalleRequest::new},
                {R.id.btnScreenDetalle, VentaProductoDetalleActivity.class, (Detalle) SalesByProductScreenDetalleRequest::new},
                {R.id.btnMeshDetalle, VentaProductoDetalleActivity.class, (Detalle) SalesByProductMeshDetalleRequest::new},
                {R.id.btnTelasDetalle, VentaProductoDetalleActivity.class, (Detalle) SalesByProductTelasDetalleRequest::new},
                {R.id.btnHerrajesDetalle, VentaProductoDetalleHerrajesActivity.class, (Detalle) SalesByProductHerrajesDetalleRequest::new},
                {R.id.btnRuedasDetalle, VentaProductoDetalleHerrajesActivity.class, (Detalle) SalesByProductRuedasDetalleRequest::new},
                {R.id.btnFelpasDetalle, VentaProductoDetalleFelpaActivity.class, (Detalle) SalesByProductFelpaDetalleRequest::new},
                {R.id.btnTipoProductoDetalle, VentaProductoDetalleTipoProductoActivity.class, (Detalle) SalesByTipoProductoDetalleRequest::new},
        };
        for (Object[] d : details) {
            menu.findViewById((Integer) d[0]).performClick();
            Activity screen = AppDriver.follow((Class<? extends Activity>) d[1]);
            // A "TOTAL" text anywhere in the window is taken as the sign that the detail has
            // loaded; the class name labels a failure.
            assertTrue(screen.getClass().getSimpleName(), AppDriver.idleUntil(() -> window(screen).contains("TOTAL")));
            // Read after loading, so the test repeats exactly the filter the screen sent.
            FilterVentaProductoDetalle filter = (FilterVentaProductoDetalle) field(screen, "mFilter");
            SalesByProductDetalleResponse answer = AppDriver.send(l -> ((Detalle) d[2]).build(UserController.getInstance().getUser(), filter, l));
            // formatAmount keeps two decimals with a comma ("0,00" is zero), and the result is
            // searched as a substring of the window text.
            String monto = StringHelper.formatAmount(answer.getTotal().getMonto());
            assertTrue(screen.getClass().getSimpleName() + " " + monto + " in " + window(screen), window(screen).contains(monto));
        }
    }

    private static String lastVentas(List<VentaProductoResumenDetalle> rows) {
        // Returns the last row's sales unformatted via String.valueOf, so the grid's last cell
        // must show the raw value. An empty list makes `get(-1)` throw IndexOutOfBoundsException.
        return String.valueOf(rows.get(rows.size() - 1).getVentas());
    }

    /** A colour whose name holds a "T" keeps its own row in the blackout summary. */
    @Test
    public void blackoutSummaryKeepsAColourWhoseNameHoldsAT() throws Exception {
        Path data = Files.createTempFile("reports", ".json");
        // Copies the server data with every quoted "BEIGE" replaced by "TOSTADO". Only the exact
        // quoted token changes, so longer names containing BEIGE stay as they are.
        Files.writeString(data, Files.readString(Path.of("stubs/reports-server/data.json")).replace("\"BEIGE\"", "\"TOSTADO\""));
        // Set before the screen is opened, so the request the summary makes is answered from the
        // altered copy.
        System.setProperty("reports.server.data", data.toString());
        try {
            GridLayout grid = open(R.id.btnBlackOutResumen, VentaProductoBlackoutResumenActivity.class).findViewById(R.id.gridLayout);
            assertTrue(AppDriver.idleUntil(() -> texts(grid).contains("TOSTADO")));
        } finally {
            // Runs even when the assertion fails, so later tests see the unaltered data file and
            // no temp file is left behind.
            System.clearProperty("reports.server.data");
            Files.delete(data);
        }
    }

    /**
     * The blackout, screen and mesh summaries show the server's TOTAL x TOTAL units; a blackout
     * colour's total cell opens the detail of that colour (its code from config) for the period.
     */
    @Test
    public void summariesShowTheServersTotalsAndACellOpensItsDetail() throws Exception {
        VentaProductoActivity menu = menu("admin", "admin123");
        User user = UserController.getInstance().getUser();

        menu.findViewById(R.id.btnBlackOutResumen).performClick();
        VentaProductoBlackoutResumenActivity blackout = AppDriver.follow(VentaProductoBlackoutResumenActivity.class);
        GridLayout grid = blackout.findViewById(R.id.gridLayout);
        // Rows are seven cells wide: 0–6 are the header and 7–13 the first colour. More than 14
        // children therefore means the first row is complete and at least one further cell exists.
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() > 14));
        FilterVentaProductoResumen bf = (FilterVentaProductoResumen) field(blackout, "mFilter");
        SalesByProductResumenResponse b = AppDriver.send(l -> new SalesByProductBlackoutResumenRequest(user, bf, l));
        // The grid's last child is compared with the last row's sales, i.e. the total of totals.
        assertEquals(lastVentas(b.getReporte()), texts(grid).get(grid.getChildCount() - 1));

        // Row 1 (first colour, BEIGE): label at 7, its TOTAL cell at 13.
        assertEquals("BEIGE", texts(grid).get(7));
        // Child 13 is the first colour's TOTAL cell; tapping it must start the detail for that
        // colour.
        grid.getChildAt(13).performClick();
        VentaProductoDetalleActivity detail = AppDriver.follow(VentaProductoDetalleActivity.class);
        assertTrue(AppDriver.idleUntil(() -> window(detail).contains("TOTAL")));
        FilterVentaProductoDetalle df = (FilterVentaProductoDetalle) field(detail, "mFilter");
        // The detail filter carries the colour code, not the label shown in the grid.
        assertEquals("BEI", df.getColor());
        SalesByProductDetalleResponse d = AppDriver.send(l -> new SalesByProductBlackoutDetalleRequest(user, df, l));
        assertTrue(window(detail).contains(StringHelper.formatAmount(d.getTotal().getMonto())));
        // Besides the total, the detail lists a full product code built from the line, colour and
        // size.
        assertTrue(window(detail).contains("BO200-BEI-280"));

        menu.findViewById(R.id.btnScreenResumen).performClick();
        VentaProductoScreenResumenActivity screen = AppDriver.follow(VentaProductoScreenResumenActivity.class);
        GridLayout sgrid = screen.findViewById(R.id.gridLayout);
        // A smaller threshold than blackout, because the screen grid has fewer cells per row.
        assertTrue(AppDriver.idleUntil(() -> sgrid.getChildCount() > 4));
        FilterVentaProductoResumen sf = (FilterVentaProductoResumen) field(screen, "mFilter");
        SalesByProductResumenResponse sr = AppDriver.send(l -> new SalesByProductScreenResumenRequest(user, sf, l));
        assertEquals(lastVentas(sr.getReporte()), texts(sgrid).get(sgrid.getChildCount() - 1));

        menu.findViewById(R.id.btnMeshResumen).performClick();
        VentaProductoMeshResumenActivity mesh = AppDriver.follow(VentaProductoMeshResumenActivity.class);
        // The mesh summary keeps its totals in a separate TOTAL grid, and its answer lists them
        // under `reporte_mensual`.
        GridLayout mgrid = mesh.findViewById(R.id.gridLayoutTOTAL);
        assertTrue(AppDriver.idleUntil(() -> mgrid.getChildCount() > 4));
        FilterVentaProductoResumen mf = (FilterVentaProductoResumen) field(mesh, "mFilter");
        SalesByProductMeshResumenResponse mr = AppDriver.send(l -> new SalesByProductMeshResumenRequest(user, mf, l));
        assertEquals(lastVentas(mr.getReporte_mensual()), texts(mgrid).get(mgrid.getChildCount() - 1));
        GridLayout meu = mesh.findViewById(R.id.gridLayoutMEU);
        // The MEU grid is checked only for holding the BLANCO label; its figures are not compared.
        assertTrue(texts(meu).contains("BLANCO"));
    }

    /** The product-type filter's seller reloads the annual grid with that seller's sales. */
    @Test
    public void productTypeFilterReloadsTheAnnualGridForTheSeller() throws Exception {
        VentaProductoAnualTipoProductoActivity grid = open(R.id.btnTipoProductoAnual, VentaProductoAnualTipoProductoActivity.class);
        shown(grid, R.id.gridLayout);
        // The filter menu item starts the filter screen for a result; the started intent is taken
        // from the shadow, not launched automatically.
        shadowOf(grid).clickMenuItem(R.id.action_filter);
        ShadowActivity.IntentForResult asked = shadowOf(grid).getNextStartedActivityForResult();
        // Launched with the captured intent, so the filter screen sees the extras the grid passed.
        FilterAnualVentaTipoProductoActivity filter = AppDriver.launch(FilterAnualVentaTipoProductoActivity.class, asked.intent);
        Spinner sellers = filter.findViewById(R.id.spnVendedor);
        int rdiaz = 0;
        for (int i = 0; i < sellers.getCount(); i++) {
            // Later matches overwrite earlier ones, so the last seller containing "Díaz" wins.
            // With no match the spinner stays at index 0.
            if (sellers.getItemAtPosition(i).toString().contains("Díaz")) {
                rdiaz = i;
            }
        }
        sellers.setSelection(rdiaz);
        filter.findViewById(R.id.btnAplicar).performClick();
        // Hands the filter's result code and intent back to the grid, as the system would on
        // return.
        shadowOf(grid).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        Filter sent = (Filter) field(grid, "mFilter");
        // The spinner shows a display name, but the filter stores the seller's login code.
        assertEquals("rdiaz", sent.getVendedor());
        SalesByProductAnualResponse answer = AppDriver.send(l -> new SalesByProductTipoProductoRequest(UserController.getInstance().getUser(), sent, l));
        List<VentaProductoAnualDetalle> rows = answer.getReporte();
        List<String> totals = new ArrayList<>();
        for (DetalleVentasAnual d : rows.get(rows.size() - 1).getDetalle()) {
            totals.add(StringHelper.formatAmountWithOutDecimals(d.getVentas()));
        }
        // Waits because the grid reloads asynchronously after the result arrives.
        assertTrue(AppDriver.idleUntil(() -> Collections.indexOfSubList(texts(grid.getWindow().getDecorView()), totals) >= 0));
    }

    /** A seller sees only his own sales: Díaz sold no hardware, so its detail shows no sales. */
    @Test
    public void sellerWithoutSalesOfALineGetsTheEmptyView() throws Exception {
        // The seller's own login, so the server answers with that seller's sales only.
        menu("rdiaz", "ventas2026").findViewById(R.id.btnHerrajesDetalle).performClick();
        VentaProductoDetalleHerrajesActivity detail = AppDriver.follow(VentaProductoDetalleHerrajesActivity.class);
        View empty = detail.findViewById(R.id.relativeNoSales);
        // The no-sales view must become visible; its being in the layout is not enough.
        assertTrue(AppDriver.idleUntil(() -> empty.getVisibility() == View.VISIBLE));
    }

    /** A rejected session sends the user back to log in; an unreachable server offers a retry. */
    @Test
    public void authenticationErrorLogsInAgainAndNetworkFailureOffersRetry() throws Exception {
        VentaProductoActivity menu = menu("admin", "admin123");
        // Replaces the stored value so the next request carries it; the test then expects the
        // annual screen to hand over to the login screen.
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "caducado");
        menu.findViewById(R.id.btnBlackOutAnual).performClick();
        AppDriver.follow(VentaProductoAnualBlackoutActivity.class);
        // The annual screen opens first and then starts LoginActivity; both follows must succeed
        // in that order.
        AppDriver.follow(LoginActivity.class);

        // A fresh login before the network case, so the error seen next comes only from the
        // unreachable host.
        VentaProductoActivity again = menu("admin", "admin123");
        // The `.example` domain is reserved and never resolves, so the request fails at the
        // network level.
        StorageHelper.getInstance().putPreferences("API_SERVER", "https://fuera-de-linea.reports.example/");
        again.findViewById(R.id.btnScreenAnual).performClick();
        AppDriver.follow(VentaProductoAnualScreenActivity.class);
        // Polls the latest dialog until it is showing and contains the localized retry text.
        assertTrue(AppDriver.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && String.join("|", texts(dialog.getWindow().getDecorView())).contains(again.getString(R.string.reintentar));
        }));
    }

    /** The first view under root (root included) that matches, or null. */
    static View find(View root, Predicate<View> match) {
        // The root is tested first, so the search is pre-order and returns the shallowest match
        // along the first matching branch.
        if (match.test(root)) {
            return root;
        }
        // The `instanceof` check is part of the loop condition, so a plain view skips the loop and
        // the method returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A view under root whose tag names the month and whose text is a sale, or null. */
    static View saleCell(View root, String month) {
        // The month is YearMonth's "yyyy-MM" text, matched inside the tag. The first text must not
        // consist only of zeros, commas and dots, so "0", "0,00" and an empty text are skipped,
        // while "1.250" is accepted.
        return find(root, v -> v.getTag() != null && v.getTag().toString().contains(month) && v.hasOnClickListeners()
                && !texts(v).isEmpty() && !texts(v).get(0).matches("[0,.]*"));
    }

    /** This month's cell of an annual grid opens that month's detail (or summary) of the line. */
    @Test
    public void annualMonthCellsOpenThatMonthsReport() throws Exception {
        String month = YearMonth.now().toString();
        VentaProductoActivity menu = menu("admin", "admin123");
        // Columns: menu button, annual grid, report the month cell opens, and the detail request
        // builder. A null builder marks the blackout grid, whose month cell opens a summary
        // instead.
        Object[][] taps = {
                {R.id.btnHerrajesAnual, VentaProductoAnualHerrajesActivity.class, VentaProductoDetalleHerrajesActivity.class, (Detalle) SalesByProductHerrajesDetalleRequest::new},
                {R.id.btnRuedasAnual, VentaProductoAnualRuedasActivity.class, VentaProductoDetalleHerrajesActivity.class, (Detalle) SalesByProductRuedasDetalleRequest::new},
                {R.id.btnFelpasAnual, VentaProductoAnualFelpasActivity.class, VentaProductoDetalleFelpaActivity.class, (Detalle) SalesByProductFelpaDetalleRequest::new},
                {R.id.btnTelasAnual, VentaProductoAnualDecorativasActivity.class, VentaProductoDetalleActivity.class, (Detalle) SalesByProductTelasDetalleRequest::new},
                {R.id.btnTipoProductoAnual, VentaProductoAnualTipoProductoActivity.class, VentaProductoDetalleTipoProductoActivity.class, (Detalle) SalesByTipoProductoDetalleRequest::new},
                {R.id.btnBlackOutAnual, VentaProductoAnualBlackoutActivity.class, VentaProductoBlackoutResumenActivity.class, null},
        };
        for (Object[] t : taps) {
            menu.findViewById((Integer) t[0]).performClick();
            Activity grid = AppDriver.follow((Class<? extends Activity>) t[1]);
            // A one-element array lets the lambda passed to idleUntil store the found cell.
            View[] cell = new View[1];
            // The product-type grid tags no cell: its total strip holds the stock, then the months.
            ViewGroup strip = grid.findViewById(R.id.TotalLayout);
            // The product-type grid is read at fixed child 12 of its total strip; every other grid
            // is searched with saleCell. The wait fails if no cell is found.
            assertTrue(grid.getClass().getSimpleName(), AppDriver.idleUntil(() -> (cell[0] = t[1] == VentaProductoAnualTipoProductoActivity.class
                    ? strip.getChildAt(12) : saleCell(grid.getWindow().getDecorView(), month)) != null));
            cell[0].performClick();
            Activity report = AppDriver.follow((Class<? extends Activity>) t[2]);
            // The blackout summary is checked only for loading and for carrying this month as its
            // period.
            if (t[3] == null) {
                assertTrue(AppDriver.idleUntil(() -> ((GridLayout) report.findViewById(R.id.gridLayout)).getChildCount() > 0));
                assertEquals(month, ((FilterVentaProductoResumen) field(report, "mFilter")).getPeriodo());
                continue;
            }
            assertTrue(report.getClass().getSimpleName(), AppDriver.idleUntil(() -> window(report).contains("TOTAL")));
            FilterVentaProductoDetalle filter = (FilterVentaProductoDetalle) field(report, "mFilter");
            // The detail must be filtered to the tapped month, not to a default period.
            assertEquals(month, filter.getPeriodo());
            SalesByProductDetalleResponse answer = AppDriver.send(l -> ((Detalle) t[3]).build(UserController.getInstance().getUser(), filter, l));
            String monto = StringHelper.formatAmount(answer.getTotal().getMonto());
            // A zero total would also appear on an empty screen, so a nonzero amount makes the
            // final check meaningful.
            assertNotEquals("0,00", monto);
            assertTrue(report.getClass().getSimpleName() + " " + monto, window(report).contains(monto));
        }
    }

    /** Applies a filter screen the report opened with action_filter: picks the items, returns its result. */
    static void applyFilter(Activity report, Class<? extends Activity> screen, Object[][] picks) {
        shadowOf(report).clickMenuItem(R.id.action_filter);
        ShadowActivity.IntentForResult asked = shadowOf(report).getNextStartedActivityForResult();
        // Guards that action_filter starts the expected filter screen before it is launched.
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        Activity filter = AppDriver.launch(screen, asked.intent);
        // Each pick is {spinner id, text to look for}. Every item containing the text is selected
        // in turn, so the last match wins, and no match leaves the spinner as it was.
        for (Object[] pick : picks) {
            Spinner spinner = filter.findViewById((Integer) pick[0]);
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().contains((String) pick[1])) {
                    spinner.setSelection(i);
                }
            }
        }
        filter.findViewById(R.id.btnAplicar).performClick();
        // Forwards the filter's result to the report, which then reloads with the new filter.
        shadowOf(report).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /** The detail filters (seller for a line, wheel model and period for wheels) reload the detail. */
    @Test
    public void detailFiltersReloadTheDetailWithTheirChoices() throws Exception {
        VentaProductoActivity menu = menu("admin", "admin123");
        User user = UserController.getInstance().getUser();

        menu.findViewById(R.id.btnScreenDetalle).performClick();
        VentaProductoDetalleActivity screen = AppDriver.follow(VentaProductoDetalleActivity.class);
        assertTrue(AppDriver.idleUntil(() -> window(screen).contains("TOTAL")));
        applyFilter(screen, FilterVentaProductoDetalleActivity.class, new Object[][]{{R.id.spnVendedor, "Gómez"}});
        FilterVentaProductoDetalle sf = (FilterVentaProductoDetalle) field(screen, "mFilter");
        // The seller chosen by display name is sent as the login code.
        assertEquals("mgomez", sf.getVendedor());
        SalesByProductDetalleResponse sa = AppDriver.send(l -> new SalesByProductScreenDetalleRequest(user, sf, l));
        String smonto = StringHelper.formatAmount(sa.getTotal().getMonto());
        assertNotEquals("0,00", smonto);
        // Waits because the detail reloads asynchronously after the filter result.
        assertTrue(AppDriver.idleUntil(() -> window(screen).contains(smonto)));

        menu.findViewById(R.id.btnRuedasDetalle).performClick();
        VentaProductoDetalleHerrajesActivity ruedas = AppDriver.follow(VentaProductoDetalleHerrajesActivity.class);
        assertTrue(AppDriver.idleUntil(() -> window(ruedas).contains("TOTAL")));
        applyFilter(ruedas, FilterVentaProductoDetalleHerrajesRuedasActivity.class,
                new Object[][]{{R.id.spnModelos, "RU800"}, {R.id.spnPeriodo, YearMonth.now().toString()}});
        FilterVentaProductoDetalle rf = (FilterVentaProductoDetalle) field(ruedas, "mFilter");
        // The chosen wheel model is sent as the filter's product code.
        assertEquals("RU800", rf.getCodigo());
        SalesByProductDetalleResponse ra = AppDriver.send(l -> new SalesByProductRuedasDetalleRequest(user, rf, l));
        String monto = StringHelper.formatAmount(ra.getTotal().getMonto());
        assertNotEquals("0,00", monto);
        assertTrue(AppDriver.idleUntil(() -> window(ruedas).contains(monto)));
    }

    /** A view under root whose tag starts with prefix, or null. */
    static View tagged(View root, String prefix) {
        // Matches by prefix and returns the first tagged view in pre-order.
        return find(root, v -> v.getTag() != null && v.getTag().toString().startsWith(prefix));
    }

    /** Tapping an average (x̄) cell of the mosquiteras grid leaves no progress overlay over the screen. */
    @Test
    public void mosquiterasAverageCellLeavesTheScreenUsable() throws Exception {
        VentaProductoAnualMosquiterasActivity grid = open(R.id.btnMosquiterasAnual, VentaProductoAnualMosquiterasActivity.class);
        // The overlay shown while a request runs.
        View wait = grid.findViewById(R.id.frame_wait);
        View[] cell = new View[1];
        // Waits both for the overlay to hide after loading and for a clickable average cell, so
        // the later check starts from an idle screen.
        assertTrue(AppDriver.idleUntil(() -> wait.getVisibility() != View.VISIBLE && (cell[0] = find(grid.getWindow().getDecorView(),
                v -> v.getTag() != null && v.getTag().toString().contains("promedio") && v.hasOnClickListeners())) != null));
        cell[0].performClick();
        // Checked right after the click without idling, so the overlay must not be left visible by
        // the tap itself.
        assertNotEquals("progress overlay still shown", View.VISIBLE, wait.getVisibility());
    }

    /** In the mesh summary, the BLANCO row of the MEU grid opens the detail of colour BLANCO. */
    @Test
    public void meshSummaryMeuRowOpensTheDetailOfItsColour() throws Exception {
        VentaProductoMeshResumenActivity mesh = open(R.id.btnMeshResumen, VentaProductoMeshResumenActivity.class);
        GridLayout meu = mesh.findViewById(R.id.gridLayoutMEU);
        assertTrue(AppDriver.idleUntil(() -> texts(meu).contains("BLANCO")));
        // Uses the label's index among the grid's texts as a child index, which holds while each
        // child of the MEU grid contributes exactly one text. The cell after the label is tapped.
        meu.getChildAt(texts(meu).indexOf("BLANCO") + 1).performClick();
        VentaProductoDetalleActivity detail = AppDriver.follow(VentaProductoDetalleActivity.class);
        // The detail is filtered by the colour code rather than by the label.
        assertEquals("BLA", ((FilterVentaProductoDetalle) field(detail, "mFilter")).getColor());
    }

    /** The mesh detail's Códigos filter, which has no list for mesh, asks the server for config at most once. */
    @Test
    public void meshDetailCodesFilterAsksForConfigAtMostOnce() throws Exception {
        VentaProductoDetalleActivity detail = open(R.id.btnMeshDetalle, VentaProductoDetalleActivity.class);
        assertTrue(AppDriver.idleUntil(() -> window(detail).contains("TOTAL")));
        // Reaches the server's static handler map by reflection, so the config handler can be
        // wrapped to count calls.
        Field f = ReportsServer.class.getDeclaredField("PATHS");
        f.setAccessible(true);
        Map<String, ReportsServer.Handler> paths = (Map<String, ReportsServer.Handler>) f.get(null);
        ReportsServer.Handler config = paths.get("config/");
        AtomicInteger asked = new AtomicInteger();
        // Counts each call and delegates to the original handler, so the screen still gets its
        // normal answer.
        paths.put("config/", req -> {
            asked.incrementAndGet();
            return config.handle(req);
        });
        try {
            detail.findViewById(R.id.relativeFilter).performClick();
            // Waits for a second call. The result is ignored because the wait only gives extra
            // calls time to show up before the assertion.
            AppDriver.idleUntil(() -> asked.get() > 1);
            assertTrue("config/ asked " + asked.get() + " times", asked.get() <= 1);
        } finally {
            // The map is static and outlives this test, so the original handler is put back even
            // when the assertion fails.
            paths.put("config/", config);
        }
    }

    /**
     * A telas model's stock cell opens the stock of that model, a hardware row's the stock of its
     * products' detalle; the wheels' stock cell shows the stock formatted once.
     */
    @Test
    public void annualStockCellsOpenTheirStockAndWheelsShowTheirStock() throws Exception {
        VentaProductoActivity menu = menu("admin", "admin123");
        // Columns: menu button, annual grid, tag prefix of the stock cell, and the single product
        // code the stock screen must list.
        Object[][] cells = {
                {R.id.btnTelasAnual, VentaProductoAnualDecorativasActivity.class, "DE600_", "DE600-NAT-280"},
                {R.id.btnHerrajesAnual, VentaProductoAnualHerrajesActivity.class, "SOPORTES_", "HE700-BLA-U"},
        };
        for (Object[] c : cells) {
            menu.findViewById((Integer) c[0]).performClick();
            Activity grid = AppDriver.follow((Class<? extends Activity>) c[1]);
            View[] cell = new View[1];
            assertTrue((String) c[2], AppDriver.idleUntil(() -> (cell[0] = tagged(grid.getWindow().getDecorView(), (String) c[2])) != null));
            cell[0].performClick();
            StockActivity stock = AppDriver.follow(StockActivity.class);
            RecyclerView rows = stock.findViewById(R.id.recyclerStock);
            // Requires exactly one stock row, both in the adapter and laid out, before its code is
            // read.
            assertTrue(AppDriver.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1));
            assertEquals(c[3], ((TextView) rows.getChildAt(0).findViewById(R.id.txtCodigo)).getText().toString());
        }

        menu.findViewById(R.id.btnRuedasAnual).performClick();
        VentaProductoAnualRuedasActivity ruedas = AppDriver.follow(VentaProductoAnualRuedasActivity.class);
        SalesByProductAnualResponse answer = AppDriver.send(l -> new SalesByProductRuedasAnualRequest(UserController.getInstance().getUser(), l));
        // The first row of the wheels answer supplies the expected stock value and the cell's tag.
        VentaProductoAnualDetalle row = answer.getReporte().get(0);
        String stock = StringHelper.formatAmountWithOutDecimals(row.getStock());
        // Ensures the data gives a stock with a thousands separator, so the exact comparison below
        // also checks the grouping.
        assertTrue(stock.contains("."));
        View[] cell = new View[1];
        // Wheel stock cells are tagged "listado_codigo" from the row's fields.
        assertTrue(AppDriver.idleUntil(() -> (cell[0] = tagged(ruedas.getWindow().getDecorView(), row.getListado() + "_" + row.getCodigo())) != null));
        assertEquals(stock, texts(cell[0]).get(0));
    }

    /**
     * The blackout summary opens on this month's figures; after Normal a cell opens the normal
     * products' detail; a range period then Normal reloads that range.
     */
    @Test
    public void blackoutSummaryShowsThisMonthAndItsNormalButtonAndRangesWork() throws Exception {
        VentaProductoActivity menu = menu("admin", "admin123");
        User user = UserController.getInstance().getUser();
        menu.findViewById(R.id.btnBlackOutResumen).performClick();
        VentaProductoBlackoutResumenActivity blackout = AppDriver.follow(VentaProductoBlackoutResumenActivity.class);
        GridLayout grid = blackout.findViewById(R.id.gridLayout);
        // A filter carrying only this month's period, used to learn what the screen should show
        // when it opens.
        FilterVentaProductoResumen month = new FilterVentaProductoResumen();
        month.setPeriodo(YearMonth.now().toString());
        SalesByProductResumenResponse thisMonth = AppDriver.send(l -> new SalesByProductBlackoutResumenRequest(user, month, l));
        // The opened summary must match this month's totals, not merely have loaded.
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() > 14
                && lastVentas(thisMonth.getReporte()).equals(texts(grid).get(grid.getChildCount() - 1))));

        blackout.findViewById(R.id.btnNormalBlackout).performClick();
        // Read after Normal is tapped. The same object is polled and resent below, which relies on
        // the screen changing it in place.
        FilterVentaProductoResumen normal = (FilterVentaProductoResumen) field(blackout, "mFilter");
        SalesByProductResumenResponse n = AppDriver.send(l -> new SalesByProductBlackoutResumenRequest(user, normal, l));
        assertTrue(AppDriver.idleUntil(() -> lastVentas(n.getReporte()).equals(texts(grid).get(grid.getChildCount() - 1))));
        assertEquals("BEIGE", texts(grid).get(7));
        grid.getChildAt(13).performClick();
        VentaProductoDetalleActivity detail = AppDriver.follow(VentaProductoDetalleActivity.class);
        FilterVentaProductoDetalle df = (FilterVentaProductoDetalle) field(detail, "mFilter");
        // After Normal, the detail is filtered by this product code instead of a colour.
        assertEquals("BLKN", df.getCodigo());
        String monto = StringHelper.formatAmount(AppDriver.<SalesByProductDetalleResponse>send(
                l -> new SalesByProductBlackoutDetalleRequest(user, df, l)).getTotal().getMonto());
        assertNotEquals("0,00", monto);
        assertTrue(AppDriver.idleUntil(() -> window(detail).contains(monto)));

        Spinner periods = blackout.findViewById(R.id.spnPeriodos);
        // Signals a user interaction to the activity before the spinner selection changes.
        blackout.onUserInteraction();
        // Picks the third item from the end, which the next lines expect to set the "3m" period.
        periods.setSelection(periods.getCount() - 3);
        // Polls the filter object read before; the result is ignored because the assertion after
        // Normal decides.
        AppDriver.idleUntil(() -> "3m".equals(normal.getPeriodo()));
        blackout.findViewById(R.id.btnNormalBlackout).performClick();
        assertEquals("3m", normal.getPeriodo());
        SalesByProductResumenResponse range = AppDriver.send(l -> new SalesByProductBlackoutResumenRequest(user, normal, l));
        // The grid's last cell must show the range's total once the reload finishes.
        assertTrue(AppDriver.idleUntil(() -> lastVentas(range.getReporte()).equals(texts(grid).get(grid.getChildCount() - 1))));
    }
}
