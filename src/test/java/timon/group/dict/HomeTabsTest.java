package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static timon.group.dict.HomeTestSupport.click;
import static timon.group.dict.HomeTestSupport.idle;
import static timon.group.dict.HomeTestSupport.installContentDatabase;
import static timon.group.dict.HomeTestSupport.latestDialog;
import static timon.group.dict.HomeTestSupport.startHome;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import timon.group.dict.fragment.DatabaseSettingFragment;
import timon.group.dict.fragment.FavoriteFragment;
import timon.group.dict.fragment.HomeFragment;
import timon.group.dict.fragment.SettingFragment;
import timon.group.dict.fragment.TranslateFragment;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

/** HomeActivity's tab bar, its exit question on back and the launches that bring the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void eachTabShowsItsPageAndIsTheOnlyOneHighlighted() {
        HomeActivity home = startHome();
        View[] tabs = {home.lnlFavorite, home.lnlDictionary, home.lnlHelp, home.lnlTranslate, home.lnlSetting};
        TextView[] labels = {home.tvTavFavorite, home.tvTabDictionary, home.tvTabHelp, home.tvTabTranslate, home.tvTabHome};
        Class<?>[] pages = {FavoriteFragment.class, DatabaseSettingFragment.class, SettingFragment.class,
                TranslateFragment.class, HomeFragment.class};
        int selected = home.getResources().getColor(R.color.tab_selected);
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            assertEquals(pages[i], home.pagerAdapter.getItem(home.viewPager.getCurrentItem()).getClass());
            assertTrue(home.pagerAdapter.getItem(home.viewPager.getCurrentItem()).getView().isShown());
            for (int j = 0; j < labels.length; j++) {
                assertEquals(labels[j].getText() + " after " + labels[i].getText(),
                        i == j, labels[j].getCurrentTextColor() == selected);
            }
        }
    }

    @Test
    public void backAsksToExitAndExitsOnlyOnOk() {
        HomeActivity home = startHome();
        home.onBackPressed();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog exit = latestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to exit App?", ((TextView) exit.findViewById(R.id.tvQuestion)).getText().toString());
        click(exit.findViewById(R.id.btnCancel));
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        click(latestDialog().findViewById(R.id.btnOK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogComesOnTheSecondThenEverySixthLaunchUntilRated() {
        installContentDatabase();
        List<Integer> rateLaunches = new ArrayList<>();
        for (int launch = 1; launch <= 12; launch++) {
            int before = ShadowDialog.getShownDialogs().size();
            Robolectric.buildActivity(HomeActivity.class).setup();
            idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
                if (dialog.findViewById(R.id.ratingBar) != null) {
                    rateLaunches.add(launch);
                    if (launch == 6) {
                        // the user rates: no rate dialog after this
                        View send = dialog.findViewById(R.id.btnOK);
                        ((android.widget.RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
                        click(send);
                        assertTrue(PrefsHelper.getBoolean("PREF_RATINGBAR", false));
                    }
                }
            }
        }
        assertEquals(Arrays.asList(2, 6), rateLaunches);
    }
}
