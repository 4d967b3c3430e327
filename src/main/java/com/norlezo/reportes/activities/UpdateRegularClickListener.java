/*
 * Positive button of the optional update dialog from LoginVersionCallback. Like the forced one, it
 * calls goToAppUpdate on the callback's activity and then finishes that activity.
 */
package com.norlezo.reportes.activities;

import android.view.View;

class UpdateRegularClickListener implements View.OnClickListener {

    final com.norlezo.reportes.activities.LoginVersionCallback callback;

    UpdateRegularClickListener(com.norlezo.reportes.activities.LoginVersionCallback callback) {
        this.callback = callback;
    }

    public void onClick(View view) {
        callback.baseActivity.goToAppUpdate(callback.baseActivity);
        callback.baseActivity.finish();
    }

}
