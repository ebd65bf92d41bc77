/*
 * Application subclass that stores itself in a static field and, in onCreate, sets up the default
 * font, Firebase, preferences, the database, analytics, the Facebook SDK and a messaging topic
 * subscription. Several preference values are written here on every launch for other code to read.
 * A Volley request queue is created lazily the first time getRequestQueue is called and then
 * shared.
 */
package timon.group.dict;

import android.app.Application;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import timon.group.dict.database.DictDatabase;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.SystemUtils;
import timon.group.learnenglish.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ApplicationController extends Application {
    private static ApplicationController instance;
    private RequestQueue requestQueue;

    public ApplicationController() {
    }

    /**
     * Returns null until onCreate has run, because instance is assigned only there.
     */
    public static synchronized ApplicationController getInstance() {
        return ApplicationController.instance;
    }

    public void onCreate() {
        super.onCreate();
        ApplicationController.instance = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/museosansrounded-500-webfont.ttf").setFontAttrId(R.attr.fontPath).build());
        FirebaseApp.initializeApp(this);
        // PrefsHelper is initialised before any of the preference writes below, all of which go
        // through it.
        PrefsHelper.init(this);
        PrefsHelper.putString("gf4234==", "learnenglish7cfg");
        PrefsHelper.putString("vTopFNg=","j2TpBoDEQZbPcuOPDkj5");
        DictDatabase.init(this);
        PrefsHelper.putInt("PREF_STATUS_BAR_HEIGHT", SystemUtils.getStatusBarHeight(this));
        PrefsHelper.putInt("11", 11);

        FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);

        PrefsHelper.putBoolean("NAVIGATIONBAR_SHOW", NetworkUtils.hasMenuKey() || NetworkUtils.hasNavigationBar(getResources()));

        // -1 marks a height that was never stored, so the navigation bar height is measured on the
        // first launch only and the stored value is kept afterwards.
        if (PrefsHelper.getInt("NAVIGATIONBAR_HEIGHT", -1) == -1) {
            PrefsHelper.putInt("NAVIGATIONBAR_HEIGHT", NetworkUtils.getNavigationBarHeight(this));
        }
        PrefsHelper.putString("0d530ab1", "t2345fdfcfmas");

        // Facebook SDK setup and app event logging
        FacebookSdk.sdkInitialize(this);
        com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("Application onCreate");
        // The completion listener is empty, so the outcome of the topic subscription is not acted
        // on.
        FirebaseMessaging.getInstance().subscribeToTopic("AndroidAll").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The result is not used.
            }
        });
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public RequestQueue getRequestQueue() {
        // The queue is built with the application context on the first call and the same instance
        // is returned on every later call.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        }
        return this.requestQueue;
    }
}
