/*
 * Logs a Firebase Analytics SELECT_CONTENT event that carries the given item id and name, with the
 * content type always set to image.
 */
package com.norlezo.reportes.helper;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static void logEvent(FirebaseAnalytics mFirebaseAnalytics, String id, String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        // Throws if the FirebaseAnalytics instance passed in is null.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
