/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics, Google's Firebase analytics
 * service, an outside library and service that this build does not use. A plain stand-in with only
 * the members the app calls; it records and sends nothing anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics mInstance;

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (mInstance == null)
            mInstance = new FirebaseAnalytics();
        return mInstance;
    }

    /**
     * Accepts the event and drops it: nothing is logged or sent.
     */
    public void logEvent(String name, Bundle params) {
    }
}
