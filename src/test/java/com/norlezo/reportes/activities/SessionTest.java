/*
 * Tests how the app keeps and loses a session. With "remember" set, a stale stored hash leads to a
 * silent re-login; without it, to the login screen. The tests also cover logging out from the
 * drawer and a server answer that is HTML instead of JSON. Before each test, freshApp clears the
 * app's singletons and version state, grants permissions and reports the network as online, so
 * each test starts logged out. logIn types credentials on the login screen and waits until home
 * has drawn its orders count, and helpers read the latest toast and dialog.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;
import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.rest.CustomResponseInterceptor;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Silent session recovery, forced re-login, log out, and an answer that is not JSON. */
@RunWith(ReportsTestRunner.class)
public class SessionTest {

    /** A fresh start: the app's singletons (kept across tests in one sandbox) start empty. */
    static void freshApp() throws Exception {
        // Sets to null each static field whose type is its own class, so the instance left by an
        // earlier test in the same sandbox is dropped.
        for (Class<?> c : new Class<?>[]{StorageHelper.class, UserController.class, OrderController.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The version alert and the version numbers are static as well, so they are reset by hand.
        AppController.mAlertVersionDialog = null;
        CustomResponseInterceptor.minVersion = 0;
        CustomResponseInterceptor.lastVersion = 0;
        AppDriver.grantPermissions();
        // The device is online: its active network offers internet access.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Logs in from the login screen as a user does and follows the app to the home screen. */
    static MainActivity logIn(String user, String password, boolean remember) throws Exception {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.registry_email)).setText(user);
        ((EditText) login.findViewById(R.id.registry_clave)).setText(password);
        ((CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(remember);
        login.findViewById(R.id.btnLogin).performClick();
        MainActivity home = AppDriver.follow(MainActivity.class);
        TextView orders = home.findViewById(R.id.txtOrders);
        // A non-empty orders count is taken as home having loaded its data.
        assertTrue(AppDriver.idleUntil(() -> orders.getText().length() > 0));
        return home;
    }

    /**
     * Returns null when no toast was shown. A toast with a custom view is read from its R.id.text
     * child, and any other toast from the shadow's plain text.
     */
    static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            TextView text = t.getView().findViewById(R.id.text);
            return text != null ? text.getText().toString() : null;
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only when the latest dialog is still showing and the text appears anywhere in its
        // window.
        return dialog != null && dialog.isShowing() && LoginActivityTest.shows(dialog.getWindow().getDecorView(), text);
    }

    static MenuItem drawerItem(BaseActivity screen, int id) {
        return ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @Test
    public void staleHashWithRememberLogsInAgainSilently() throws Exception {
        logIn("admin", "admin123", true);
        // The original hash is kept so the recovered session can be compared against it.
        String hash = StorageHelper.getInstance().getPreferences("KEY_HASH_DEP");
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "caducado");

        // The next start of home checks the session: usuario/ answers "Authentication Error".
        AppDriver.launch(MainActivity.class, null);

        assertTrue(AppDriver.idleUntil(() -> "Sesion Recuperada".equals(toastText())));
        AppDriver.follow(MainActivity.class);
        // The silent re-login must store the same hash the first login got.
        assertEquals(hash, StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
        assertTrue(UserController.getInstance().isUserLogged());
    }

    @Test
    public void staleHashWithoutRememberGoesToLogin() throws Exception {
        logIn("admin", "admin123", false);
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "caducado");

        AppDriver.launch(MainActivity.class, null);

        AppDriver.follow(LoginActivity.class);
        assertFalse(UserController.getInstance().isUserLogged());
        // No recovery toast may appear when the user was not remembered.
        assertFalse("Sesion Recuperada".equals(toastText()));
    }

    @Test
    public void logOutFromTheDrawer() throws Exception {
        MainActivity home = logIn("admin", "admin123", true);

        home.onNavigationItemSelected(drawerItem(home, R.id.nav_close_session));

        AppDriver.follow(LoginActivity.class);
        assertFalse(UserController.getInstance().isUserLogged());
        // Logging out empties the stored "user" preference.
        assertEquals("", StorageHelper.getInstance().getPreferences("user"));
    }

    @Test
    public void anAnswerThatIsNotJsonShowsTheErrorAndDropsTheServer() throws Exception {
        MainActivity home = logIn("admin", "admin123", true);
        // A server that answers 200 with an HTML page (as a proxy's error page does).
        HttpServer page = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        byte[] html = "<html><body>Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
        page.createContext("/", ex -> {
            ex.sendResponseHeaders(200, html.length);
            ex.getResponseBody().write(html);
            ex.close();
        });
        page.start();
        try {
            StorageHelper.getInstance().putPreferences("API_SERVER", "http://localhost:" + page.getAddress().getPort() + "/");

            // Asks the server for home again, now pointed at the HTML page.
            home.getHome();

            // The dialog must show both the app's error message and the page body.
            assertTrue(AppDriver.idleUntil(() -> dialogShows("Error en la respuesta del servidor") && dialogShows("Bad Gateway")));
            // After the bad answer the stored server is emptied.
            assertEquals("", StorageHelper.getInstance().getPreferences("API_SERVER"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            page.stop(0);
        }
    }
}
