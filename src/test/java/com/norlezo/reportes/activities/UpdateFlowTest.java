/*
 * Checks the version dialog that login raises, using the static AppController.mAlertVersionDialog
 * as the handle the tests poll and click. startAndLogInOnDev runs the start screen, logs in with
 * the database switch on and waits for the optional-update dialog. Its positive button shows a
 * toast when no updater resolves, and otherwise starts the updater with the current and new
 * versions. A PRUEBAS scan instead raises the mandatory dialog, leaves the user logged out, and
 * its negative button closes login.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.post.LoginRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The version gate at login and the hand-over to the updater app. The DEV data set's limits
 * (min 320, latest 340) put this build (339) between them; the PRUEBAS data set's (min 340)
 * put it below the minimum.
 */
@RunWith(ReportsTestRunner.class)
public class UpdateFlowTest {

    @Before
    public void setUp() throws Exception {
        SessionTest.freshApp();
    }

    /** From the start screen to a DEV login; returns the version dialog that login shows. */
    private static AlertDialog startAndLogInOnDev() throws Exception {
        AppDriver.launch(SplashActivity.class, null);
        LoginActivity login = AppDriver.follow(LoginActivity.class);
        ((SwitchCompat) login.findViewById(R.id.swtDatabase)).setChecked(true);
        ((EditText) login.findViewById(R.id.registry_email)).setText("admin");
        ((EditText) login.findViewById(R.id.registry_clave)).setText("admin123");
        ((CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        // The dialog lives in a static field on AppController, so the test polls until it exists
        // and is showing.
        assertTrue(AppDriver.idleUntil(() -> AppController.mAlertVersionDialog != null
                && AppController.mAlertVersionDialog.isShowing()));
        assertTrue(SessionTest.dialogShows("Nueva versión disponible"));
        return AppController.mAlertVersionDialog;
    }

    @Test
    public void betweenMinAndLatestTheUpdateIsOfferedAndAMissingUpdaterSaysSo() throws Exception {
        AlertDialog dialog = startAndLogInOnDev();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(AppDriver.idleUntil(() -> "El actualizador no está instalado".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anInstalledUpdaterIsHandedTheVersions() throws Exception {
        // Registers a launcher activity for the updater package with the shadow package manager so
        // a launch intent for it resolves; without this, the positive button shows the
        // missing-updater toast.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.norlezo.updater");
        ResolveInfo updater = new ResolveInfo();
        updater.activityInfo = new ActivityInfo();
        updater.activityInfo.packageName = "com.norlezo.updater";
        updater.activityInfo.name = "com.norlezo.updater.UpdateActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, updater);
        AlertDialog dialog = startAndLogInOnDev();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent[] started = new Intent[1];
        // Each poll takes the next started intent, skipping any that do not target the updater;
        // the one-element array lets the lambda keep the match for the checks below.
        assertTrue(AppDriver.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && "com.norlezo.updater".equals(started[0].getComponent().getPackageName())));
        assertEquals("339", started[0].getStringExtra("APP_CURRENT_VERSION"));
        // The new version handed over is the latest the start's LIVE probe recorded.
        LoginResponse probe = AppDriver.send(l -> new LoginRequest(new User(), l));
        // The login request with an empty user is used only to read the server's latest version.
        assertEquals(probe.getApi().getApp_latest(), started[0].getStringExtra("APP_NEW_VERSION"));
    }

    @Test
    public void belowTheMinimumTheUpdateIsMandatoryAndDecliningCloses() throws Exception {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);

        // The scanned code names the PRUEBAS data set, whose minimum is above this build's
        // version.
        LoginActivityTest.scan(login, "admin-PRUEBAS-0a1b2c-DEFAULT");

        assertTrue(AppDriver.idleUntil(() -> AppController.mAlertVersionDialog != null
                && AppController.mAlertVersionDialog.isShowing()));
        assertTrue(SessionTest.dialogShows("Nueva versión obligatoria"));
        // The mandatory case must not leave a logged-in user behind.
        assertFalse(UserController.getInstance().isUserLogged());

        // Declining the mandatory update finishes the login screen.
        AppController.mAlertVersionDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.idleUntil(login::isFinishing));
    }
}
