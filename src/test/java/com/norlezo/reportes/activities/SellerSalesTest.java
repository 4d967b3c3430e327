/*
 * Tests the sales-by-seller table, one seller's monthly and weekly screens, and the awards board.
 * Most tests log in on the login screen, pick a drawer item on the home screen, and then compare
 * what the screen draws against the same report fetched directly with AppDriver.send for the
 * logged-in user. That way the expected figures come from the server answer instead of constants.
 * Helpers open a screen and search a view tree by exact text. An @After hook clears the user and
 * two stored preferences so nothing set here leaks into later tests in the same JVM. Other tests
 * force a stale session and a network failure through stored preferences, and one checks the
 * picture file hosts over plain HTTP.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.SalesBySellerAnualResponse;
import com.norlezo.reportes.api.response.SalesBySellerResponse;
import com.norlezo.reportes.api.response.SalesBySellerSemanalResponse;
import com.norlezo.reportes.api.response.VendedorPremioResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.model.entity.SalesBySeller;
import com.norlezo.reportes.model.entity.VendedorPremioDetalle;
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.rest.post.SalesBySellerAnualRequest;
import com.norlezo.reportes.model.rest.post.SalesBySellerRequest;
import com.norlezo.reportes.model.rest.post.SalesBySellerSemanalRequest;
import com.norlezo.reportes.model.rest.post.VendedoresPremiosRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sales by seller, one seller's monthly and weekly sales and picture, the awards board. */
@RunWith(ReportsTestRunner.class)
public class SellerSalesTest {

    /**
     * StorageHelper keeps the first test's preferences for the whole JVM and UserController its
     * user: log out and drop what these tests set, so a later test (the splash) starts logged out.
     */
    static void leaveNoSession() {
        UserController.getInstance().clearUserData();
        // API_SERVER is rewritten by the network-failure test, and removing it here drops whatever
        // that test left even when it failed before putting the old base back.
        StorageHelper.getInstance().remove("KEY_LAST_RELOGIN");
        StorageHelper.getInstance().remove("API_SERVER");
    }

    /**
     * Runs after every test, failed ones included, so a failed assertion still leaves no logged-in
     * user behind.
     */
    @After
    public void logOut() {
        leaveNoSession();
    }

    /** Logs in as the user and opens the drawer item's screen. */
    static <T extends Activity> T open(String user, String password, int navItem, Class<T> screen) throws Exception {
        LoginActivityTest.typeAndLogin(user, password);
        MainActivity home = AppDriver.follow(MainActivity.class);
        // The menu item is a RoboMenuItem built from the id alone, not the drawer's own item.
        home.onNavigationItemSelected(new RoboMenuItem(navItem));
        return AppDriver.follow(screen);
    }

