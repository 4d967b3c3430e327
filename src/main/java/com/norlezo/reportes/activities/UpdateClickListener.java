/*
 * Positive button of the forced update dialog built by LoginVersionCallback: it calls
 * goToAppUpdate on the callback's activity, then finishes it.
 */
package com.norlezo.reportes.activities;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {

    final com.norlezo.reportes.activities.LoginVersionCallback callback;

    UpdateClickListener(com.norlezo.reportes.activities.LoginVersionCallback callback) {
        this.callback = callback;
    }

    public void onClick(View view) {
        callback.baseActivity.goToAppUpdate(callback.baseActivity);
        callback.baseActivity.finish();
    }

}
