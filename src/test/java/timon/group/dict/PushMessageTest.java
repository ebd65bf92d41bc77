package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import timon.group.dict.firebase.MessagingService;
import timon.group.dict.receiver.RebootReceiver;
import timon.group.learnenglish.R;

/** Push messages: each type's notification and the intent it opens; the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.freshInstall();
        app = RuntimeEnvironment.getApplication();
        // The device has an app store that opens market:// links
        ComponentName store = new ComponentName("org.example.store", "org.example.store.Details");
        // The activity must be known to the shadow package manager before
        // addIntentFilterForActivity attaches a filter to it, which is why the activity is added
        // first and setUp declares throws Exception.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
    }

    @Test
    public void openAppWithAnImageShowsTheBigPictureFetchedFromTheServerAndOpensHome() {
        // With type "2" the title comes from the "title" key and the body from "messenger". The
        // picture's width of 96 is what the image fetched from that address decodes to, so it
        // shows that the bitmap came from the server's answer.
        Notification shown = push("type", "2", "title", "News", "messenger", "Five new words", "image", "https://static.vocabapp.example/image/apple.png");
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Five new words", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("android.app.Notification$BigPictureStyle", shown.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(96, ((Bitmap) shown.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertTrue(StandInServer.requests().contains("GET https://static.vocabapp.example/image/apple.png"));
        assertEquals(HomeActivity.class.getName(), opened(shown).getComponent().getClassName());
    }

    @Test
    public void anImageTheServerCannotGiveFallsBackToTheTextNotificationWithDefaultTexts() {
        // The server has no image at none.png, so the notification falls back to BigTextStyle.
        // Because this message has no "title" or "messenger" keys, app_name and you_have_new_msg
        // fill both fields.
        Notification shown = push("type", "2", "image", "https://static.vocabapp.example/image/none.png");
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.you_have_new_msg), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("android.app.Notification$BigTextStyle", shown.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void installAppOpensTheStoreOnlyWhenThePackageIsNotInstalled() {
        Notification shown = push("type", "1", "package", "org.example.words");
        assertEquals(Uri.parse("market://details?id=org.example.words"), opened(shown).getData());
        assertEquals(Intent.ACTION_VIEW, opened(shown).getAction());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.words";
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertNull(push("type", "1", "package", "org.example.words"));
    }

    @Test
    public void openWebOpensTheLinkAndShowsNothingWithoutOne() {
        // With type "3" the "link" value becomes the opened intent's data. Without a link no
        // notification is posted.
        Notification shown = push("type", "3", "link", "https://dictionary.example/news.html");
        assertEquals(Uri.parse("https://dictionary.example/news.html"), opened(shown).getData());
        assertNull(push("type", "3"));
    }

    @Test
    public void updateShowsOnlyForANewerNumericVersion() {
        // With type "4", version "12" posts and "11" does not, so the cut-off lies between them.
        // "1.2" does not parse as an integer, and a message with no version posts nothing.
        Notification shown = push("type", "4", "package", "timon.group.learnenglish", "version", "12");
        assertEquals(Uri.parse("market://details?id=timon.group.learnenglish"), opened(shown).getData());
        assertNull(push("type", "4", "version", "11"));
        assertNull(push("type", "4", "version", "1.2"));
        assertNull(push("type", "4"));
    }

    @Test
    public void noTypeAndThePostTypesShowNothing() {
        // A message with no "type", types "5" and "6", and a non-numeric type all leave the
        // manager empty.
        assertNull(push("title", "News"));
        assertNull(push("type", "5"));
        assertNull(push("type", "6"));
        assertNull(push("type", "open"));
    }

    @Test
    public void bootCompletedReachesTheDeclaredReceiverWhichStartsNothing() {
        // Resolving receivers from the package manager checks the manifest declaration, and the
        // broadcast below checks the behaviour. Clearing both queues first means anything found
        // afterwards was started by the broadcast.
        List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        assertEquals(RebootReceiver.class.getName(), receivers.get(0).activityInfo.name);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRun.waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Hands a message with the given data pairs to the messaging service; the notification it posted, or null. */
    private Notification push(String... pairs) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first keeps notifications from an earlier push in the same test from counting,
        // so get(0) below is the one this message posted.
        manager.cancelAll();
        Map<String, String> data = new HashMap<>();
        // Pairs alternate key and value and must come in an even count. With an odd count the last
        // key reads past the array's end.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        // Each message gets a newly created service instance, so no field state carries over from
        // one push to the next.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private static Intent opened(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
