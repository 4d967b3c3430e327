/*
 * Starts each test from a fresh app, logs in as admin and checks the profile screen, the database
 * switch on it and, under a tablet configuration, the orientation toggle in the options menu.
 * openProfile reaches the profile through the home drawer, and text reads a TextView on it.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.widget.Switch;
import android.widget.TextView;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.post.LoginRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** Profile and app info, the database switch there, and the orientation toggle on tablets. */
@RunWith(ReportsTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        SessionTest.freshApp();
    }

    private static ProfileActivity openProfile() throws Exception {
        MainActivity home = SessionTest.logIn("admin", "admin123", true);
        home.onNavigationItemSelected(SessionTest.drawerItem(home, R.id.nav_profile));
        return AppDriver.follow(ProfileActivity.class);
    }

    private static String text(ProfileActivity p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndTheServerThatAnswered() throws Exception {
        ProfileActivity profile = openProfile();

        // A separate login request returns the user as the server gives it; name and phone pass
        // through StringHelper.getValue before comparing, while the email is compared as is.
        User user = AppDriver.<LoginResponse>send(l -> new LoginRequest(new User("admin", "admin123"), l)).getUser();
        assertEquals(StringHelper.getValue(user.nombre), text(profile, R.id.txtNombre));
        assertEquals(user.email, text(profile, R.id.txtEmail));
        assertEquals(StringHelper.getValue(user.telefono), text(profile, R.id.txtTelefono));
        // Server name, server address and the version line are fixed values this test expects from
        // the server it runs against.
        assertEquals("api.reports.example", text(profile, R.id.txtServerNameValue));
        assertEquals("127.0.0.1", text(profile, R.id.txtServerAddressValue));
        assertEquals("Última versión: 339 - Versión mínima: 330", text(profile, R.id.txtVersionInfo));
    }

    @Test
    public void databaseSwitchLogsInAgainOnDev() throws Exception {
        ProfileActivity profile = openProfile();

        ((Switch) profile.findViewById(R.id.swtDatabase)).setChecked(true);

        // Flipping the switch makes the app log in again; the "Sesion Recuperada" toast marks the
        // recovered session, after which home is shown.
        assertTrue(AppDriver.idleUntil(() -> "Sesion Recuperada".equals(SessionTest.toastText())));
        AppDriver.follow(MainActivity.class);
        // The chosen database is kept in the LAST_DATABASE preference.
        assertEquals("DEV", StorageHelper.getInstance().getPreferences("LAST_DATABASE"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void orientationToggleOnTabletsSwitchesPortraitAndLandscape() throws Exception {
        // The qualifiers describe a wide landscape tablet, on which home starts in landscape.
        MainActivity home = SessionTest.logIn("admin", "admin123", true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());

        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_orientation));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        // Switching to portrait also stores 1 under KEY_SELECTED_ORIENTATION.
        assertEquals(1, StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION"));

        // A second toggle from portrait brings the screen back to landscape.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_orientation));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
    }
}
