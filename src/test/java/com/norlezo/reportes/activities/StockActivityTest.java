/*
 * Exercises StockActivity against the server, reaching it from the drawer, from a report screen's
 * bundle or through the filter form. The rows in each RecyclerView are compared with lists fetched
 * directly by StockRequest or StockGeneralRequest through AppDriver.send. The helpers fromDrawer,
 * stock and rows are package-visible and are reused by other tests in this package. Because the
 * user and the preferences are singletons, clearUserData runs after each test, and a test that
 * changes API_SERVER puts it back itself. Screen updates that arrive asynchronously are awaited
 * with AppDriver.idleUntil before any assertion.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.StockGeneralResponse;
import com.norlezo.reportes.api.response.StockResponse;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Stock;
import com.norlezo.reportes.model.entity.StockGeneral;
import com.norlezo.reportes.model.rest.post.StockGeneralRequest;
import com.norlezo.reportes.model.rest.post.StockRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The stock list from the drawer, its filter form, local search, and its error paths. */
@RunWith(ReportsTestRunner.class)
public class StockActivityTest {

    /** The user and the preferences outlive a test (UserController and StorageHelper are singletons). */
    @After
    public void logOut() {
        UserController.getInstance().clearUserData();
    }

    /** Logs in as admin and opens a drawer item from home; returns the screen it leads to. */
    static <T extends Activity> T fromDrawer(int item, Class<T> screen) throws Exception {
        // Login goes through the real login screen, and follow then picks up the home screen that
        // the login starts.
        LoginActivityTest.typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        // The config must be loaded before the drawer item is chosen. If it never arrives,
        // idleUntil returns false and the test fails here rather than at a later step.
        assertTrue(AppDriver.idleUntil(() -> UserController.getInstance().getConfig() != null));
        home.onNavigationItemSelected(new RoboMenuItem(item));
        return AppDriver.follow(screen);
    }

    /**
     * Fetches the stock for the logged-in user; tests pass null where the screen shows its
     * unfiltered list. Every expected row list in this class comes from here or from a similar
     * direct request.
     */
    static StockResponse stock(Filter filter) throws Exception {
        return AppDriver.send(l -> new StockRequest(UserController.getInstance().getUser(), filter, l));
    }

    /**
     * The adapter can still be null before the screen sets one, so callers that poll check for
     * null first.
     */
    static RecyclerView.Adapter<?> rows(Activity screen, int recycler) {
        return ((RecyclerView) screen.findViewById(recycler)).getAdapter();
    }

    @Test
    public void drawerShowsTheServersStock() throws Exception {
        StockActivity screen = fromDrawer(R.id.nav_stock, StockActivity.class);
        List<Stock> expected = stock(null).getStock();
        assertEquals(expected.size(), rows(screen, R.id.recyclerStock).getItemCount());
        // Both numbers in the total text are the full size because no filter or search has been
        // applied yet.
        assertEquals(screen.getString(R.string.stock_total_info, expected.size(), expected.size()),
                ((TextView) screen.findViewById(R.id.txtTotalInfo)).getText().toString());
        RecyclerView recycler = screen.findViewById(R.id.recyclerStock);
        // Child views exist only after a layout pass, so the test waits for the first one before
        // reading its code.
        AppDriver.idleUntil(() -> recycler.getChildCount() > 0);
        assertEquals(expected.get(0).getCodigo_unico(),
                ((TextView) recycler.getChildAt(0).findViewById(R.id.txtCodigo)).getText().toString());
    }

