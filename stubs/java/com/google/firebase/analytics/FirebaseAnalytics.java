package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics: the service is not served here, so events are only written to
 * the debug log and sent nowhere.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** Names of event parameters. */
    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }

    /** Names of events. */
    public static class Event {
        public static final String APP_OPEN = "app_open";
    }

    private FirebaseAnalytics() {
    }

    /** The context is not needed by the stand-in and may be null. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, name + " " + params);
    }
}
