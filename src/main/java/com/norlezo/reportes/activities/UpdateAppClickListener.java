/*
 * Button listener that calls goToAppUpdate on its activity first and then finishes that activity.
 */
package com.norlezo.reportes.activities;

import android.view.View;

class UpdateAppClickListener implements View.OnClickListener {

    final BaseActivity baseActivity;

    UpdateAppClickListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void onClick(View view) {
        baseActivity.goToAppUpdate(baseActivity);
        baseActivity.finish();
    }
}
