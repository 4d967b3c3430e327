/*
 * Drives SplashActivity through AppDriver and checks where the start leads. It goes to
 * LoginActivity after reading the version limits, and also when the stored API_SERVER points at an
 * unreachable host. It goes to MainActivity when a session that was not remembered is logged in
 * again, and it finishes with a toast when every permission is denied. The tests share state
 * through StorageHelper preferences and the static fields of CustomResponseInterceptor, so each
 * one begins from SessionTest.freshApp.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.rest.CustomResponseInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** App start: the version check against the server's limits, then on to the login screen. */
@RunWith(ReportsTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each start begins from the state freshApp prepares rather than
        // one left behind by an earlier test.
        SessionTest.freshApp();
    }

    @Test
    public void readsTheVersionLimitsAndGoesOnToLogin() throws Exception {
        // Permissions are granted first so the start does not stop at the permission request that
        // the last test denies.
        AppDriver.grantPermissions();
        AppDriver.launch(SplashActivity.class, null);

        AppDriver.follow(LoginActivity.class);

        // The limits are static fields, so these values are whatever the start's server response
        // stored there.
        assertEquals(330, CustomResponseInterceptor.minVersion);
        assertEquals(339, CustomResponseInterceptor.lastVersion);
    }

    @Test
    public void anUnreachableServerStillGoesOnToLogin() throws Exception {
        // The finally block removes this key so later tests do not inherit the unreachable host.
        StorageHelper.getInstance().putPreferences("API_SERVER", "https://down.reports.example/");
        try {
            AppDriver.launch(SplashActivity.class, null);

            AppDriver.follow(LoginActivity.class);
        } finally {
            StorageHelper.getInstance().remove("API_SERVER");
        }
    }

    @Test
    public void aUserNotRememberedIsLoggedInAgainAtStart() throws Exception {
        SessionTest.logIn("admin", "admin123", false);
        // The current hash is saved and then replaced by a stale value; the start is expected to
        // log in again and store the same hash as before.
        String hash = StorageHelper.getInstance().getPreferences("KEY_HASH_DEP");
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "caducado");

        AppDriver.launch(SplashActivity.class, null);

        AppDriver.follow(MainActivity.class);
        assertEquals(hash, StorageHelper.getInstance().getPreferences("KEY_HASH_DEP"));
    }

    @Test
    public void deniedPermissionsCloseTheStart() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.KILL_BACKGROUND_PROCESSES);
        // setup() takes the activity through create, start and resume, where the permission
        // request is made; the request is then read back from the shadow.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;

        // Every requested permission gets a denied result, one per requested name, under request
        // code 1.
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(1, asked, results);

        assertEquals("Otorgue los permisos desde la configuración de la aplicación", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