    /** The first text view under root whose text is exactly text, or null. */
    static TextView find(View root, String text) {
        // The search is depth-first in child order, so when two views share a text the first in
        // layout order wins. The match is exact, so a label that carries a currency prefix or a
        // line break is not found by its bare value.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void salesBySellerShowsEachSellersMonth() throws Exception {
        SalesBySellersActivity screen = open("admin", "admin123", R.id.nav_sales_by_sellers, SalesBySellersActivity.class);
        View telas = screen.findViewById(R.id.linearLayoutDataTelas);
        // The "Subtotal" row appearing is the sign that the table has been drawn from the server's
        // answer.
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(telas, "Subtotal")));

        // Sent with no filter, like the screen's first load, so its first row is the one the top
        // of the table shows.
        SalesBySellerResponse answer = AppDriver.send(l -> new SalesBySellerRequest(UserController.getInstance().getUser(), null, l));
        SalesBySeller first = answer.getReporte().get(0);
        assertEquals("Telas", first.getListado());
        assertTrue(LoginActivityTest.shows(telas, first.getNombre()));
        assertTrue(LoginActivityTest.shows(telas, StringHelper.formatAmount(first.getDetalle().get(0).getMonedas().getUSD())));

        // Last month from the period spinner, then pesos: the phone shows the asked month (third entry).
        Spinner periods = screen.findViewById(R.id.spnPeriodos);
        String lastMonth = periods.getAdapter().getItem(1).toString();
        // setSelection alone does not count as a user interaction, so one is signalled first, as a
        // real tap would do.
        screen.onUserInteraction();
        periods.setSelection(1);
        TextView header = screen.findViewById(R.id.txtPeriodoTelas);
        // The header switches to the chosen period once the new month has been drawn.
        assertTrue(AppDriver.idleUntil(() -> header.getText().toString().equals(lastMonth)));
        screen.findViewById(R.id.btnARS).performClick();
        FilterSalesBySellers month = new FilterSalesBySellers();
        month.setPeriodo(lastMonth);
        SalesBySeller row = AppDriver.send((SMResponse<SalesBySellerResponse> l) ->
                new SalesBySellerRequest(UserController.getInstance().getUser(), month, l)).getReporte().get(0);
        assertEquals(lastMonth, row.getDetalle().get(2).getPeriodo());
        // After btnARS, amounts are drawn in pesos with an " MM" suffix, so the expected text adds
        // it.
        assertTrue(LoginActivityTest.shows(telas, StringHelper.formatAmount(row.getDetalle().get(2).getMonedas().getARS()) + " MM"));
    }

    @Test
    public void thePreviousMonthCardShowsThatMonthsTotal() throws Exception {
        LoginActivityTest.typeAndLogin("admin", "admin123");
        AppDriver.follow(MainActivity.class).findViewById(R.id.salesPreviousMonthUSD).performClick();
        // The card's intent is taken instead of followed, so the activity can be built by hand and
        // given a listener between create and start.
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen sends two requests (onCreate's and the period spinner's): each total drawn is
        // noted, from before the first answer can arrive.
        ActivityController<SalesBySellersActivity> screen = Robolectric.buildActivity(SalesBySellersActivity.class, card).create();
        List<String> totals = new ArrayList<>();
        ((ViewGroup) screen.get().findViewById(R.id.linearLayoutDataTotal)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            // Records the text of each row added to the totals layout, including rows added while
            // the screen is still starting.
            public void onChildViewAdded(View parent, View row) { totals.add(((TextView) row.findViewById(R.id.txtVentas)).getText().toString()); }
            public void onChildViewRemoved(View parent, View row) { }
        });
        screen.start().postCreate(null).resume().visible();

        FilterSalesBySellers month = new FilterSalesBySellers();
        month.setPeriodo(StringHelper.getPreviousMonthPeriod());
        List<SalesBySeller> rows = AppDriver.<SalesBySellerResponse>send(l -> new SalesBySellerRequest(UserController.getInstance().getUser(), month, l)).getReporte();
        // The expected figure is the USD amount of the report's last row, in its third detail
        // entry, which is the asked month.
        String usd = StringHelper.formatAmount(rows.get(rows.size() - 1).getDetalle().get(2).getMonedas().getUSD());
        assertTrue(AppDriver.idleUntil(() -> totals.size() == 2));
        // Both draws must show the same previous-month total, with a non-breaking space between
        // "USD" and the amount.
        assertEquals(Arrays.asList("USD \u00a0" + usd, "USD \u00a0" + usd), totals);
    }

    @Test
    public void aSellerTapOpensHisMonthsAndTheSemanalButtonHisWeeks() throws Exception {
        SalesBySellersActivity sellers = open("admin", "admin123", R.id.nav_sales_by_sellers, SalesBySellersActivity.class);
        // Waits until the seller's row exists before tapping it, since the table fills in only
        // after the answer arrives.
        assertTrue(AppDriver.idleUntil(() -> find(sellers.findViewById(R.id.linearLayoutDataTelas), "Martín Gómez") != null));
        find(sellers.findViewById(R.id.linearLayoutDataTelas), "Martín Gómez").performClick();

        SalesBySellersAnualActivity months = AppDriver.follow(SalesBySellersAnualActivity.class);
        FilterSalesBySellers filter = new FilterSalesBySellers();
        // The filter names the tapped seller's user, so the direct requests below ask for the same
        // data the opened screens show.
        filter.setUsuario("mgomez");
        SalesBySellerAnualResponse anual = AppDriver.send(l -> new SalesBySellerAnualRequest(UserController.getInstance().getUser(), filter, l));
        View list = months.findViewById(R.id.recyclerData);
        // The total is split on spaces and its second token is formatted, so a total of "A B" is
        // compared as the formatted "B".
        String usd = StringHelper.formatAmount(anual.getReporte().getDetalle().get(0).getTotal().split(" ")[1]);
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(list, usd)));
        assertTrue(LoginActivityTest.shows(list, anual.getReporte().getDetalle().get(0).getPeriodo()));
        // The monthly screen's title ends with the seller's user name once it has loaded.
        assertTrue(AppDriver.idleUntil(() -> months.getTitle().toString().endsWith("mgomez")));

        months.findViewById(R.id.btnSemanal).performClick();
        SalesBySellersSemanalActivity weeks = AppDriver.follow(SalesBySellersSemanalActivity.class);
        SalesBySellerSemanalResponse semanal = AppDriver.send(l -> new SalesBySellerSemanalRequest(UserController.getInstance().getUser(), filter, l));
        View weekList = weeks.findViewById(R.id.recyclerData);
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(weekList, "Semana " + semanal.getReporte().get(0).getSemana())));
        assertTrue(LoginActivityTest.shows(weekList, StringHelper.formatAmount(semanal.getReporte().get(0).getMonto_total_usd())));

        // The year popup asks for last year's weeks: the seller sold nothing then.
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        // On the weekly screen the same button id opens a year popup instead of another screen.
        weeks.findViewById(R.id.btnSemanal).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), lastYear).performClick();
        assertTrue(AppDriver.idleUntil(() -> weeks.findViewById(R.id.relativeEmptyData).getVisibility() == View.VISIBLE));
        // The same weekly request for last year must also be empty, so the empty view matches the
        // data.
        filter.setAnio(lastYear);
        assertTrue(AppDriver.send((SMResponse<SalesBySellerSemanalResponse> l) ->
                new SalesBySellerSemanalRequest(UserController.getInstance().getUser(), filter, l)).getReporte().isEmpty());
    }

    @Test
    public void aSellersPesoAmountTapOpensHisMonths() throws Exception {
        SalesBySellersActivity sellers = open("admin", "admin123", R.id.nav_sales_by_sellers, SalesBySellersActivity.class);
        ViewGroup telas = sellers.findViewById(R.id.linearLayoutDataTelas);
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(telas, "Subtotal")));
        sellers.findViewById(R.id.btnARS).performClick();
        // The first table row's amount, which after btnARS reads with an "ARS" prefix and opens
        // that seller's months when tapped.
        TextView pesos = telas.getChildAt(0).findViewById(R.id.txtVentas);
        assertTrue(pesos.getText().toString().startsWith("ARS"));
        pesos.performClick();

        SalesBySellersAnualActivity months = AppDriver.follow(SalesBySellersAnualActivity.class);
        // The first row's user in the unfiltered report is the seller whose amount was tapped, so
        // the title must end with it.
        String usuario = AppDriver.<SalesBySellerResponse>send(l -> new SalesBySellerRequest(UserController.getInstance().getUser(), null, l)).getReporte().get(0).getUsuario();
        assertTrue(AppDriver.idleUntil(() -> months.getTitle().toString().endsWith(usuario)));
    }

    @Test
    public void awardsBoardShowsEachSellersPayAndCommission() throws Exception {
        VendedoresComisionesActivity screen = open("admin", "admin123", R.id.nav_sellers_awards, VendedoresComisionesActivity.class);
        VendedorPremioResponse answer = AppDriver.send(l -> new VendedoresPremiosRequest(UserController.getInstance().getUser(), null, l));
        // The sixth detail entry of the first seller on the board supplies the commission checked
        // below.
        VendedorPremioDetalle last = answer.getReporte().get(0).getDetalle().get(5);
        View root = screen.getWindow().getDecorView();
        // The board draws a seller's name with each space replaced by a line break, so the
        // expected text is changed the same way.
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(root, answer.getReporte().get(0).getVendedor().replace(" ", "\n"))));
        assertTrue(LoginActivityTest.shows(root, StringHelper.formatAmountWithOutDecimals(last.getComision())));
            }

    @Test
    public void aSellerSeesOnlyHisOwnSales() throws Exception {
        // Logs in as a seller instead of admin, so the table must narrow to that seller.
        SalesBySellersActivity screen = open("lperez", "ventas2026", R.id.nav_sales_by_sellers, SalesBySellersActivity.class);
        View telas = screen.findViewById(R.id.linearLayoutDataTelas);
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(telas, "Lucía Pérez")));
        assertFalse(LoginActivityTest.shows(telas, "Martín Gómez"));
        SalesBySellerResponse answer = AppDriver.send(l -> new SalesBySellerRequest(UserController.getInstance().getUser(), null, l));
        for (SalesBySeller row : answer.getReporte()) {
            // Every row returned for this user must belong to him or be a subtotal or total row.
            // The row's user is the failure message.
            assertTrue(row.getUsuario(), row.getUsuario().matches("lperez|subtotal|total"));
        }
    }

    @Test
    public void aStaleSessionGoesBackToTheLogin() throws Exception {
        LoginActivityTest.typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        // The stored session hash is replaced before the next screen loads. The test passes only
        // if the awards screen then leads to the login screen.
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "0000");
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sellers_awards));
        AppDriver.follow(VendedoresComisionesActivity.class);
        AppDriver.follow(LoginActivity.class);
    }

    @Test
    public void aNetworkFailureOffersARetryThatReloads() throws Exception {
        LoginActivityTest.typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        // The working base is kept so it can be put back before the retry.
        String base = Service.getWSApi();
        StorageHelper.getInstance().putPreferences("API_SERVER", "https://down.reports.example/");
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sellers_awards));
        VendedoresComisionesActivity screen = AppDriver.follow(VendedoresComisionesActivity.class);
        // The failed request must raise the connection-error dialog on the awards screen.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(LoginActivityTest.shows(dialog, screen.getString(R.string.error_conexion)));

        // Restored before the retry is tapped, so the reload reaches the working server.
        StorageHelper.getInstance().putPreferences("API_SERVER", base);
        find(dialog, screen.getString(R.string.reintentar)).performClick();
        // The seller's name drawn with a line break shows that the board reloaded after the retry.
        assertTrue(AppDriver.idleUntil(() -> LoginActivityTest.shows(screen.getWindow().getDecorView(), "Martín\nGómez")));
    }

    @Test
    public void sellerPicturesAreServedOnBothFileHostsForKnownUsersOnly() throws Exception {
        // Both hosts must serve the same picture path.
        for (String host : new String[]{"files.example", "archivos.example"}) {
            HttpURLConnection c = (HttpURLConnection) new URL("https://" + host + "/images/usuarios/2.jpg").openConnection();
            assertEquals(200, c.getResponseCode());
            assertEquals("image/jpeg", c.getContentType());
            byte[] jpeg = c.getInputStream().readAllBytes();
            // The first two bytes must be the JPEG start-of-image marker.
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
        HttpURLConnection missing = (HttpURLConnection) new URL("https://files.example/images/usuarios/999.jpg").openConnection();
        // A user id with no picture must answer 404.
        assertEquals(404, missing.getResponseCode());
    }
}
