/*
 * Handles the version fields of the login response. It compares this build's VERSION_CODE with the
 * server's app_min and app_latest. On the UI thread it then shows either an optional or a forced
 * update dialog in the single static AppController.mAlertVersionDialog slot. For the live database
 * the versions are also copied into CustomResponseInterceptor. The dialog buttons act on
 * baseActivity through UpdateRegularClickListener, UpdateClickListener or a finishing listener.
 */
package com.norlezo.reportes.activities;

import android.view.View;

import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.rest.CustomResponseInterceptor;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;

class LoginVersionCallback
        implements SMResponse<LoginResponse> {

    final BaseActivity baseActivity;

    /**
     * Minimum gap in milliseconds between optional-update reminders, compared against
     * System.currentTimeMillis differences.
     */
    final int timeToShow;

    LoginVersionCallback(BaseActivity baseActivity, int timeToShow) {
        this.baseActivity = baseActivity;
        this.timeToShow = timeToShow;
    }

    public void onSuccess(LoginResponse response, int statusCode) {
        final Api api = response.getApi();
        // Nothing happens unless both versions are present. Each is read with Integer.parseInt, so
        // a non-numeric value throws NumberFormatException.
        if (!StringHelper.isEmpty(api.getApp_latest())
                && !StringHelper.isEmpty(api.getApp_min())) {
            final int last_version = Integer.parseInt(api.getApp_latest());
            final int min_version = Integer.parseInt(api.getApp_min());
            int actual_version = com.norlezo.reportes.BuildConfig.VERSION_CODE;
            // Only the live database publishes the versions to CustomResponseInterceptor; other
            // databases still get the dialogs.
            if (api.getDatabase().compareToIgnoreCase(
                    Service.DATABASE_LIVE) == 0) {
                CustomResponseInterceptor.lastVersion = last_version;
                CustomResponseInterceptor.minVersion = min_version;
            }
            // Optional range: with app_min 330, app_latest 340 and build 339 this branch runs. A
            // build of 340 or higher gets no dialog.
            if (actual_version >= min_version
                    && actual_version < last_version) {
                // Zero means no reminder has been recorded yet, so the dialog is not held back.
                long last_can_update = StorageHelper.getInstance().getLongPreferences("KEY_LAST_CAN_UPDATE");
                // Optional update: only remind again once timeToShow has passed, except on login
                if ((!(baseActivity instanceof LoginActivity)) &&
                        (last_can_update != 0) &&
                        ((System.currentTimeMillis() - last_can_update) <= timeToShow)) {
                    return;
                }
                // The timestamp is written before the dialog is built, so a second response
                // outside login within timeToShow returns early.
                StorageHelper.getInstance().putLongPreferences("KEY_LAST_CAN_UPDATE", System.currentTimeMillis());
                android.view.View.OnClickListener listenerNegative;
                listenerNegative = new android.view.View.OnClickListener() {

                    public void onClick(View view) {
                        // Only closes the dialog, leaving the user on the current screen.
                        AppController.getInstance();
                        AppController.mAlertVersionDialog.dismiss();
                    }

                };
                baseActivity.runOnUiThread(new Runnable() {

                    public void run() {
                        AppController.getInstance();
                        String title = baseActivity.getString(
                                com.norlezo.reportes.R.string.new_version_regular
                        );
                        String message = baseActivity.getString(
                                com.norlezo.reportes.R.string.update_confirm_regular_version
                        );
                        String positive = baseActivity.getString(
                                com.norlezo.reportes.R.string.actualizar
                        );
                        // The new dialog replaces whatever the shared slot held; show runs only if
                        // it is not already visible.
                        AppController.mAlertVersionDialog = DialogHelper.createUpdateAppConfirmationDialog(
                                baseActivity, title, message, positive, new UpdateRegularClickListener(LoginVersionCallback.this),
                                listenerNegative
                        );
                        AppController.getInstance();
                        if (AppController.mAlertVersionDialog != null) {
                            AppController.getInstance();
                            if (!AppController.mAlertVersionDialog.isShowing()) {
                                AppController.getInstance();
                                AppController.mAlertVersionDialog.show();
                            }
                        }

                    }

                });
                return;
            }
            // Forced range: with app_min 340 and build 339 the user can only update or leave,
            // since the negative button finishes baseActivity.
            if (actual_version < min_version) {
                final android.view.View.OnClickListener listenerNegative = new android.view.View.OnClickListener() {

                    public void onClick(View view) {
                        baseActivity.finish();
                    }

                };
                baseActivity.runOnUiThread(new Runnable() {

                    public void run() {
                        AppController.getInstance();
                        String title = baseActivity.getString(
                                com.norlezo.reportes.R.string.new_version
                        );
                        String message = baseActivity.getString(
                                com.norlezo.reportes.R.string.update_confirm
                        );
                        String positive = baseActivity.getString(
                                com.norlezo.reportes.R.string.actualizar
                        );
                        // A dialog already showing, such as an optional reminder, is dismissed
                        // first so only the forced dialog remains.
                        if (AppController.mAlertVersionDialog != null
                                && AppController.mAlertVersionDialog.isShowing()) {
                            AppController.mAlertVersionDialog.dismiss();
                        }
                        AppController.mAlertVersionDialog = DialogHelper.createUpdateAppConfirmationDialog(
                                baseActivity, title, message, positive, new UpdateClickListener(LoginVersionCallback.this),
                                new android.view.View.OnClickListener() {

                                    public void onClick(View view) {
                                        // Passes null because the finishing listener ignores its
                                        // view.
                                        listenerNegative.onClick(null);
                                    }

                                }
                        );
                        AppController.getInstance();
                        if (AppController.mAlertVersionDialog != null) {
                            AppController.getInstance();
                            if (!AppController.mAlertVersionDialog.isShowing()) {
                                AppController.getInstance();
                                AppController.mAlertVersionDialog.show();
                            }
                        }

                    }

                });
            }
        }
    }

    /**
     * Failures are ignored: no dialog and no retry.
     */
    public void onFailure(IOException ioe, int statusCode) {
    }

}
