/*
 * Tests HomeActivity's tab bar, back button and launch-count rate prompt. Each tab click must
 * bring its fragment's page into view and leave only that tab's label in the selected color. Back
 * opens an exit dialog whose cancel keeps home and whose OK finishes it. Over twelve launches, the
 * rate dialog appears only on launches 2 and 6, because rating on launch 6 stops later prompts.
 */
package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static timon.group.dict.HomeTestSupport.*;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import timon.group.dict.fragment.*;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

/** HomeActivity's tab bar, its exit question on back and the launches that bring the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void eachTabShowsItsPageAndIsTheOnlyOneHighlighted() {
        HomeActivity home = startHome();
        // Tabs, labels and fragment classes are paired by index: lnlHelp shows SettingFragment,
        // and lnlSetting, labelled tvTabHome, shows HomeFragment.
        View[] tabs = {home.lnlFavorite, home.lnlDictionary, home.lnlHelp, home.lnlTranslate, home.lnlSetting};
        TextView[] labels = {home.tvTabFavorite, home.tvTabDictionary, home.tvTabHelp, home.tvTabTranslate, home.tvTabHome};
        Class<?>[] pages = {FavoriteFragment.class, DatabaseSettingFragment.class, SettingFragment.class,
                TranslateFragment.class, HomeFragment.class};
        // The color a selected tab's label uses.
        int selected = home.getResources().getColor(R.color.tab_selected);
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            assertEquals(pages[i], fragment(home, home.viewPager.getCurrentItem()).getClass());
            assertTrue(page(home, home.viewPager.getCurrentItem()).isShown());
            // After clicking tab i, only label i has the selected color; the message names the
            // label and the tab clicked.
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
        // Runs posted work so the exit dialog is shown before it is read.
        idle();
        Dialog exit = latestDialog();
        assertEquals("Do you want to exit App?", ((TextView) exit.findViewById(R.id.tvQuestion)).getText().toString());
        click(exit.findViewById(R.id.btnCancel));
        // Cancel closes the dialog and leaves home running.
        assertFalse(exit.isShowing() || home.isFinishing());

        home.onBackPressed();
        idle();
        click(latestDialog().findViewById(R.id.btnOK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogComesOnTheSecondThenEverySixthLaunchUntilRated() {
        installContentDatabase();
        List<Integer> rateLaunches = new ArrayList<>();
        // Each loop builds a fresh HomeActivity, one launch at a time, and records the launches
        // whose new dialogs include a rating bar.
        for (int launch = 1; launch <= 12; launch++) {
            // Dialogs shown before this launch are skipped by starting the sublist at this count.
            int before = ShadowDialog.getShownDialogs().size();
            Robolectric.buildActivity(HomeActivity.class).setup();
            idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
                RatingBar stars = dialog.findViewById(R.id.ratingBar);
                if (stars != null) {
                    rateLaunches.add(launch);
                    if (launch == 6) { // rated: asked no more
                        stars.setRating(3);
                        click(dialog.findViewById(R.id.btnOK));
                        assertTrue(PrefsHelper.getBoolean("PREF_RATINGBAR", false));
                    }
                }
            }
        }
        // Prompts come on launch 2 and launch 6; after the rating on launch 6, none come through
        // launch 12.
        assertEquals(Arrays.asList(2, 6), rateLaunches);
    }
}
