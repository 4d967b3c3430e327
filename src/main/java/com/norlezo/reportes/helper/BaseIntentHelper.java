package com.norlezo.reportes.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The launches behind IntentHelper's routes. Every launch copies the caller's Bundle (when there
 * is one) into the Intent extras, so the target reads them with getIntent().getXxxExtra.
 */
public class BaseIntentHelper {

    protected static void launchIntent(Activity currentActivity, Class<?> target) {
        launchIntent(currentActivity, target, false, null);
    }

    /**
     * With close true the calling screen is finished right after the launch, so Back from the new
     * screen does not return to it.
     */
    protected static void launchIntent(Activity currentActivity, Class<?> target, boolean close, Bundle parameters) {
        if (currentActivity == null)
            return;

        currentActivity.startActivity(buildIntent(currentActivity, target, parameters));

        if (close)
            currentActivity.finish();
    }

    /**
     * Used for the screens that replace the caller (main after login, login after a failed
     * session): the caller is always finished.
     */
    protected static void launchIntentAndFinish(Activity currentActivity, Class<?> target) {
        launchIntent(currentActivity, target, true, null);
    }

    /**
     * The result comes back to the caller's onActivityResult with this request code.
     */
    protected static void launchIntentForResult(Activity currentActivity, Class<?> target, Bundle parameters, int requestCode) {
        if (currentActivity == null)
            return;

        currentActivity.startActivityForResult(buildIntent(currentActivity, target, parameters), requestCode);
    }

    /**
     * Opens the system settings page of this app, where the user can grant a permission that was
     * refused with "don't ask again".
     */
    public static void startInstalledAppDetailsActivity(Activity context) {
        if (context == null)
            return;

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // A separate task that leaves no trace in recents or in this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Activity currentActivity, Class<?> target, Bundle parameters) {
        Intent intent = new Intent(currentActivity, target);
        if (parameters != null)
            intent.putExtras(parameters);
        return intent;
    }
}
