/*
 * Keeps one shared pair of interstitial ads, one from the Facebook Audience Network SDK and one
 * from Google AdMob, and chooses which to show. getInstance builds the pair on first use from that
 * activity's application context, and later calls only swap the stored activity. loadAds must run
 * before any show method has something to display: it requests each ad that is not yet loaded and
 * attaches listeners that request a new ad after one is dismissed or closed. Each show method
 * displays the first loaded ad in its order and does nothing when neither is ready.
 */
package timon.group.dict.utils;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdManager {
    /**
     * Created lazily and never cleared, so the ads built on the first call are the ones every
     * later caller uses.
     */
    private static InterstitialAdManager instance;
    InterstitialAd facebookAd;
    com.google.android.gms.ads.InterstitialAd adMobAd;

    public static InterstitialAdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new InterstitialAdManager(activity);
        }
        // Runs on every call, so the field holds the latest caller even though the ads were built
        // with the first.
        instance.activity = activity;
        return instance;
    }

    Activity activity;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;

        // Test device ids are registered with AdSettings before any ad object is created.
        AdSettings.addTestDevices(AppConstants.testDeviceIds);
        // The ads outlive this screen in the singleton, so they take the application context
        facebookAd = new InterstitialAd(activity.getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
        adMobAd = new com.google.android.gms.ads.InterstitialAd(activity.getApplicationContext());
        adMobAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
    }

    public void loadAds() {
        if (facebookAd != null) {
            // Requests only while no ad is loaded, so repeated calls leave a ready ad in place.
            if (!facebookAd.isAdLoaded()) {
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reloading on dismiss lets the next show call find a fresh ad without
                        // another loadAds call.
                        facebookAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookAd.loadAd();
            }
        }

        if (adMobAd != null) {
            if (!adMobAd.isLoaded()) {
                // Built once; onAdClosed reuses this same request for each reload.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("")
                        .build();
                adMobAd.loadAd(adRequest);
                adMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Same reload-after-close pattern as the Facebook listener.
                        adMobAd.loadAd(adRequest);
                    }
                });
            }
        }

    }

    /**
     * Shows the Facebook ad if loaded, else the AdMob ad if loaded, else nothing; no load is
     * started when both are missing.
     */
    public void showFacebookFirst() {
        if (facebookAd != null && facebookAd.isAdLoaded()) {
            facebookAd.show();
        } else {
            if (adMobAd != null && adMobAd.isLoaded()) {
                adMobAd.show();
            }
        }
    }

    /**
     * Same as showFacebookFirst with AdMob tried first.
     */
    public void showAdMobFirst() {
        if (adMobAd != null && adMobAd.isLoaded()) {
            adMobAd.show();
        } else {
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                facebookAd.show();
            }
        }
    }

    /**
     * Same order as showFacebookFirst: Facebook first, AdMob as fallback.
     */
    public void showInterstitial(){
        if (facebookAd != null && facebookAd.isAdLoaded()) {
            facebookAd.show();
        } else {
            if (adMobAd != null && adMobAd.isLoaded()) {
                adMobAd.show();
            }
        }
    }

    /**
     * Leaves both ad fields null, so the null checks turn loadAds and every show method into
     * no-ops on such an instance.
     */
    public InterstitialAdManager() {
    }
}
