/*
 * Startup screen. It initializes the Mobile Ads SDK, starts loading interstitial ads and stores
 * the screen width and height in preferences. After a two-second delay it closes itself and opens
 * HomeActivity.
 */
package timon.group.dict.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;

import timon.group.dict.HomeActivity;
import timon.group.dict.activity.ProgressActivity;
import timon.group.dict.utils.InterstitialAdManager;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

public class SplashActivity extends ProgressActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_splash);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        InterstitialAdManager.getInstance(activity).loadAds();
        // The screen size is saved under the WIDTH_SCREEN and HEIGHT_SCREEN preference keys.
        PrefsHelper.putInt("WIDTH_SCREEN", NetworkUtils.getScreenWidth(this));
        PrefsHelper.putInt("HEIGHT_SCREEN", NetworkUtils.getScreenHeight(this));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing before HomeActivity starts takes the splash screen off the back stack,
                // so pressing back from home does not return here.
                finish();
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            }
        }, 2000);
    }
}
