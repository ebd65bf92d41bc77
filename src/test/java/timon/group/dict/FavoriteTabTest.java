/*
 * Tests the favorites page: words saved directly through DictDatabase.insertFavorite appear in the
 * favorites list, newest first, once HomeActivity is launched again. Tapping a row hands the word
 * to BubbleService when overlays are allowed; otherwise a dialog appears, and its OK opens the
 * system overlay-permission screen for this package. The helpers save, openFavorites and
 * bubbleStarted are shared by both tests, alongside click, page and the launch helpers from
 * HomeTestSupport.
 */
package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static timon.group.dict.HomeTestSupport.*;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import timon.group.dict.database.DictDatabase;
import timon.group.dict.model.ItemDict;
import timon.group.dict.service.BubbleService;
import timon.group.learnenglish.R;

/** The favorite tab: saved words newest first; a tap hands the word to the floating box. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTabTest {

    /**
     * Stores a favorite whose name is the word and whose text is the word in bold, so saved
     * entries differ only by word.
     */
    static void save(String word) {
        ItemDict item = new ItemDict();
        item.setName(word);
        item.setText("<b>" + word + "</b>");
        DictDatabase.insertFavorite(item);
    }

    static RecyclerView openFavorites(HomeActivity home) {
        click(home.lnlFavorite);
        // The favorites list lives in pager page 3, which is looked up after the tab click.
        return page(home, 3).findViewById(R.id.recyclerViewFavorite);
    }

    /** The BubbleService start among the services started since the last look, or null. */
    static Intent bubbleStarted(HomeActivity home) {
        // Each getNextStartedService call removes one start from the queue, so other services are
        // consumed and skipped; starts after the first BubbleService match stay queued, and null
        // means none since the last look.
        for (Intent started; (started = shadowOf(home).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(BubbleService.class.getName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void savedWordsAreListedNewestFirstAndATapSearchesTheWordInTheFloatingBox() {
        HomeActivity home = startHome();
        // Before anything is saved, the page shows its no-data text.
        assertEquals(View.VISIBLE, page(home, 3).findViewById(R.id.tvNoData).getVisibility());
        save("apple");
        save("river");
        save("window");
        // Launched again after saving so the favorites list is built from the rows just inserted.
        home = launchHome();
        RecyclerView list = openFavorites(home);
        assertEquals(View.GONE, page(home, 3).findViewById(R.id.tvNoData).getVisibility());
        // Saved as apple, river, window, so newest first is the reverse.
        String[] shown = {"window", "river", "apple"};
        assertEquals(shown.length, list.getChildCount());
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], ((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        // Overlays allowed, so a tap goes straight to the floating box.
        ShadowSettings.setCanDrawOverlays(true);
        // Child 1 is "river" by the order checked above.
        click(list.getChildAt(1).findViewById(R.id.root));
        assertEquals("river", bubbleStarted(home).getStringExtra("SEARCH_WORD"));
    }

    @Test
    public void withoutTheOverlayPermissionATapAsksForItFirst() {
        installContentDatabase();
        save("apple");
        HomeActivity home = launchHome();
        // With overlays refused, the same tap must not start the bubble.
        ShadowSettings.setCanDrawOverlays(false);
        click(openFavorites(home).getChildAt(0).findViewById(R.id.root));
        assertNull(bubbleStarted(home));
        assertEquals(home.getString(R.string.floating_windows_management),
                ((TextView) latestDialog().findViewById(R.id.txtdown)).getText().toString());
        click(latestDialog().findViewById(R.id.btnOK));
        // OK on the dialog starts the overlay settings screen, addressed to this app through a
        // "package:" URI.
        Intent settings = nextStarted(home);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }
}