    @Test
    public void filterFormFetchesTheNarrowedStockAndAnUnknownCodeShowsEmpty() throws Exception {
        StockActivity screen = fromDrawer(R.id.nav_stock, StockActivity.class);
        FilterStockActivity form = openForm(screen);
        Spinner categories = form.findViewById(R.id.spnCategories);
        // Selects the category whose trimmed spinner label is SCREEN; the loop has no break, so
        // the last match wins.
        for (int i = 0; i < categories.getCount(); i++) {
            if (categories.getItemAtPosition(i).toString().trim().equals("SCREEN")) {
                categories.setSelection(i);
            }
        }
        apply(screen, form);
        // Builds the request the test expects the form to send after choosing SCREEN, so the
        // server's answer gives the row count to wait for.
        Filter filter = new Filter();
        filter.setCategoria("3");
        filter.setSolo_stock("1");
        filter.setOrden("Código");
        List<Stock> expected = stock(filter).getStock();
        assertTrue(AppDriver.idleUntil(() -> rows(screen, R.id.recyclerStock).getItemCount() == expected.size()));
        // A non-empty expected list stops the wait above from passing trivially on an empty
        // screen.
        assertTrue(expected.size() > 0);
        assertTrue(((TextView) screen.findViewById(R.id.txtFilterInfo)).getText().toString().contains("SCREEN"));

        // The form is opened again and a code that no product has is typed, so the refetch is
        // empty and the no-stock panel must show.
        form = openForm(screen);
        ((EditText) form.findViewById(R.id.edtSearch)).setText("ZZZ");
        apply(screen, form);
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relativeNoStock).getVisibility() == View.VISIBLE));
        assertEquals(0, rows(screen, R.id.recyclerStock).getItemCount());
    }

    private static FilterStockActivity openForm(StockActivity screen) {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        // The filter action starts the form for a result; the test takes the started intent from
        // the shadow and launches it by hand.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        return AppDriver.launch(FilterStockActivity.class, next);
    }

    private static void apply(StockActivity screen, FilterStockActivity form) {
        form.findViewById(R.id.btnAplicar).performClick();
        // Robolectric does not carry results between activities, so the form's result code and
        // intent are delivered to the stock screen directly.
        shadowOf(screen).receiveResult(new Intent(screen, FilterStockActivity.class), shadowOf(form).getResultCode(),
                shadowOf(form).getResultIntent());
    }

    @Test
    public void searchBoxKeepsRowsWhoseCodeOrTitleHasTheText() throws Exception {
        StockActivity screen = fromDrawer(R.id.nav_stock, StockActivity.class);
        int all = rows(screen, R.id.recyclerStock).getItemCount();
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("gri");
        // This wait only lets the list shrink; its result is not asserted, because the exact count
        // check below does that.
        AppDriver.idleUntil(() -> rows(screen, R.id.recyclerStock).getItemCount() < all);
        // The search is local to the screen. The expected count is the number of fetched rows
        // whose code and title, joined with a bar and lower-cased, contain gri; the bar keeps a
        // match from spanning the end of the code and the start of the title.
        long expected = stock(null).getStock().stream().filter(s -> (s.getCodigo_unico() + "|" + s.getTitulo())
                .toLowerCase().contains("gri")).count();
        // Requiring a count strictly between zero and all shows that the search really narrows the
        // list.
        assertTrue(expected > 0 && expected < all);
        assertEquals(expected, rows(screen, R.id.recyclerStock).getItemCount());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        LoginActivityTest.typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        // A stale hash, no remember-me and a last relogin time of zero together make opening stock
        // lead back to login.
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "expired");
        StorageHelper.getInstance().putBoolPreferences("remember", false);
        StorageHelper.getInstance().putLongPreferences("KEY_LAST_RELOGIN", 0);
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_stock));
        AppDriver.follow(LoginActivity.class);
    }

    @Test
    public void aNetworkFailureOffersRetry() throws Exception {
        StockActivity screen = fromDrawer(R.id.nav_stock, StockActivity.class);
        String api = StorageHelper.getInstance().getPreferences("API_SERVER");
        // Hosts under the reserved .invalid name never resolve, so tapping the close icon starts a
        // reload that must fail with the connection error dialog.
        StorageHelper.getInstance().putPreferences("API_SERVER", "https://unreachable.invalid/");
        screen.findViewById(R.id.imgClose).performClick();
        assertTrue(AppDriver.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && LoginActivityTest.shows(d.getWindow().getDecorView(),
                    RuntimeEnvironment.getApplication().getString(R.string.error_conexion));
        }));
        // Restores the server read at the start of the test, removing the key if none was stored.
        if (api == null) {
            StorageHelper.getInstance().remove("API_SERVER");
        } else {
            StorageHelper.getInstance().putPreferences("API_SERVER", api);
        }
    }

    @Test
    public void reportScreensOpenItNarrowedByCodePatternCategoryOrSupplier() throws Exception {
        LoginActivityTest.typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        openByBlackoutCodes(home);

        // A category bundle: the expected list is fetched with the same label as a category-list
        // filter, and every row code must begin with MO.
        Bundle byCategory = new Bundle();
        byCategory.putString("KEY_CATEGORIE_FILTERED", "363 - Telas Mosquiteras");
        Filter category = new Filter();
        category.setListado_de_categoria("363 - Telas Mosquiteras");
        assertOpensWith(home, byCategory, stock(category).getStock(), "MO");

        Filter supplier = new Filter();
        supplier.setProveedor("Metalúrgica Sur S.R.L.");
        List<Stock> bySupplier = stock(supplier).getStock();
        // The supplier case hands the already fetched list to the screen under KEY_STOCK, together
        // with the supplier name that the filter info line shows.
        Bundle prefetched = new Bundle();
        prefetched.putParcelableArrayList("KEY_STOCK", new ArrayList<>(bySupplier));
        prefetched.putString("KEY_PROVEEDOR", supplier.getProveedor());
        StockActivity screen = assertOpensWith(home, prefetched, bySupplier, "HE");
        assertEquals(screen.getString(R.string.stock_info_proveedor, supplier.getProveedor()),
                ((TextView) screen.findViewById(R.id.txtFilterInfo)).getText().toString());
    }

    @Test
    public void theWholeStockShownByTheCloseIconStaysWhenTheScreenIsRecreated() throws Exception {
        LoginActivityTest.typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        StockActivity screen = openByBlackoutCodes(home);
        int all = stock(null).getStock().size();
        // The close icon drops the code narrowing, so the row count must grow to the full
        // unfiltered size.
        screen.findViewById(R.id.imgClose).performClick();
        assertTrue(AppDriver.idleUntil(() -> rows(screen, R.id.recyclerStock).getItemCount() == all));

        Bundle state = new Bundle();
        screen.onSaveInstanceState(state);
        // The new activity reuses the intent, which still carries BO%. Reaching the full count
        // therefore shows that the saved state, not the intent, decides the rows.
        StockActivity recreated = Robolectric.buildActivity(StockActivity.class, screen.getIntent()).setup(state).get();
        assertTrue(AppDriver.idleUntil(() -> rows(recreated, R.id.recyclerStock) != null
                && rows(recreated, R.id.recyclerStock).getItemCount() == all));
    }

    /** Opens the stock narrowed by the code pattern "BO%", as the blackout grid does. */
    private static StockActivity openByBlackoutCodes(MainActivity home) throws Exception {
        Bundle byCode = new Bundle();
        byCode.putString("KEY_CODIGO_PRODUCTO", "BO%");
        Filter codes = new Filter();
        codes.setListado_de_codigo_unico("BO%");
        return assertOpensWith(home, byCode, stock(codes).getStock(), "BO");
    }

    private static StockActivity assertOpensWith(MainActivity from, Bundle extras, List<Stock> expected, String prefix) throws Exception {
        // Checks the expectation itself: the list must be non-empty and every code must start with
        // the prefix, so a matching row count shows the screen used the narrowed list.
        assertTrue(!expected.isEmpty() && expected.stream().allMatch(s -> s.getCodigo_unico().startsWith(prefix)));
        IntentHelper.goToStock(from, extras);
        StockActivity screen = AppDriver.follow(StockActivity.class);
        // The adapter may be null until loading ends, hence the null check inside the poll.
        assertTrue(AppDriver.idleUntil(() -> rows(screen, R.id.recyclerStock) != null
                && rows(screen, R.id.recyclerStock).getItemCount() == expected.size()));
        return screen;
    }

    @Test
    public void categorySummaryOpensTheGeneralStockWhoseRowsOpenTheMovements() throws Exception {
        LoginActivityTest.typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        List<StockGeneral> general = AppDriver.<StockGeneralResponse>send(
                l -> new StockGeneralRequest(UserController.getInstance().getUser(), l)).getStock_general();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("KEY_STOCK_GENERAL", new ArrayList<>(general));
        // The category carries leading spaces while rows are matched against plain BLACKOUT, so
        // the expected count only holds if the screen ignores the spaces.
        extras.putString("KEY_CATEGORIE_FILTERED", "   BLACKOUT");
        IntentHelper.goToStock(home, extras);
        StockActivity screen = AppDriver.follow(StockActivity.class);
        long blackout = general.stream().filter(g -> "BLACKOUT".equals(g.getCategoria())).count();
        // BLACKOUT must cover some but not all rows, so the count proves that filtering happened.
        assertTrue(blackout > 0 && blackout < general.size());
        // The count is checked without waiting, since the rows come from the bundle.
        assertEquals(blackout, rows(screen, R.id.recyclerStock).getItemCount());

        RecyclerView recycler = screen.findViewById(R.id.recyclerStock);
        assertTrue(AppDriver.idleUntil(() -> recycler.getChildCount() > 0));
        ((MaterialRippleLayout) recycler.getChildAt(0).findViewById(R.id.rippleStock)).getChildView().performClick();
        StockMovimientoActivity movements = AppDriver.follow(StockMovimientoActivity.class);
        // Tapping the first row must open the movements for the first BLACKOUT entry in the
        // server's order.
        assertEquals(general.stream().filter(g -> "BLACKOUT".equals(g.getCategoria())).findFirst().get().getCodigo_producto(),
                ((TextView) movements.findViewById(R.id.txtCodigoUnico)).getText().toString());
    }
}
