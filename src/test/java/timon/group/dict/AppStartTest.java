/*
 * A single Robolectric test covers the start-up path. It builds SplashActivity, checks that setup
 * stored the screen size in prefs, then advances the main looper by 2 s so the hand-off can run.
 * Finally it builds HomeActivity from the intent the splash started and reads the tab bar's
 * labels.
 */
package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import timon.group.dict.activity.splash.SplashActivity;
import timon.group.dict.utils.PrefsHelper;

/** The app's start: Application, splash, then HomeActivity with its tab bar. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashStoresScreenSizeThenOpensHomeWithItsTabBar() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both sizes are read with a default of 0, so the test fails if the splash did not store
        // them.
        assertTrue(PrefsHelper.getInt("WIDTH_SCREEN", 0) > 0);
        assertTrue(PrefsHelper.getInt("HEIGHT_SCREEN", 0) > 0);

        // Advancing the Robolectric clock by 2000 ms runs only the work scheduled within that
        // time. A longer delay in the splash would leave it not finishing here.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Home is built from the splash's own intent, so it starts with the same extras a real
        // launch would give it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("Home", home.tvTabHome.getText().toString());
        assertEquals("Translate", home.tvTabTranslate.getText().toString());
        assertEquals("Help", home.tvTabHelp.getText().toString());
        assertEquals("Dictionary", home.tvTabDictionary.getText().toString());
        assertEquals("Favorite", home.tvTabFavorite.getText().toString());
        assertTrue(home.lnlTranslate.isShown());
    }
}
