/*
 * Checks what each ad loader puts into a LinearLayout slot, calling idle() after loads so that
 * callbacks posted to the main looper run before asserting. The slot helper lays a slot out at a
 * width in dp converted to pixels, because the banner loaders read the slot's width. onlyChild
 * asserts that a slot holds exactly one view, so each load must replace what the slot held rather
 * than add to it. The last test follows one InterstitialAdManager from the splash screen into
 * HomeActivity's create and back press.
 */
package timon.group.dict.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static timon.group.dict.HomeTestSupport.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timon.group.dict.HomeActivity;
import timon.group.dict.activity.splash.SplashActivity;
import timon.group.dict.model.AdsType;
import timon.group.dict.model.LoadAdsListener;
import timon.group.dict.views.PremiumView;
import timon.group.learnenglish.R;

/** Ad slots through AdLoader and the interstitials through InterstitialAdManager, on the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    final Context context = RuntimeEnvironment.getApplication();
    int loaded;
    /**
     * Shared by every load in a test, so the count at each assert covers all earlier loads of that
     * test.
     */
    final LoadAdsListener listener = new LoadAdsListener() {
        @Override
        public void onLoaded() {
            loaded++;
        }
    };

    static View onlyChild(View slot) {
        assertEquals(1, ((ViewGroup) slot).getChildCount());
        return ((ViewGroup) slot).getChildAt(0);
    }

    LinearLayout slot(int widthDp) {
        LinearLayout slot = new LinearLayout(context);
        // The height is a fixed 50 px; only the width matters to the loaders. For example, at
        // density 2, slot(360) is 720 px wide and slot(149) is 298 px.
        slot.layout(0, 0, (int) (widthDp * context.getResources().getDisplayMetrics().density), 50);
        return slot;
    }

    @Test
    public void dictionaryTabShowsAFacebookBannerAndTheUpsellInItsHeader() {
        HomeActivity home = startHome();
        click(home.findViewById(R.id.lnlDictionary));
        // Each of the two containers on the dictionary tab's page must hold exactly one view of
        // the expected kind.
        assertTrue(onlyChild(page(home, 4).findViewById(R.id.lnlAdContain)) instanceof com.facebook.ads.AdView);
        assertTrue(onlyChild(page(home, 4).findViewById(R.id.lnlPremium)) instanceof PremiumView);
    }

    @Test
    public void eachLoaderPutsItsKindOfAdInTheSlot() {
        LinearLayout slot = slot(360);
        AdLoader.loadNativeAd(context, AdsType.FACEBOOK.getValues(), "", "", slot, listener);
        idle();
        // The Facebook native ad renders as a vertical layout whose first child shows the title,
        // which the native ad sets to "Ad" only once its posted load has run.
        assertEquals("Ad", ((TextView) ((ViewGroup) onlyChild(slot)).getChildAt(0)).getText().toString());
        AdLoader.loadNativeAd(context, AdsType.GOOGLE.getValues(), "", "", slot, listener);
        idle();
        assertTrue(onlyChild(slot) instanceof com.google.android.gms.ads.AdView);
        assertEquals(1, loaded); // only the Google native path reports loaded
        // With 3, the smart banner loader puts a PremiumView in the slot at once, with no idle()
        // needed, replacing the Google view from the step before.
        AdLoader.loadSmartBanner(context, 3, "", "", slot, listener);
        assertTrue(onlyChild(slot) instanceof PremiumView);
        AdLoader.loadSmartBanner(context, 1, "", "", slot, listener);
        idle();
        assertTrue(onlyChild(slot) instanceof com.google.android.gms.ads.AdView);

        // a sized Google banner needs a slot 150 dp wide and is at most 320 dp wide
        LinearLayout narrow = slot(149);
        AdLoader.loadBanner(context, 1, "", "", narrow, listener);
        AdLoader.loadBanner(context, 1, "", "", slot, listener);
        idle();
        assertEquals(0, narrow.getChildCount());
        // slot(320).getWidth() converts 320 dp with the same density, so the banner in the 360 dp
        // slot is capped at 320 dp, for example 640 px at density 2.
        assertEquals(slot(320).getWidth(), onlyChild(slot).getMinimumWidth());
    }

    @Test
    public void offlineNoSlotIsFilled() {
        // Clearing the active network makes ConnectivityManager report the device offline before
        // any load starts.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LinearLayout slot = slot(360);
        AdLoader.loadBanner(context, 3, "", "", slot, listener);
        AdLoader.loadSmartBanner(context, 1, "", "", slot, listener);
        AdLoader.loadNativeAd(context, 2, "", "", slot, listener);
        idle();
        // Three loaders of different kinds run into one slot, and none adds a view, even after
        // idle().
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void splashLoadsTheInterstitialsHomeShowsFacebooksFirstAndBackAdMobsFirst() {
        // setup() takes the splash activity through create, start and resume; idle() then lets
        // both interstitial loads finish.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // The same manager is read after HomeActivity acts on it, so the asserts below see the two
        // ads that the home screen showed and reloaded.
        InterstitialAdManager ads = InterstitialAdManager.getInstance(splash);
        assertTrue(ads.facebookAd.isAdLoaded() && ads.adMobAd.isLoaded());

        installContentDatabase();
        // Only create() is run, and the Facebook interstitial is already shown by then: it is used
        // up while the AdMob one stays loaded.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertFalse(ads.facebookAd.isAdLoaded());
        assertTrue(ads.adMobAd.isLoaded());
        idle(); // the shown ad is dismissed and the next one loaded
        assertTrue(ads.facebookAd.isAdLoaded());

        // The back press shows the AdMob interstitial instead, using it up, while the Facebook ad
        // reloaded after idle() stays ready.
        home.onBackPressed();
        assertFalse(ads.adMobAd.isLoaded());
        assertTrue(ads.facebookAd.isAdLoaded());
    }
}
