/*
 * Runs the app's real chain of activities from the splash screen. AppDriver.nextScreen launches
 * each activity the app starts, and the loop ends when it returns null because none was started
 * within the wait. The login form is filled at most once. print walks the visible view tree of the
 * screen and of any showing dialog. save renders the final decor view into a bitmap.
 */
package com.norlezo.reportes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlezo.reportes.activities.LoginActivity;
import com.norlezo.reportes.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host here: launches SplashActivity under Robolectric against the reports
 * server, follows each activity the app starts and prints each screen reached. With
 * -Dreports.user and -Dreports.password it types them into the login form and presses the login
 * button. The last screen is saved as target/app-start.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(ReportsTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Granted before the first activity so the app's permission checks pass as after a user's
        // first start.
        AppDriver.grantPermissions();
        // Null without -Dreports.user; the form is then left alone and the run ends on the screen
        // waiting for input.
        String user = System.getProperty("reports.user");
        String password = System.getProperty("reports.password");

        // A null intent launches the splash screen as a launcher would, with no extras.
        Activity screen = AppDriver.launch(SplashActivity.class, null);
        print(screen);
        Activity next;
        while ((next = AppDriver.nextScreen()) != null) {
            screen = next;
            print(screen);
            // user is cleared after one attempt, so a LoginActivity shown again is only printed,
            // not filled and clicked again.
            if (user != null && screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.registry_email)).setText(user);
                ((EditText) screen.findViewById(R.id.registry_clave)).setText(password);
                screen.findViewById(R.id.btnLogin).performClick();
                user = null;
            }
        }
        // Printed again because the screen may have changed while nextScreen waited, for example
        // when an answer arrived or a dialog opened.
        print(screen);
        save(screen, new File("target/app-start.png"));
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        // Only the most recent dialog is looked at, and only while it still shows; a dismissed one
        // is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("\n  [dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown also checks the ancestors, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        // EditText and Button are TextViews too, so typed values and button labels are listed
        // along with labels; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A window not yet laid out reports 0, so the picture falls back to 1080 by 1920 rather
        // than failing on a zero size.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The stream is closed even if compress throws; PNG is lossless, so the quality value 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }
}
