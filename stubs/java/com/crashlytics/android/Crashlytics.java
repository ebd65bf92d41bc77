package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics crash reporting: the service is not served here, so logs and caught
 * exceptions are only written to the debug log and sent nowhere.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.d(TAG, "logException", throwable);
    }
}
