/*
 * Tests HomeActivity's first launch on a fresh install, reset before every test by
 * AppRun.freshInstall. It covers several paths: the content download with its progress dialog, the
 * fallback to a second source when the first answers 500, and the offline dialog. It also covers
 * the native language picker, the home tab's subtopic grid opening a lesson, a rebuilt home tab
 * and leaving home while a lesson loads. Work finishes asynchronously, so tests poll with
 * AppRun.waitFor. StandInServer's request log shows which URLs were fetched, and
 * StandInServer.fail makes a host answer with an error.
 */
package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import timon.group.dict.activity.language.NativeLanguageActivity;
import timon.group.dict.activity.prepare.LessonActivity;
import timon.group.dict.model.ItemSubTopic;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

/** First run: content download, the native language choice and the topic grid. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() {
        // Every test starts without content, so HomeActivity must fetch it first.
        AppRun.freshInstall();
    }

    @Test
    public void firstStartDownloadsTheContentWithProgressAndShowsThePages() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Taken right after setup so the same dialog can be checked once the download is over.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // pagerAdapter is non-null only once the content is ready, so this waits for the download
        // to end.
        AppRun.waitFor(() -> home.pagerAdapter != null);
        // The progress dialog ends with the success message and is no longer showing.
        assertEquals(home.getString(R.string.successful), shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());
        assertTrue(new File(AppConstants.dictionaryDbPath).exists());
        // The request log records entries as method plus full URL.
        assertTrue(StandInServer.requests().contains("GET https://dl.dropboxusercontent.com/s/162b3q1bj1qhbjk/source.zip?dl=0"));
    }

    @Test
    public void aFailingFirstSourceFallsBackToTheSecond() {
        // Every path on the first host answers 500, so content can only arrive from the second
        // source checked below.
        StandInServer.fail("dl.dropboxusercontent.com", "/", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.waitFor(() -> home.pagerAdapter != null);
        assertTrue(StandInServer.requests().contains("GET https://static.vocabapp.example/englishvocabulary/source.zip"));
        assertTrue(new File(AppConstants.dictionaryDbPath).exists());
    }

    @Test
    public void offlineShowsTheDialogWhoseOkRestartsTheCheck() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the app sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No content zip is requested while offline.
        assertFalse(StandInServer.requests().toString().contains("source.zip"));
        // OK finishes this HomeActivity and starts a new one, which runs the network check again.
        dialog.findViewById(R.id.btnOK).performClick();
        assertTrue(home.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingANativeLanguageSavesItAndRestartsHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.waitFor(() -> home.pagerAdapter != null);
        // After content is ready, the next activity home starts is the language picker; back there
        // does not close it.
        NativeLanguageActivity picker = AppRun.startNext(home, NativeLanguageActivity.class);
        picker.onBackPressed();
        assertFalse(picker.isFinishing());

        // The chosen language is saved as a string preference that contains the quoted code "fr".
        HomeActivity restarted = AppRun.installWithLanguage("Français");
        assertTrue(PrefsHelper.getString("PREF_ITEM_NATIVE_LANGUAGE", "").contains("\"fr\""));
        assertNotNull(restarted);
    }

    @Test
    public void theHomeTabShowsSubTopicsInTheChosenLanguageAndOpensALesson() {
        HomeActivity home = AppRun.installWithLanguage("Français");
        // topicGrid waits for the items and lays the grid out so view holders exist.
        RecyclerView grid = topicGrid(home);
        // position 0 is the header
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(1);
        // The first subtopic shows its French label and has a progress bar.
        assertEquals("Fruits", ((TextView) first.itemView.findViewById(R.id.tvNativeLanguage)).getText().toString());
        assertNotNull(first.itemView.findViewById(R.id.progressBarPercent));
        first.itemView.findViewById(R.id.click).performClick();
        // The lesson starts asynchronously; peek leaves the intent queued so
        // getNextStartedActivity still returns it.
        AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent lesson = shadowOf(home).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), lesson.getComponent().getClassName());
        // The lesson receives the subtopic as the serializable "ITEM_GROUP" extra, with 8 cards.
        assertEquals(8, ((ItemSubTopic) lesson.getSerializableExtra("ITEM_GROUP")).getItemCardList().size());
    }

    @Test
    public void theHomeTabMadeAgainShowsEachSubTopicOnce() {
        HomeActivity home = AppRun.installWithLanguage("Français");
        // Item count before the tab's view is rebuilt.
        int shown = topicGrid(home).getAdapter().getItemCount();
        // Rebuilding shows a loading dialog; the test waits until it is hidden before counting
        // again.
        remakeHomeTab(home);
        Dialog loading = ShadowDialog.getLatestDialog();
        AppRun.waitFor(() -> !loading.isShowing());
        // Looked up again because the old grid view was destroyed; an equal count means the
        // subtopics were not appended a second time.
        assertEquals(shown, ((RecyclerView) home.findViewById(R.id.recyclerViewCategory)).getAdapter().getItemCount());
    }

    @Test
    public void leavingHomeWhileALessonLoadsHidesTheLoadingAndOpensNoLesson() {
        HomeActivity home = AppRun.installWithLanguage("Français");
        RecyclerView grid = topicGrid(home);
        // Position 1 is the first subtopic, as position 0 is the header.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Home is finished while the lesson is still loading.
        home.finish();
        AppRun.waitFor(() -> !loading.isShowing());
        // No lesson is started once home has finished.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The home tab's grid once its topics are in, laid out. */
    static RecyclerView topicGrid(HomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.recyclerViewCategory);
        // More than 3 items means the header plus several subtopics are in.
        AppRun.waitFor(() -> grid.getAdapter().getItemCount() > 3);
        grid.measure(0, 0);
        // Without measure and layout no children are bound, and findViewHolderForAdapterPosition
        // returns null; 720 by 4000 is tall enough for the positions the tests use.
        grid.layout(0, 0, 720, 4000);
        return grid;
    }

    /** Destroys the home tab's view and makes it again, as a pager does with a page it left. */
    static void remakeHomeTab(HomeActivity home) {
        // Item 0 of the pager adapter is the home tab. commitNow runs each transaction at once, so
        // the detach destroys the view before the attach creates it again.
        Fragment tab = home.pagerAdapter.getItem(0);
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
    }
}
