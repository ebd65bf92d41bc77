/*
 * Each test starts from freshInstall, with the bubble marked as not running and the overlay
 * permission granted. It then opens Home, switches to the fifth pager page and waits for the list
 * to fill. Helpers read the list by laying out the RecyclerView and keying rows by title, and they
 * tell a row's state by the resource id of its imgState drawable. Sample database files are copied
 * into the files directory to stand for finished downloads. Services started by taps are not run
 * on their own: tests build DownloadDatabaseService from the recorded intent, which lets each test
 * choose when and in what order downloads run.
 */
package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static timon.group.dict.HomeTestSupport.click;
import static timon.group.dict.HomeTestSupport.latestDialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import standin.SampleDictionaries;
import standin.StandInServer;
import timon.group.dict.activity.billing.PremiumActivity;
import timon.group.dict.database.DictionaryDatabase;
import timon.group.dict.service.BubbleService;
import timon.group.dict.service.DownloadDatabaseService;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

/** The dictionaries tab: the list and its states, downloads, updates, activation, search, the bubble switch and the guide. */
@RunWith(RobolectricTestRunner.class)
public class DictionariesTest {
    /**
     * Row titles as shown in tvTitle; rows() keys its map by these strings.
     */
    static final String EN_EN = "English - English";
    static final String EN_FR = "English - French";

    HomeActivity home;

