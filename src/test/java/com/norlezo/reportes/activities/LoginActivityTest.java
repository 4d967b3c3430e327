/*
 * Robolectric tests for the login screen: a wrong password, the right password reaching home, an
 * empty password, choosing the database and server, the info popup and login by scanned QR code.
 * setUp resets the app through SessionTest.freshApp before every test, so stored preferences and
 * the logged-in user do not carry over between tests. The static helpers are shared with the other
 * test classes: typeAndLogin performs a login without waiting for it, shows searches a view tree
 * for text, serverHash obtains a password hash straight from the server, and scan delivers a QR
 * result as the scanner would. Expected values come from direct server answers through
 * AppDriver.send, not from constants.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.HomeResponse;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.rest.post.HomeRequest;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SwitchCompat;

import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.post.LoginRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Log in with user and password, from the login screen. */
@RunWith(ReportsTestRunner.class)
public class LoginActivityTest {

    static LoginActivity typeAndLogin(String user, String password) {
        // Permissions are granted before the screen is launched, and the method returns right
        // after the click, so every caller must wait for the outcome itself.
        AppDriver.grantPermissions();
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.registry_email)).setText(user);
        ((EditText) login.findViewById(R.id.registry_clave)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    static boolean shows(View view, String text) {
        // The match is a substring, so a label such as "Error: Usuario o contraseña incorrectos"
        // matches "Usuario o contraseña incorrectos".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The search goes depth first through every child of each ViewGroup and stops at the first
        // match; views that are neither a TextView nor a ViewGroup give false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        typeAndLogin("admin", "nope");
        // The error dialog appears only once the server has answered, so the check is repeated
        // until it passes or idleUntil gives up.
        assertTrue(AppDriver.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && shows(dialog.getWindow().getDecorView(), "Usuario o contraseña incorrectos");
        }));
    }

    @Test
    public void rightPasswordReachesHomeWithTheServersFigures() throws Exception {
        typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        TextView orders = home.findViewById(R.id.txtOrders);
        assertTrue(AppDriver.idleUntil(() -> orders.getText().length() > 0));

        HomeResponse answer = AppDriver.send(listener -> new HomeRequest(UserController.getInstance().getUser(), listener));
        // The order count is shown exactly as the server's string, while C1 shows the first price
        // type's percentage followed by "%".
        assertEquals(answer.getVentas().getVentas_generales_mes_actual_pedidos(), orders.getText().toString());
        assertEquals(answer.getVentas_tipo_precio().get(0).getPorcentaje() + "%",
                ((TextView) home.findViewById(R.id.txtC1)).getText().toString());
    }

    @Before
    public void setUp() throws Exception {
        // freshApp runs before each test, so a session left by an earlier test cannot satisfy the
        // login checks here.
        SessionTest.freshApp();
    }

    @Test
    public void emptyPasswordAsksForItWithoutCallingTheServer() {
        LoginActivity login = typeAndLogin("admin", "");
        assertTrue(AppDriver.idleUntil(() -> SessionTest.dialogShows("Ingrese usuario y contraseña")));
        // An empty password stops at the validation dialog, so no user is marked as logged in.
        assertFalse(UserController.getInstance().isUserLogged());
    }

    @Test
    public void devSwitchAndGoogleServerAreTheOnesLoggedInto() throws Exception {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        TextView server = login.findViewById(R.id.txtServerSelected);
        ((SwitchCompat) login.findViewById(R.id.swtDatabase)).setChecked(true);
        // Turning the switch on changes both the label and the stored "API_SERVER" at once, before
        // any login.
        assertEquals("Amazon", server.getText().toString());
        assertEquals(Service.WS_API_AMAZON, StorageHelper.getInstance().getPreferences("API_SERVER"));

        login.findViewById(R.id.linearServerSwitch).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Picking Google in the server popup sets the label and must also close the popup.
        popup.findViewById(R.id.serverGoogle).performClick();
        assertEquals("Google", server.getText().toString());
        assertFalse(popup.isShowing());

        ((EditText) login.findViewById(R.id.registry_email)).setText("admin");
        ((EditText) login.findViewById(R.id.registry_clave)).setText("admin123");
        ((CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        AppDriver.follow(MainActivity.class);

        // The server answered from the DEV data set, on the Google base it was called on.
        assertEquals("DEV", StorageHelper.getInstance().getPreferences("LAST_DATABASE"));
        assertEquals(Service.WS_API_GOOGLE, StorageHelper.getInstance().getPreferences("LAST_API_SERVER"));
        assertTrue(StorageHelper.getInstance().getBoolPreferences("remember"));
    }

    @Test
    public void infoPopupShowsTheLimitsReadAtStart() throws Exception {
        // The test starts from the splash screen because the limits shown in the popup are the
        // ones read during start; the login screen it opens is then followed.
        AppDriver.launch(SplashActivity.class, null);
        LoginActivity login = AppDriver.follow(LoginActivity.class);

        login.findViewById(R.id.imgInfo).performClick();

        // The info view is a PopupWindow, not a Dialog, so it is taken from the application
        // shadow's latest popup window.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // A login request with an empty User is used only to read the server's version limits,
        // which the popup must show in the exact "Última versión: … - Versión mínima: …" wording.
        Api limits = AppDriver.<LoginResponse>send(l -> new LoginRequest(new User(), l)).getApi();
        assertEquals("Última versión: " + limits.getApp_latest() + " - Versión mínima: " + limits.getApp_min(),
                ((TextView) popup.getContentView().findViewById(R.id.txtVersionInfo)).getText().toString());
    }

    /** The hash the server gives user/password on the data set stored as "database". */
    static String serverHash(String user, String password) throws Exception {
        // The data set used is whatever "database" holds at the time of the call, so callers set
        // that preference first.
        LoginResponse answer = AppDriver.send(l -> new LoginRequest(new User(user, password), l));
        return answer.getPassword_hash();
    }

    static void scan(LoginActivity login, String qr) {
        login.findViewById(R.id.btnLoginQR).performClick();
        ShadowActivity.IntentForResult scanner;
        // Clicking the QR button can start more than one activity for result, so recorded intents
        // without a component are skipped until the scanner's explicit intent is reached; if none
        // is left, the null result makes the test fail with an exception.
        do {
            scanner = shadowOf(login).getNextStartedActivityForResult();
        } while (scanner.intent.getComponent() == null);
        assertEquals(ScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(112, scanner.requestCode);
        // The scanned text is returned under the "qrcode" extra, paired with the scanner's own
        // intent.
        shadowOf(login).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("qrcode", qr));
    }

    @Test
    public void qrCodeLogsIntoItsDatabaseAndServer() throws Exception {
        StorageHelper.getInstance().putPreferences("database", "DEV");
        String hash = serverHash("admin", "admin123");
        // The hash is taken from DEV and "database" is then set back to LIVE, so the QR code alone
        // must switch the data set; the "DEFAULT" label confirms that no server was chosen
        // beforehand.
        StorageHelper.getInstance().putPreferences("database", "LIVE");
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        assertEquals("DEFAULT", ((TextView) login.findViewById(R.id.txtServerSelected)).getText().toString());

        // The code is dash separated as user, data set, hash and server, and a successful login
        // must store all three of the data set, the server base and the hash.
        scan(login, "admin-DEV-" + hash + "-Google");

        AppDriver.follow(MainActivity.class);
        assertEquals("DEV", StorageHelper.getInstance().getPreferences("LAST_DATABASE"));
        assertEquals(Service.WS_API_GOOGLE, StorageHelper.getInstance().getPreferences("LAST_API_SERVER"));
        assertEquals(hash, StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
    }

    @Test
    public void qrCodeWithTooFewPartsOrABadFormatSaysSo() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        // Two fields give the read error, while three fields with a hash that is not the server's
        // give the format error, and neither attempt logs the user in.
        scan(login, "admin-DEV");
        assertTrue(AppDriver.idleUntil(() -> SessionTest.dialogShows("No se pudo leer el código QR")));
        scan(login, "admin-DEV-abc");
        assertTrue(AppDriver.idleUntil(() -> SessionTest.dialogShows("El código QR no tiene el formato esperado")));
        assertFalse(UserController.getInstance().isUserLogged());
    }
}
