package timon.group.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import timon.group.dict.utils.AppConstants;

/** Starts HomeActivity as it starts once the content database is in place, and small helpers. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** An empty content database (just its favorite table), as if the download had run. */
    public static void installContentDatabase() {
        File file = new File(AppConstants.dictionaryDbPath);
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, text TEXT, type INTEGER, dict_id INTEGER)");
        db.close();
    }

    /** HomeActivity over a new empty content database, so that it builds its pager. */
    public static HomeActivity startHome() {
        installContentDatabase();
        return launchHome();
    }

    /**
     * HomeActivity started over the content database in place; the activities it started on the
     * way are dropped.
     */
    public static HomeActivity launchHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // HomeFragment opens the native-language picker while none is chosen
        }
        return home;
    }

    /** The pager's page at position (0 home, 1 translate, 2 help, 3 favorite, 4 dictionaries). */
    public static Fragment fragment(HomeActivity home, int position) {
        return home.pagerAdapter.getItem(position);
    }

    public static View page(HomeActivity home, int position) {
        return fragment(home, position).getView();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Clicks a view as a user would and lets the posted work run. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
