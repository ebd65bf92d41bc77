/*
 * Tests the help tab (SettingFragment) reached through home's lnlHelp tab. Its three switches
 * write boolean preferences that a later start reads back. Its help rows open fixed URLs in
 * ActivityCommonWebview, and the contact, share and language rows start the expected intents. In
 * the rate dialog, five stars lead to the store, while fewer stars turn the dialog into a feedback
 * form. Results are read from started intents through nextStarted and from PrefsHelper.
 */
package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static timon.group.dict.HomeTestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import timon.group.dict.activity.language.NativeLanguageActivity;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.web.ActivityCommonWebview;
import timon.group.learnenglish.R;

/** The help tab (SettingFragment): its switches, help pages, contact, share, rate and language rows. */
@RunWith(RobolectricTestRunner.class)
public class HelpTabTest {

    static View openHelpTab(HomeActivity home) {
        click(home.lnlHelp);
        // The help page's pager index is not fixed here, so it is read from the current item after
        // the tab click.
        return page(home, home.viewPager.getCurrentItem());
    }

    /**
     * Takes Object so that findViewById results can be passed without a cast; the view must be a
     * TextView.
     */
    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void switchesAreSavedAndShownOnTheNextStart() {
        View help = openHelpTab(startHome());
        // Switch ids and preference keys are paired by index.
        int[] ids = {R.id.checkboxDismissOutside, R.id.checkboxNotification, R.id.checkboxAutoMoveBall};
        String[] keys = {"PREF_DISMISS_TOUCH_OUTSIDE", "PREF_SHOW_TRANSLATE_BOX_FROM_NOTIFICATION", "PREF_AUTO_MOVE_BALL_TO_EDGE"};
        for (int i = 0; i < ids.length; i++) {
            // Each switch starts checked. The default of true passed to getBoolean means reading
            // false proves false was stored.
            assertTrue(((CompoundButton) help.findViewById(ids[i])).isChecked());
            click(help.findViewById(ids[i]));
            assertFalse(PrefsHelper.getBoolean(keys[i], true));
        }
        // Notifications are switched back on; with a default of false, reading true proves true
        // was stored.
        click(help.findViewById(R.id.checkboxNotification));
        assertTrue(PrefsHelper.getBoolean(keys[1], false));

        // On a new start, only the notification switch (index 1) is checked.
        View again = openHelpTab(startHome());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(i == 1, ((CompoundButton) again.findViewById(ids[i])).isChecked());
        }
    }

    @Test
    public void helpRowsOpenTheirPagesInTheWebScreen() {
        HomeActivity home = startHome();
        View help = openHelpTab(home);
        // Rows and page names are paired by index; each URL is the base, plus the name, plus
        // ".html".
        int[] rows = {R.id.tvGettingStarted, R.id.tvFAQ, R.id.tvPrivacy, R.id.tvTermsOfUse, R.id.tvMobileLicense};
        String[] pages = {"getting", "faq", "privacy", "term", "licenses"};
        for (int i = 0; i < rows.length; i++) {
            click(help.findViewById(rows[i]));
            Intent intent = nextStarted(home);
            assertEquals("http://dictionary.example/" + pages[i] + ".html", intent.getStringExtra("URL"));
            // The web screen is built from the intent home started, so it gets the same URL extra.
            ActivityCommonWebview web = Robolectric.buildActivity(ActivityCommonWebview.class, intent).setup().get();
            // The web screen's title repeats the row's text, and its WebView loads the URL it was
            // given.
            assertEquals(text(help.findViewById(rows[i])), text(web.findViewById(R.id.tvTitleContent)));
            assertEquals(intent.getStringExtra("URL"), shadowOf((WebView) web.findViewById(R.id.webviewCommon)).getLastLoadedUrl());
            // The back image closes the web screen.
            click(web.findViewById(R.id.imgBackPress));
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void contactShareAndNativeLanguageRows() {
        HomeActivity home = startHome();
        View help = openHelpTab(home);
        click(help.findViewById(R.id.tvContactUs));
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("contact@dictionary.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Learn English: "));

        click(help.findViewById(R.id.tvShareApp));
        Intent share = nextStarted(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text contains the store link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + home.getPackageName()));

        click(help.findViewById(R.id.tvNativeLanguage));
        assertEquals(NativeLanguageActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** Taps the dialog's rating bar on the given star, as a finger would. */
    static void tapStars(Dialog rate, int stars) {
        RatingBar bar = rate.findViewById(R.id.ratingBar);
        // Aims at the middle of the chosen star inside the padded width. With a width of 500, no
        // padding and 5 stars, a 3-star tap lands at 500 × 2.5 / 5 = 250.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / bar.getNumStars();
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, act as one tap at
        // mid-height.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // The tap must land on exactly the requested rating.
        assertEquals(stars, bar.getRating(), 0f);
    }

    @Test
    public void fiveStarsOpenTheStoreFewerAskForFeedback() {
        HomeActivity home = startHome();
        View help = openHelpTab(home);
        click(help.findViewById(R.id.tvRate));
        Dialog rate = latestDialog();
        // OK stays hidden until a rating is chosen.
        assertEquals(View.GONE, rate.findViewById(R.id.btnOK).getVisibility());
        tapStars(rate, 5);
        assertEquals(View.VISIBLE, rate.findViewById(R.id.btnOK).getVisibility());
        click(rate.findViewById(R.id.btnOK));
        // Five stars send OK to the store URI for this package and close the dialog.
        assertEquals("market://details?id=" + home.getPackageName(), nextStarted(home).getDataString());
        assertFalse(rate.isShowing());

        click(help.findViewById(R.id.tvRate));
        rate = latestDialog();
        // With three stars, OK turns the dialog into a feedback form: the edit field shows, and
        // the buttons read send and discard.
        tapStars(rate, 3);
        click(rate.findViewById(R.id.btnOK));
        EditText feedback = rate.findViewById(R.id.edtFeedback);
        assertTrue(rate.isShowing() && feedback.isShown());
        assertEquals(home.getString(R.string.send), text(rate.findViewById(R.id.btnOK)));
        feedback.setText("More topics please");
        assertEquals(home.getString(R.string.discard), text(rate.findViewById(R.id.btnCancel)));
        // Sending the feedback closes the dialog, starts no activity and records that the app was
        // rated.
        click(rate.findViewById(R.id.btnOK));
        assertFalse(rate.isShowing());
        assertNull(nextStarted(home));
        assertTrue(PrefsHelper.getBoolean("PREF_RATINGBAR", false));
    }
}
