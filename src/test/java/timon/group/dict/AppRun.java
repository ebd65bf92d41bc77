package timon.group.dict;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import timon.group.dict.activity.language.NativeLanguageActivity;
import timon.group.dict.database.DictDatabase;
import timon.group.dict.utils.AppConstants;
import timon.group.learnenglish.R;

/**
 * Test helper: runs the app as a user would under Robolectric, against the stand-in server.
 * Robolectric keeps static state (AppConstants' paths, DictDatabase.instance) for the whole run,
 * so freshInstall() puts the app back to a first launch: no content, no open database.
 */
public final class AppRun {
    private AppRun() {
    }

    /** Starts the stand-in server with no failures and an empty request log, and removes the content. */
    public static void freshInstall() {
        StandInServer.start();
        StandInServer.clearFailures();
        StandInServer.clearRequests();
        deleteAll(new File(AppConstants.filesDirPath));
        if (DictDatabase.instance != null) {
            DictDatabase.instance.close();
        }
        DictDatabase.instance = null;
        DictDatabase.init(ApplicationController.getInstance());
    }

    /** Runs the main looper, letting background work post back, until the condition holds (or 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** From a fresh install: Home downloads the content, then the user picks the language named so. */
    public static HomeActivity installWithLanguage(String name) {
        freshInstall();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.pagerAdapter != null);
        NativeLanguageActivity picker = startNext(home, NativeLanguageActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerNativeLanguage);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tvTitle)).getText().toString().equals(name)) {
                item.findViewById(R.id.lnlRoot).performClick();
            }
        }
        return startNext(picker, HomeActivity.class);
    }

    /** Builds the activity that from started last, checking its class. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", next != null && next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        if (!file.equals(new File(AppConstants.filesDirPath))) {
            file.delete();
        }
    }
}
