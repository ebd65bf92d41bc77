/*
 * Sends app events to Firebase Analytics and caught exceptions to Crashlytics. Both event methods
 * log under the single event name "EVENT", with the category, the action and an optional label as
 * bundle parameters, so reports must tell events apart by those parameters.
 */
package timon.group.dict.utils;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import timon.group.dict.ApplicationController;

public class AnalyticsLogger {

    public static void logEvent(String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("ACTION", action);
        bundle.putString("CATEGORY", category);
        FirebaseAnalytics.getInstance(ApplicationController.getInstance()).logEvent("EVENT", bundle);
    }

    public static void logEventWithLabel(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("ACTION", action);
        params.putString("CATEGORY", category);
        params.putString("LABEL", label);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.getInstance());
        firebaseAnalytics.logEvent("EVENT", params);
    }

    /**
     * Records a non-fatal report without rethrowing the exception.
     */
    public static void logException(Throwable e) {
        Crashlytics.logException(e);
    }

}