    @Before
    public void setUp() {
        AppRun.freshInstall();
        // serviceRunning is static, so it is reset here to keep a bubble started by an earlier
        // test from carrying over.
        BubbleService.serviceRunning = false;
        // Granted by default; only the switch test revokes it.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Home with the dictionaries tab shown, once its list is in. */
    View openTab() {
        // Each call builds a new Home and stores it in home, so nextService and overlay always
        // read from the latest one.
        home = HomeTestSupport.startHome();
        click(home.lnlDictionary);
        // Page index 4 is the dictionaries tab. Waiting for more than two items means the header
        // row at position 0 and at least two others are in.
        View tab = home.pagerAdapter.getItem(4).getView();
        AppRun.waitFor(() -> ((RecyclerView) tab.findViewById(R.id.recyclerViewDatabase)).getAdapter().getItemCount() > 2);
        return tab;
    }

    /** The rows on screen by title. */
    static Map<String, View> rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.recyclerViewDatabase);
        // Robolectric does no layout pass of its own. Without this measure and a fixed 720 by 4000
        // layout the list would have no children, and 4000 is tall enough to hold every row.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        // LinkedHashMap keeps screen order, so comparing keySet().toString() also checks the order
        // of the rows.
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // Rows without a tvTitle, such as the header, are skipped.
            if (title != null) {
                rows.put(title.getText().toString(), list.getChildAt(i));
            }
        }
        return rows;
    }

    static int icon(View tab, String title) {
        ImageView state = rows(tab).get(title).findViewById(R.id.imgState);
        // Returns the resource id the drawable was created from, so it can be compared directly
        // with R.mipmap ids.
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    /** The dictionary's database in the files directory, as a finished download leaves it. */
    static File install(String id, int storedVersion) throws Exception {
        File file = new File(AppConstants.filesDirPath, id + ".db");
        Files.copy(SampleDictionaries.database(id).toPath(), file.toPath());
        // A storedVersion of 0 writes no pref at all, which leaves the app to apply its default
        // for a missing version.
        if (storedVersion > 0) {
            PrefsHelper.putInt("DATABASE_VERSION_" + id, storedVersion);
        }
        return file;
    }

    /** Taps the row, as a user would. */
    static void tap(View tab, String title) {
        click(rows(tab).get(title).findViewById(R.id.lnlRoot));
    }

    /** Runs the download service the tap started, as the system would. */
    void runDownload() {
        Intent started = nextService();
        assertEquals(DownloadDatabaseService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and startId 1, as for a service's first start.
        Robolectric.buildService(DownloadDatabaseService.class, started).create().startCommand(0, 1);
    }

    /** The next of the app's own services started (the ad SDKs' intents to Play services skipped), or null. */
    Intent nextService() {
        Intent next;
        do {
            // Each call takes an intent off the shadow's queue, so an intent that is skipped or
            // returned is gone for later calls.
            next = shadowOf(home).getNextStartedService();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    @Test
    public void theTabListsTheServedDictionariesAndKeepsTheListForOffline() {
        View tab = openTab();
        // Both served dictionaries appear, en_en first.
        assertEquals("[" + EN_EN + ", " + EN_FR + "]", rows(tab).keySet().toString());
        assertEquals("Anglais - Français", ((TextView) rows(tab).get(EN_FR).findViewById(R.id.tvSubTitle)).getText().toString());
        // The cloud-download icon marks a dictionary that has not been downloaded.
        assertEquals(R.mipmap.ic_clound_download, icon(tab, EN_FR));
        assertTrue(PrefsHelper.getString("PREF_LIST_DATABASE", "").contains("\"en_fr\""));

        // offline: the kept answer is shown again
        StandInServer.fail("static.vocabapp.example", "/englishvocabulary/database.json", 503);
        // openTab builds a fresh Home whose list request gets a 503, so the two rows can only come
        // from the copy kept in PREF_LIST_DATABASE.
        assertEquals(2, rows(openTab()).size());
    }

    @Test
    public void offlineWithNoKeptListShowsTheOfflineDialog() {
        StandInServer.drop("static.vocabapp.example", "/englishvocabulary/database.json");
        home = HomeTestSupport.startHome();
        // The dialog appears after the list request fails in the background, hence the wait.
        AppRun.waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        assertEquals(home.getString(R.string.offline_msg), ((TextView) latestDialog().findViewById(R.id.tvQuestion)).getText().toString());
    }

    @Test
    public void theListTellsDownloadedInterruptedNewVersionAndSelected() throws Exception {
        // en_en from an older download (no stored version counts as 1, the server has 2), active;
        // en_fr cut short of its size
        install("en_en", 0);
        File cut = install("en_fr", 1);
        // Halving the file leaves it smaller than its expected size, so the row shows it as not
        // downloaded.
        try (RandomAccessFile file = new RandomAccessFile(cut, "rw")) {
            file.setLength(cut.length() / 2);
        }
        PrefsHelper.putString("PREF_DICTIONARY_ACTIVED", "en_en");
        View tab = openTab();
        assertEquals(R.mipmap.ic_actived_update, icon(tab, EN_EN));
        assertEquals(R.mipmap.ic_clound_download, icon(tab, EN_FR));
        // An active dictionary makes opening the tab start BubbleService.
        assertEquals(BubbleService.class.getName(), nextService().getComponent().getClassName());

        // both current, en_fr active
        AppRun.freshInstall();
        // Version 2 matches the served version, so no update is offered for en_en.
        install("en_en", 2);
        install("en_fr", 1);
        PrefsHelper.putString("PREF_DICTIONARY_ACTIVED", "en_fr");
        tab = openTab();
        assertEquals(R.mipmap.ic_clound_success, icon(tab, EN_EN));
        assertEquals(R.mipmap.ic_actived, icon(tab, EN_FR));
    }

    @Test
    public void tappingADictionaryDownloadsAndUnzipsItWithProgressOnItsRow() {
        View tab = openTab();
        tap(tab, EN_FR);
        // The progress circle shows on the tapped row as soon as the download is requested.
        assertEquals(View.VISIBLE, rows(tab).get(EN_FR).findViewById(R.id.circleView).getVisibility());
        // one download at a time
        Intent french = nextService();
        tap(tab, EN_EN);
        // A second tap while a download is pending starts no service and only shows a toast naming
        // the running download.
        assertNull(nextService());
        assertEquals("Downloading " + EN_FR, ShadowToast.getTextOfLatestToast());
        // en_fr's zip is encrypted, en_en's is not
        Robolectric.buildService(DownloadDatabaseService.class, french).create().startCommand(0, 1);
        AppRun.waitFor(() -> icon(tab, EN_FR) == R.mipmap.ic_clound_success);
        // After completion the circle is set to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, rows(tab).get(EN_FR).findViewById(R.id.circleView).getVisibility());
        tap(tab, EN_EN);
        runDownload();
        AppRun.waitFor(() -> icon(tab, EN_EN) == R.mipmap.ic_clound_success);

        // A database over 1,000,000 bytes with the zip gone shows the archive was both unpacked
        // and removed.
        assertTrue(new File(AppConstants.filesDirPath, "en_fr.db").length() > 1000000L);
        assertFalse(new File(AppConstants.filesDirPath, "en_fr.zip").exists());
        assertEquals(2, PrefsHelper.getInt("DATABASE_VERSION_en_en", 0));
        boolean unzipSeen = false;
        // Every broadcast sent uses the same action, and at least one of them carries the unzip
        // flag.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertEquals("EXTRA_ACTION_DOWNLOAD_DATABASE", sent.getAction());
            unzipSeen |= sent.getBooleanExtra("EXTRA_INTENT_UNZIP", false);
        }
        assertTrue(unzipSeen);
    }

    @Test
    public void aDownloadStartedFromANewTabWhileAnotherRunsKeepsEachToItsDictionary() {
        tap(openTab(), EN_FR);
        Intent french = nextService();
        // the tab made anew, as after Home was left and opened again, knows of no download
        tap(openTab(), EN_EN);
        Intent english = nextService();
        // Both intents go to one service instance, with startIds 1 and 2, while the first is still
        // in progress.
        Robolectric.buildService(DownloadDatabaseService.class, french).create().startCommand(0, 1)
                .withIntent(english).startCommand(0, 2);
        // Each dictionary ends with its own served version, 1 for en_fr and 2 for en_en.
        AppRun.waitFor(() -> PrefsHelper.getInt("DATABASE_VERSION_en_fr", 0) == 1 && PrefsHelper.getInt("DATABASE_VERSION_en_en", 0) == 2);
        assertTrue(new File(AppConstants.filesDirPath, "en_fr.db").exists());
        assertTrue(new File(AppConstants.filesDirPath, "en_en.db").exists());
    }

    @Test
    public void aFailingDownloadShowsTheErrorAndCanBeTappedAgain() {
        // The zip request gets a 404 while the list is still served normally.
        StandInServer.fail("static.vocabapp.example", "/englishvocabulary/en_fr.zip", 404);
        View tab = openTab();
        tap(tab, EN_FR);
        runDownload();
        AppRun.waitFor(() -> icon(tab, EN_FR) == R.mipmap.ic_clound_error);
        assertFalse(new File(AppConstants.filesDirPath, "en_fr.db").exists());

        // Once failures are cleared, the error state does not stop the same row from downloading
        // again.
        StandInServer.clearFailures();
        tap(tab, EN_FR);
        runDownload();
        AppRun.waitFor(() -> icon(tab, EN_FR) == R.mipmap.ic_clound_success);
    }

    @Test
    public void tappingADownloadedDictionaryActivatesIt() throws Exception {
        install("en_en", 2);
        install("en_fr", 1);
        PrefsHelper.putBoolean("PREF_TUT_BALL", true);
        View tab = openTab();
        tap(tab, EN_FR);
        assertEquals("en_fr", PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", ""));
        assertEquals("fr", PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", ""));
        assertEquals("ENGLISH - FRENCH IS ACTIVATED", ((TextView) tab.findViewById(R.id.tvActiveDict)).getText().toString());
        assertEquals(R.mipmap.ic_actived, icon(tab, EN_FR));
        assertEquals(R.mipmap.ic_clound_success, icon(tab, EN_EN));
        // The French definition shows that activation switched the lookup database to en_fr.
        assertTrue(DictionaryDatabase.findItem("brown", 0).getText().contains("marron"));
        // The service started on activation carries RELOAD_LANGUAGE set to true.
        assertTrue(nextService().getBooleanExtra("RELOAD_LANGUAGE", false));
    }

    @Test
    public void thePremiumScreenOpensOnTheSixthActivationThenEveryFifth() throws Exception {
        install("en_en", 2);
        View tab = openTab();
        StringBuilder premium = new StringBuilder();
        // Each pass takes one started activity off the queue, so a PremiumActivity started on one
        // tap cannot be counted on a later one.
        for (int i = 1; i <= 11; i++) {
            tap(tab, EN_EN);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(PremiumActivity.class.getName())) {
                premium.append(i).append(' ');
            }
        }
        assertEquals("6 11 ", premium.toString());
    }

    @Test
    public void aNewerVersionAsksWhetherToUpdate() throws Exception {
        // No stored version against the served 2 makes the tap ask about updating.
        install("en_en", 0);
        View tab = openTab();
        tap(tab, EN_EN);
        Dialog ask = latestDialog();
        assertEquals("Version 2: more words and American pronunciations.", ((TextView) ask.findViewById(R.id.tvQuestion)).getText().toString());
        // no: the old version is activated
        click(ask.findViewById(R.id.btnCancel));
        assertEquals("en_en", PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", ""));
        assertEquals(R.mipmap.ic_actived_update, icon(tab, EN_EN));

        tap(tab, EN_EN);
        // Accepting starts the download. Once it finishes the row shows as active with no update
        // mark, and version 2 is stored.
        click(latestDialog().findViewById(R.id.btnOK));
        runDownload();
        AppRun.waitFor(() -> icon(tab, EN_EN) == R.mipmap.ic_actived);
        assertEquals(2, PrefsHelper.getInt("DATABASE_VERSION_en_en", 0));
    }

    @Test
    public void theSearchFieldFiltersByNameAndLocalName() {
        View tab = openTab();
        SearchView search = tab.findViewById(R.id.searchView);
        // Matching ignores case, so FRENCH finds English - French.
        search.setQuery("FRENCH", false);
        assertEquals("[" + EN_FR + "]", rows(tab).keySet().toString());
        // This query does not match Anglais - Français, so it can only have matched en_en's local
        // name.
        search.setQuery("anglais - a", false);
        assertEquals("[" + EN_EN + "]", rows(tab).keySet().toString());
        search.setQuery("", false);
        assertEquals(2, rows(tab).size());
    }

    @Test
    public void theSwitchStartsAndStopsTheBubbleOnceADictionaryIsActive() throws Exception {
        View tab = openTab();
        // Called only for its layout pass, so that getChildAt(0) then returns the header.
        rows(tab);
        View header = ((RecyclerView) tab.findViewById(R.id.recyclerViewDatabase)).getChildAt(0);
        TextView state = header.findViewById(R.id.tvBallState);
        // nothing active yet: the download tutorial instead
        click(header.findViewById(R.id.btnSwitch));
        assertNull(nextService());
        assertNotNull(overlay());

        // Setting only the active output language is enough for the switch to start the bubble.
        PrefsHelper.putString("PREF_DICTIONARY_OUTPUT_ACTIVED", "en");
        click(header.findViewById(R.id.btnSwitch));
        assertEquals(BubbleService.class.getName(), nextService().getComponent().getClassName());
        assertEquals(home.getString(R.string.close_ball), state.getText().toString());
        click(header.findViewById(R.id.btnSwitch));
        assertEquals(BubbleService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
        assertEquals(home.getString(R.string.open_ball), state.getText().toString());

        // without the overlay permission the user is asked for it
        ShadowSettings.setCanDrawOverlays(false);
        click(header.findViewById(R.id.btnSwitch));
        click(latestDialog().findViewById(R.id.btnOK));
        assertNull(nextService());
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void theGuideOpensItsPageAfterTheTutorialTheFirstTime() {
        PrefsHelper.putBoolean("PREF_TUT_DOWNLOAD", true);
        View tab = openTab();
        // The first tap shows the tutorial overlay rather than opening the page.
        click(tab.findViewById(R.id.imgGuide));
        HomeTestSupport.idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        View overlay = overlay();
        // A down and an up at the same point act as a tap that dismisses the overlay.
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        HomeTestSupport.idle();
        // The looper is idled a second time so that work posted during the first pass also runs.
        HomeTestSupport.idle();
        assertEquals("http://appvendor.example/getting.html", shadowOf(home).getNextStartedActivity().getDataString());

        // Later taps open the guide page directly, with no tutorial.
        click(tab.findViewById(R.id.imgGuide));
        assertEquals("http://appvendor.example/getting.html", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** The tutorial overlay laid over the activity, or null. */
    View overlay() {
        android.view.ViewGroup decor = (android.view.ViewGroup) home.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        // The overlay is taken to be the decor's last child, recognised by its class's package
        // prefix.
        return last.getClass().getName().startsWith("com.spotlight") ? last : null;
    }
}
