/*
 * Drives the price-list screen opened from the drawer and checks it against answers fetched
 * straight from the server. productos asks for the list, with a null code for the whole list in
 * these tests or a code to narrow it, and shown counts the rows in the screen's list adapter. Each
 * test therefore compares a server-side count with the adapter's count. Tests wait with
 * AppDriver.idleUntil wherever the screen loads on its own time, and logOut clears the shared user
 * after each one.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.ProductosResponse;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.rest.post.ProductosRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The price list from the drawer: one row per unique code, search by code, stock checkboxes. */
@RunWith(ReportsTestRunner.class)
public class ProductoActivityTest {

    /** The user and the preferences outlive a test (UserController and StorageHelper are singletons). */
    @After
    public void logOut() {
        UserController.getInstance().clearUserData();
    }

    /**
     * Builds the request with the logged-in user, so it only makes sense once a test has reached a
     * logged-in screen; the detail tests reuse it to look up the product a screen shows.
     */
    static List<Producto> productos(String codigo) throws Exception {
        return AppDriver.<ProductosResponse>send(l -> new ProductosRequest(UserController.getInstance().getUser(), codigo, l)).getProductos();
    }

    private static int shown(ProductoActivity screen) {
        return StockActivityTest.rows(screen, R.id.recyclerPrice).getItemCount();
    }

    @Test
    public void drawerShowsOneRowPerUniqueCode() throws Exception {
        ProductoActivity screen = StockActivityTest.fromDrawer(R.id.nav_prices, ProductoActivity.class);
        // Products sharing a unique code collapse into one row: codes A, A and B give 2 rows, and
        // the footer then reads "Mostrando 2 de 2 precios".
        long unique = productos(null).stream().map(Producto::getCodigo_unico).distinct().count();
        assertEquals(unique, shown(screen));
        assertEquals("Mostrando " + unique + " de " + unique + " precios",
                ((TextView) screen.findViewById(R.id.txtTotalInfo)).getText().toString());
    }

    @Test
    public void searchByCodeAsksTheServerAndAnUnknownCodeShowsEmpty() throws Exception {
        ProductoActivity screen = StockActivityTest.fromDrawer(R.id.nav_prices, ProductoActivity.class);
        EditText search = screen.findViewById(R.id.edtSearchDescip);
        search.setText("sc3");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The expected count is fetched after the search fires and must be above zero, so the wait
        // below proves the search narrowed the list rather than matching an empty one.
        int expected = productos("sc3").size();
        assertTrue(expected > 0);
        assertTrue(AppDriver.idleUntil(() -> shown(screen) == expected));

        search.setText("ZZZ");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An unknown code is judged first by the no-price panel becoming visible, which marks the
        // search as done, and only then by the empty adapter.
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relativeNoPrice).getVisibility() == View.VISIBLE));
        assertEquals(0, shown(screen));
    }

    @Test
    public void stockCheckboxesAreExclusiveAndSplitTheList() throws Exception {
        ProductoActivity screen = StockActivityTest.fromDrawer(R.id.nav_prices, ProductoActivity.class);
        List<Producto> all = productos(null);
        screen.findViewById(R.id.chkOnlyStock).performClick();
        // Only stock above zero counts for this box and only exactly zero for the other, so a
        // negative stock would fall into neither split.
        assertEquals(all.stream().filter(p -> p.getStock_disponible() > 0).count(), shown(screen));
        screen.findViewById(R.id.chkNoStock).performClick();
        // Ticking the other box unticks this one, so the count that follows reflects only the
        // no-stock filter.
        assertEquals(false, ((android.widget.CheckBox) screen.findViewById(R.id.chkOnlyStock)).isChecked());
        assertEquals(all.stream().filter(p -> p.getStock_disponible() == 0).count(), shown(screen));
    }
}
