/*
 * Tests the translate tab of HomeActivity against StandInServer, which records each request as
 * "METHOD URL" and can be told to fail or drop a host. Every test starts from a fresh French
 * install whose provider list has been fetched, then switches to the translate tab. The
 * translate() helper types text, taps translate, polls until either output or the message shows,
 * and returns whichever one shows. Tests clear the request log between steps, so the first entry
 * belongs to the tap under test.
 */
package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;
import timon.group.dict.model.ItemTranslateSetting;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

/** The translate tab: providers and their fallback, the language pair, paste, copy, limit, voice. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    /**
     * The activity whose views the helpers read; theInputIsCutAt2000AndPro50000WithoutCounter
     * replaces it with a newly built one, after which view() finds that one's views.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // as in a new process: the provider list of the stand-in backend, loaded anew
        AppRun.freshInstall();
        ItemTranslateSetting.reset();
        // The provider list counts as loaded once its stored update time is above 0; without this
        // wait the first tap could run before any provider is known.
        AppRun.waitFor(() -> PrefsHelper.getLong("PREF_LAST_UPDATE_TRANSLATE_KEY", 0) > 0);
        home = AppRun.installWithLanguage("Français");
        // Clicking the bar item switches the pager to the translate page, which the first test
        // checks is translateFragment.
        home.findViewById(R.id.lnlTranslate).performClick();
    }

    @Test
    public void typedTextIsTranslatedByTheFirstProviderAndShown() {
        assertTrue(home.pagerAdapter.getItem(home.viewPager.getCurrentItem()) == home.translateFragment);
        assertEquals("Xin chào, của tôi bạn bè!", translate("Hello, my friend!"));
        // The first provider is reached by a POST that carries its key as a query parameter.
        assertTrue(StandInServer.requests().contains("POST https://translation.googleapis.com/language/translate/v2?key=standin-google-key"));
        assertEquals(View.VISIBLE, view(R.id.imgCopyOutput).getVisibility());
        // The spinner is hidden as INVISIBLE, not GONE, and the failure tests compare against the
        // same value.
        assertEquals(View.INVISIBLE, view(R.id.progressLoading).getVisibility());
    }

    @Test
    public void aFailingProviderIsMarkedAndTheNextTapUsesTheNextUntilAllFailedStartsOver() {
        // the app reverses the stand-in's list: Google, Microsoft, the URL template, Yandex
        String[] hosts = {"translation.googleapis.com", "api.cognitive.microsofttranslator.com", "translate.googleapis.com", "translate.yandex.net"};
        // Each round: the host answers a tap, is then made to return 500 so that the next tap
        // shows the error and marks it, and is then restored. The mark stays after clearFailures,
        // so round two's first request goes to the second host, and so on.
        for (String host : hosts) {
            StandInServer.clearRequests();
            assertEquals("Tôi yêu nước.", translate("I love water."));
            // The request itself is the assertion message, so a failure names the host that was
            // reached.
            assertTrue(StandInServer.requests().get(0), StandInServer.requests().get(0).contains("://" + host + "/"));
            StandInServer.fail(host, "/", 500);
            assertEquals(home.getString(R.string.translate_error), translate("I love water."));
            assertEquals(View.INVISIBLE, view(R.id.progressLoading).getVisibility());
            StandInServer.clearFailures();
        }
        // every provider is marked: this tap sends nothing and puts them all back
        StandInServer.clearRequests();
        // With all four marked, this tap sends nothing and shows the error; the tap after it
        // starts again from the first host.
        assertEquals(home.getString(R.string.translate_error), translate("good dog"));
        assertTrue(StandInServer.requests().isEmpty());
        assertEquals("tốt chó", translate("good dog"));
        assertTrue(StandInServer.requests().get(0).contains("://translation.googleapis.com/"));
    }

    @Test
    public void anEmptyProviderListFallsBackToTheUrlTemplate() {
        // The backend fails before the reset, so the reloaded provider list is empty. The wait
        // returns once the reload has at least tried backend.example.
        StandInServer.fail("backend.example", "/", 500);
        ItemTranslateSetting.reset();
        AppRun.waitFor(() -> StandInServer.requests().toString().contains("backend.example"));
        // a dropped connection: the error shows and the spinner stops
        StandInServer.drop("translate.googleapis.com", "/");
        assertEquals(home.getString(R.string.translate_error), translate("thank you"));
        assertEquals(View.INVISIBLE, view(R.id.progressLoading).getVisibility());
        StandInServer.clearFailures();
        // The backend fails again because this tap also posts to it, as the last assertion shows.
        // The list stays empty and the text goes through the URL template with sl=en, tl=vi and
        // the form-encoded query ("Thank you" becomes Thank+you).
        StandInServer.fail("backend.example", "/", 500);
        StandInServer.clearRequests();
        assertEquals("Cảm ơn bạn", translate("Thank you"));
        assertTrue(StandInServer.requests().contains("GET https://translate.googleapis.com/translate_a/single?client=gtx&sl=en&tl=vi&dt=t&ie=UTF-8&oe=UTF-8&q=Thank+you"));
        assertTrue(StandInServer.requests().contains("POST https://backend.example/translate/getListTranslate"));
    }

    @Test
    public void thePickersAndTheSwapChangeAndSaveTheLanguagePair() {
        // The French install starts on the English to Vietnamese pair.
        assertEquals("English", text(R.id.tvSource));
        assertEquals("Vietnamese", text(R.id.tvDestination));
        view(R.id.tvSource).performClick();
        pick("German");
        view(R.id.tvDestination).performClick();
        pick("French");
        assertEquals("German", text(R.id.tvSource));
        // The pair is stored as source_destination codes: German then French gives de_fr.
        assertEquals("de_fr", PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", ""));
        // The swap exchanges both sides and rewrites all three preferences: input fr, output de,
        // pair fr_de.
        view(R.id.imgChangeLanguage).performClick();
        assertEquals("French", text(R.id.tvSource));
        assertEquals("German", text(R.id.tvDestination));
        assertEquals("fr", PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", ""));
        assertEquals("de", PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", ""));
        assertEquals("fr_de", PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", ""));
        // After the swap the text goes from French to German.
        assertEquals("Die Katze liebe ich", translate("Die chat aime je"));
    }

    @Test
    public void pasteCountsCopyCopiesAndClearEmptiesTheBox() {
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "small red house"));
        // The paste link puts the clip text in the box. The counter shows characters over the 2000
        // limit ("small red house" is 15), and the instant-paste bar hides once the box has text.
        view(R.id.tvPasteTranslateBox).performClick();
        assertEquals("small red house", text(R.id.edtInputTranslate));
        assertEquals("15/2000", text(R.id.tvLengthText));
        assertEquals(View.GONE, view(R.id.lnlInstantPasteText).getVisibility());
        view(R.id.tvActionTranslateInfo).performClick();
        AppRun.waitFor(() -> !text(R.id.edtOutputTranslate).isEmpty());
        view(R.id.imgCopyOutput).performClick();
        assertEquals("nhỏ đỏ nhà", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(home.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        // Clear empties the box, the counter returns to 0/2000 and the paste bar shows again.
        view(R.id.imgClearTranslateSearchBox).performClick();
        assertEquals("", text(R.id.edtInputTranslate));
        assertEquals("0/2000", text(R.id.tvLengthText));
        assertEquals(View.VISIBLE, view(R.id.lnlInstantPasteText).getVisibility());
    }

    @Test
    public void theInputIsCutAt2000AndPro50000WithoutCounter() {
        // 2500 characters, 500 over the free limit, so the cut shows in the length.
        char[] long2500 = new char[2500];
        Arrays.fill(long2500, 'a');
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", new String(long2500)));
        view(R.id.tvPasteTranslateBox).performClick();
        assertEquals(2000, text(R.id.edtInputTranslate).length());
        assertEquals("2000/2000", text(R.id.tvLengthText));

        // With BILLING_LIFETIME set, a newly built HomeActivity reads the pro state: the same 2500
        // characters fit under its 50000 limit and the counter is hidden.
        PrefsHelper.putBoolean("BILLING_LIFETIME", true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        view(R.id.tvPasteTranslateBox).performClick();
        assertEquals(2500, text(R.id.edtInputTranslate).length());
        assertEquals(View.GONE, view(R.id.tvLengthText).getVisibility());
    }

    @Test
    public void clearOnAnEmptyBoxStartsVoiceInputWhoseTextLandsInTheBox() {
        ((EditText) view(R.id.edtInputTranslate)).setText("  ");
        view(R.id.imgClearTranslateSearchBox).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // A cancelled recognition leaves the box as it was.
        shadowOf(home).receiveResult(speech.intent, Activity.RESULT_CANCELED, null);
        assertEquals("  ", text(R.id.edtInputTranslate));
        view(R.id.imgClearTranslateSearchBox).performClick();
        speech = shadowOf(home).getNextStartedActivityForResult();
        // Of the two recognition results, only the first reaches the box.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("hello world", "yellow world")));
        shadowOf(home).receiveResult(speech.intent, Activity.RESULT_OK, result);
        assertEquals("hello world", text(R.id.edtInputTranslate));
    }

    @Test
    public void aTranslationThatFailsAfterTheTabIsGoneEndsItsLoading() {
        StandInServer.fail("translation.googleapis.com", "/", 500);
        ((EditText) view(R.id.edtInputTranslate)).setText("I love water.");
        // The view is held before the fragment is removed, because after removal findViewById no
        // longer reaches it.
        View loading = view(R.id.progressLoading);
        view(R.id.tvActionTranslateInfo).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The fragment is removed while its failing request is pending; the wait only ends if the
        // failure still sets the held spinner to INVISIBLE.
        home.getSupportFragmentManager().beginTransaction().remove(home.translateFragment).commitNow();
        AppRun.waitFor(() -> loading.getVisibility() == View.INVISIBLE);
    }

    /** Types the text, taps translate and returns what the tab shows: the result or the error. */
    private String translate(String input) {
        ((EditText) view(R.id.edtInputTranslate)).setText(input);
        ((TextView) view(R.id.edtOutputTranslate)).setText("");
        // Output and message are cleared first, so a result or error left from the previous tap
        // cannot satisfy the wait.
        view(R.id.tvMessageTranslateInfo).setVisibility(View.GONE);
        view(R.id.tvActionTranslateInfo).performClick();
        // The wait also needs the translate button enabled, so it does not return while the button
        // is still disabled.
        AppRun.waitFor(() -> view(R.id.tvActionTranslateInfo).isEnabled()
                && (!text(R.id.edtOutputTranslate).isEmpty() || view(R.id.tvMessageTranslateInfo).getVisibility() == View.VISIBLE));
        // The message wins when it is visible, so an error is returned even if output text
        // remains.
        return view(R.id.tvMessageTranslateInfo).getVisibility() == View.VISIBLE ? text(R.id.tvMessageTranslateInfo) : text(R.id.edtOutputTranslate);
    }

    /** Taps the language of the shown language menu. */
    private void pick(String name) {
        // The language menu is a popup in its own window; the last view the window manager holds
        // is the newest window, the menu.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews();
        ListView list = listIn(windows.get(windows.size() - 1));
        // Items are matched by exact title; if none matches, the AssertionError below names the
        // missing language.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name + " in the menu");
    }

    /**
     * Searches depth-first for the first ListView, the view itself included, and returns null when
     * the tree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
