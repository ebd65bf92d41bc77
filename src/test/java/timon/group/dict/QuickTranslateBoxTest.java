/*
 * Drives the floating quick-translate box end to end. BubbleService is started with a chosen
 * intent, and its overlay windows are found through the shadow window manager. Tests then feed in
 * taps, drags, key presses, clipboard changes and further start intents. They read back views,
 * preferences, started activities and StandInServer's request log. setUp resets the app, copies
 * the sample en_en and en_fr databases where the app reads them, makes en_fr active and allows
 * overlays. tearDown destroys any service a test built. Helpers poll with AppRun.waitFor until a
 * window, page, list or request count reaches the expected state, rather than asserting at once.
 */
package timon.group.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.SampleDictionaries;
import standin.StandInServer;
import timon.group.dict.activity.image.ImageDetailActivity;
import timon.group.dict.activity.speech.SpeechActivity;
import timon.group.dict.database.BasicDictionaryDatabase;
import timon.group.dict.database.DictDatabase;
import timon.group.dict.database.DictionaryDatabase;
import timon.group.dict.model.ItemTranslateSetting;
import timon.group.dict.network.ApiClient;
import timon.group.dict.notification.DismissNotification;
import timon.group.dict.service.BubbleService;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

/**
 * The floating quick-translate box: BubbleService started as the dictionary tab starts it, with the
 * overlay permission granted, en_en and en_fr installed as their download leaves them and en_fr
 * active, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTranslateBoxTest {
    private final Context app = ApplicationController.getInstance();
    /**
     * Holds the controller of the service under test. tearDown destroys whatever is stored here,
     * so a test that builds its own service keeps it in this field.
     */
    private ServiceController<BubbleService> bubble;

    @Before
    public void setUp() throws Exception {
        AppRun.freshInstall();
        // as at any launch after the first: the package name HomeActivity stores is part of the
        // passphrase the shared AesCrypto keys itself with on first use (here the word audio address)
        PrefsHelper.putString("r86734asdf", app.getPackageName());
        DictDatabase.reset(app);
        installDictionaries("en_fr");
        // Without overlay permission the service stops itself and shows nothing, as the second
        // half of theNotificationFollowsItsSettingAndWithoutOverlayPermissionNothingShows shows.
        ShadowSettings.setCanDrawOverlays(true);
        // The shadow engine accepts only languages registered here. The US audio fallback test
        // later checks that Locale.US was set.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    @After
    public void tearDown() {
        if (bubble != null) {
            bubble.destroy();
        }
    }

    /** en_en and en_fr in the files folder, as the dictionary download leaves them, and id active. */
    private static void installDictionaries(String id) throws Exception {
        // Clearing both singletons makes the next access open the freshly copied files instead of
        // databases opened before the copy.
        DictionaryDatabase.instance = null;
        BasicDictionaryDatabase.instance = null;
        for (String dictionary : new String[]{"en_en", "en_fr"}) {
            // REPLACE_EXISTING lets a test call this again over the files setUp already copied, as
            // the en_de test does.
            Files.copy(SampleDictionaries.database(dictionary).toPath(), new File(AppConstants.filesDirPath, dictionary + ".db").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // The output language is the part after the underscore: "en_fr" gives "fr" and "en_de"
        // gives "de". The input language is always "en".
        PrefsHelper.putString("PREF_DICTIONARY_ACTIVED", id);
        PrefsHelper.putString("PREF_DICTIONARY_INPUT_ACTIVED", "en");
        PrefsHelper.putString("PREF_DICTIONARY_OUTPUT_ACTIVED", id.substring(3));
    }

    /** Starts the service with the intent (as the dictionary tab does), its text-to-speech engine up. */
    private View startBubble(Intent intent) {
        // Only create runs here. The start command is delivered after the text-to-speech init is
        // completed by hand.
        bubble = Robolectric.buildService(BubbleService.class, intent).create();
        // Reports a successful init to the listener the service registered.
        // aWordLookedUpBeforeTheSpeechEngineIsUpIsShown skips this step to cover the other order.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The first start uses start id 1 and send uses 2. The wait that follows needs the ball
        // window (tvRAM) and, only when en_fr is active, an opened DictionaryDatabase. With
        // another id such as en_de, only the window is awaited.
        bubble.startCommand(0, 1);
        // the box has opened the active dictionary (when there is one)
        AppRun.waitFor(() -> window(R.id.tvRAM) != null
                && (DictionaryDatabase.instance != null || !PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", "").equals("en_fr")));
        return window(R.id.tvRAM);
    }

    /** Sends the service another start intent, as a later startService does. */
    private void send(Intent intent) {
        bubble.withIntent(intent).startCommand(0, 2);
        // A condition that holds at once, used as a settle step after the start command so the
        // checks run after the work it posted.
        AppRun.waitFor(() -> true);
    }

    /** The start FavoriteFragment sends for a saved word. */
    private static Intent search(String word) {
        // Carries only SEARCH_WORD aimed at BubbleService. The favorite tab's own start is checked
        // against the same extra.
        return new Intent(ApplicationController.getInstance(), BubbleService.class).putExtra("SEARCH_WORD", word);
    }

    private List<View> windows() {
        // Lists every view added through the window manager: the ball, the box and popup menus
        // alike.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The overlay window holding the view with this id, or null when none is shown. */
    private View window(int id) {
        // The first window containing the id wins. The ball is found by tvRAM, the box by
        // segmentedTab.
        for (View view : windows()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        return null;
    }

    /** The box, once shown. */
    private View box() {
        AppRun.waitFor(() -> window(R.id.segmentedTab) != null);
        return window(R.id.segmentedTab);
    }

    /** Touches view down, optionally moves by (dx, dy), and lifts, once the first 300 ms the overlays ignore are over. */
    private static void drag(View view, int dx, int dy) throws InterruptedException {
        // The 310 ms sleep clears the 300 ms in which the overlays ignore touches. For drag(v, 80,
        // 50) the events are a down at (100,100), a move to (180,150) and an up at (180,150), at
        // times t, t+10 and t+20. With dx and dy both zero no move is sent, so the gesture reads
        // as a tap.
        Thread.sleep(310);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    /** The dictionary page's last loaded HTML, once it holds text. */
    private static String page(View box, String text) {
        WebView web = box.findViewById(R.id.webview);
        // Earlier loads without the text are passed over, so a page loaded before the awaited
        // lookup finished does not satisfy the wait.
        AppRun.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String text(View box, int id) {
        return ((TextView) box.findViewById(id)).getText().toString();
    }

    private static boolean checked(View box, int id) {
        return ((RadioButton) box.findViewById(id)).isChecked();
    }

    private static Intent nextActivity() {
        return shadowOf(ApplicationController.getInstance()).getNextStartedActivity();
    }

    /** The rows of the dictionary page's list, laid out, with the text each shows. */
    private static List<View> rows(View box, Predicate<List<View>> until) {
        RecyclerView list = box.findViewById(R.id.recyclerViewWords);
        List<View> rows = new ArrayList<>();
        // A RecyclerView that is never laid out has no children. So each poll re-measures it 480
        // px wide with unbounded height, lays it out so every adapter row gets a child, and
        // collects the children again. until decides when the list is complete, for example when
        // r.size() == 2.
        AppRun.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            list.layout(0, 0, 480, list.getMeasuredHeight());
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildAt(i));
            }
            return until.test(rows);
        });
        return rows;
    }

    private static String shown(View row) {
        TextView title = row.findViewById(R.id.tvTitle);
        // Word rows show tvTitle, while other rows, such as the phrase rows, show tvInput instead.
        return title != null ? title.getText().toString() : ((TextView) row.findViewById(R.id.tvInput)).getText().toString();
    }

    /**
     * The clip carries an empty label. A clip labelled with R.string.trans is ignored by the box,
     * as the copy test shows.
     */
    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        AppRun.waitFor(() -> true);
    }

    /** POSTs JSON to the stand-in backend, as the app's requests do. */
    private static void post(String path, String json) throws Exception {
        // Seeds the backend with data before the box asks for it. The 200 check makes a rejected
        // seed fail the test at once.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://backend.example/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private static long count(String request) {
        // Counts log entries containing the fragment, so "lookup.example" matches every request to
        // that host.
        return StandInServer.requests().stream().filter(r -> r.contains(request)).count();
    }

    /** The next start of BubbleService from there (other services' starts skipped). */
    private static Intent nextBubbleStart(Context from) {
        // A one-element array lets the lambda store the match. The loop drains started services
        // until one targets BubbleService. Any other start it takes off the queue is dropped. The
        // cast lets shadowOf return the ContextWrapper shadow for an activity and the application
        // alike.
        Intent[] start = {null};
        AppRun.waitFor(() -> {
            for (Intent next; start[0] == null && (next = shadowOf((android.content.ContextWrapper) from).getNextStartedService()) != null; ) {
                start[0] = next.getComponent() != null && next.getComponent().getClassName().equals(BubbleService.class.getName()) ? next : null;
            }
            return start[0] != null;
        });
        return start[0];
    }

    @Test
    public void theBubbleAndItsNotificationOpenTheBox() throws Exception {
        // the dictionaries tab starts the bubble once its list shows the active dictionary
        HomeActivity home = HomeTestSupport.startHome();
        // Opening the dictionaries tab makes the home activity start BubbleService. That captured
        // intent is what startBubble delivers.
        HomeTestSupport.click(home.lnlDictionary);
        View ball = startBubble(nextBubbleStart(home));
        // At first only the ball is shown, not the box.
        assertNull(window(R.id.segmentedTab));
        assertEquals(547513, shadowOf(bubble.get()).getLastForegroundNotificationId());
        Notification ongoing = shadowOf(bubble.get()).getLastForegroundNotification();
        // The foreground notification is marked ongoing, so the user cannot swipe it away.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        drag(ball.findViewById(R.id.tvRAM), 0, 0);
        View box = box();

        box.findViewById(R.id.imgClose).performClick();
        assertNull(window(R.id.segmentedTab));
        // the notification's search field opens DismissNotification, which shows the box
        View shade = ongoing.contentView.apply(app, new FrameLayout(app));
        shade.findViewById(R.id.tvInput).performClick();
        Intent next = nextActivity();
        assertEquals(DismissNotification.class.getName(), next.getComponent().getClassName());
        // DismissNotification is already finishing once set up. The service start it made is
        // delivered as the box's next start command.
        DismissNotification dismiss = Robolectric.buildActivity(DismissNotification.class, next).setup().get();
        assertTrue(dismiss.isFinishing());
        send(shadowOf(dismiss).getNextStartedService());
        assertNotNull(box());
    }

    @Test
    public void theNotificationFollowsItsSettingAndWithoutOverlayPermissionNothingShows() throws Exception {
        PrefsHelper.putBoolean("PREF_SHOW_TRANSLATE_BOX_FROM_NOTIFICATION", false);
        startBubble(new Intent(app, BubbleService.class));
        // With PREF_SHOW_TRANSLATE_BOX_FROM_NOTIFICATION false, no notification reaches the
        // manager, yet the ball still appears.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        bubble.destroy();
        assertNull(window(R.id.tvRAM));

        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, create alone makes the service stop itself, and no window is
        // added.
        bubble = Robolectric.buildService(BubbleService.class).create();
        assertTrue(shadowOf(bubble.get()).isStoppedBySelf());
        assertNull(window(R.id.tvRAM));
    }

    @Test
    public void theDictionaryPageSuggestsLooksUpPlaysAndStarsAWord() throws Exception {
        HomeTestSupport.installContentDatabase();
        // The ActivityController is kept so the test can pause and resume the home activity later.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 400 ms duration with no preparation delay. The listener
        // collects each player's shadow so its state can be awaited.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View box = open(startBubble(nextBubbleStart(home.get())));
        EditText input = box.findViewById(R.id.edtInput);
        drag(input, 0, 0);
        input.setText("ca");
        List<View> rows = rows(box, r -> !r.isEmpty());
        // Typing "ca" suggests café, cat and cherry, in that order. Row 1 is "cat".
        assertEquals(Arrays.asList("café", "cat", "cherry"), Arrays.asList(shown(rows.get(0)), shown(rows.get(1)), shown(rows.get(2))));

        rows.get(1).findViewById(R.id.root).performClick();
        assertTrue(page(box, "chat : petit animal").contains("chat : petit animal à fourrure"));
        assertEquals("noun", text(box, R.id.tvWordType));
        assertEquals("UK /kæt/", text(box, R.id.tvPronounceUK));
        assertEquals("US /kæt/", text(box, R.id.tvPronounceUS));

        box.findViewById(R.id.lnlUK).performClick();
        // Tapping UK fetches the audio from the /uk/ path once, stores it as cat_uk longer than 44
        // bytes, and plays it. Text-to-speech stays silent.
        AppRun.waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(1, count("GET http://static.wordfiles.example/uk/"));
        assertTrue(new File(bubble.get().getFilesDir(), "cat_uk").length() > 44);
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // starred, it is listed on the favorite tab, whose row looks it up in the box again
        box.findViewById(R.id.imgFavorite).performClick();
        box.findViewById(R.id.imgClose).performClick();
        // The home activity is paused and resumed as when the user comes back from the overlay,
        // before the favorite tab is opened.
        home.pause().resume();
        HomeTestSupport.click(home.get().lnlFavorite);
        RecyclerView favorites = home.get().findViewById(R.id.recyclerViewFavorite);
        // The favorite list is measured and laid out by hand so its first row exists to be read
        // and clicked.
        favorites.measure(0, 0);
        favorites.layout(0, 0, 480, 800);
        View row = favorites.getChildAt(0);
        assertEquals("cat", text(row, R.id.tvTitle));
        row.findViewById(R.id.root).performClick();
        // Tapping the favorite row starts BubbleService with SEARCH_WORD "cat". Delivering that
        // start puts the word back into the box's field.
        Intent search = nextBubbleStart(home.get());
        assertEquals("cat", search.getStringExtra("SEARCH_WORD"));
        send(search);
        assertEquals("cat", text(box(), R.id.edtInput));
    }

    @Test
    public void aWordIsLookedUpUnderItsBaseFormWhenTheDictionaryLacksIt() throws Exception {
        startBubble(search("cities"));
        View box = box();
        assertTrue(page(box, "ville").contains("ville : grande agglomération"));
        // Each pair is an inflected form and a word from its base form's entry: cities→ville,
        // boxes→boîte, booked→livre, housed→maison, cats→chat. The field keeps the typed form
        // while the page shows the base entry.
        String[][] forms = {{"boxes", "boîte"}, {"booked", "livre"}, {"housed", "maison"}, {"cats", "chat"}};
        for (String[] form : forms) {
            send(search(form[0]));
            assertEquals(form[0], text(box, R.id.edtInput));
            page(box, form[1] + " : ");
        }
        // a word the dictionary lacks altogether goes to online translation on Enter
        send(search("friend"));
        // "friend" has no dictionary entry. The providers are awaited before Enter because the
        // online translation needs them loaded.
        page(box, app.getString(R.string.no_result_word));
        translators();
        EditText input = box.findViewById(R.id.edtInput);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // the body alone: the page's style holds "font-family"
        page(box, "<body>  ami</body>");
        // typed by hand, a word among the suggestions opens its entry on Enter
        drag(input, 0, 0);
        input.setText("lemon");
        // The wait lasts until the first suggestion is exactly "lemon". Only then does Enter open
        // its entry.
        rows(box, r -> !r.isEmpty() && shown(r.get(0)).equals("lemon"));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        page(box, "citron : ");
    }

    /** The translation providers loaded from the backend, as the box loads them. */
    private static void translators() {
        AppRun.waitFor(() -> !ItemTranslateSetting.getInstance().getListTranslate().isEmpty());
    }

    @Test
    public void aWordLookedUpBeforeTheSpeechEngineIsUpIsShown() {
        // No init callback is sent to the speech engine here, and the lookup still reaches the
        // page.
        bubble = Robolectric.buildService(BubbleService.class, search("cat")).create().startCommand(0, 1);
        assertTrue(page(box(), "chat : ").contains("chat : petit animal"));
    }

    @Test
    public void textEndingInASpaceIsTranslatedAndTheNextWordFoundCanBeStarred() throws Exception {
        startBubble(search("friend"));
        View box = box();
        page(box, app.getString(R.string.no_result_word));
        translators();
        EditText input = box.findViewById(R.id.edtInput);
        // The trailing space sends the text to online translation instead of a dictionary lookup.
        // The later "cat" lookup then shows the star again.
        input.setText("friend ");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        page(box, "<body>  ami</body>");
        send(search("cat"));
        page(box, "chat : ");
        assertEquals(View.VISIBLE, box.findViewById(R.id.imgFavorite).getVisibility());
    }

    @Test
    public void theTranslatePageTranslatesCopiesAndBackAndForwardWalkTheHistory() throws Exception {
        startBubble(search("cat"));
        View box = box();
        page(box, "chat : ");
        translators();
        // After two translations the history runs: cat (dictionary), good morning, hello world.
        // The copy button puts the latest output on the clipboard and leaves the input unchanged.
        // Back steps to good morning, a second Back returns to the dictionary page with cat, and
        // Forward goes back to good morning on the translate page.
        box.findViewById(R.id.radioTrans).performClick();
        EditText input = box.findViewById(R.id.edtInputTranslate);
        for (String[] translation : new String[][]{{"good morning", "bon matin"}, {"hello world", "bonjour monde"}}) {
            input.setText(translation[0]);
            box.findViewById(R.id.tvActionTranslateInfo).performClick();
            AppRun.waitFor(() -> text(box, R.id.edtOutputTranslate).equals(translation[1]));
        }
        box.findViewById(R.id.imgTranslateCopy).performClick();
        ClipData copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("bonjour monde", copied.getItemAt(0).getText().toString());
        assertEquals("hello world", text(box, R.id.edtInputTranslate));

        box.findViewById(R.id.imgBack).performClick();
        assertEquals("good morning", text(box, R.id.edtInputTranslate));
        assertEquals("bon matin", text(box, R.id.edtOutputTranslate));
        box.findViewById(R.id.imgBack).performClick();
        assertTrue(checked(box, R.id.radioDict));
        assertEquals("cat", text(box, R.id.edtInput));
        box.findViewById(R.id.imgForward).performClick();
        assertTrue(checked(box, R.id.radioTrans));
        assertEquals("good morning", text(box, R.id.edtInputTranslate));
    }

    @Test
    public void readMoreShowsImagesAndPhrasesFromTheLookupPageAndKeepsThem() throws Exception {
        startBubble(search("apple"));
        View box = box();
        page(box, "pomme");
        box.findViewById(R.id.tvReadMore).performClick();
        // Row 0 is the image strip and row 1 the phrase. The phrase comes from the lookup page and
        // is then posted once to the backend's insertListPhrase.
        List<View> rows = rows(box, r -> r.size() == 2);
        assertEquals("I eat an apple every day", shown(rows.get(1)));
        assertEquals("Je mange une pomme tous les jours", text(rows.get(1), R.id.tvOuput));
        AppRun.waitFor(() -> count("POST https://backend.example/phrase/insertListPhrase") == 1);
        assertEquals(1, count("GET http://lookup.example/demo_re.php?name=/en/fr/apple"));
        // the request is logged on arrival: its answer tells that the phrase is kept
        OkHttpClient backend = (OkHttpClient) ApiClient.getInstance().getRetrofit().callFactory();
        // A dispatcher with no running calls means the insert's answer has been handled.
        AppRun.waitFor(() -> backend.dispatcher().runningCallsCount() == 0);

        // the kept phrase now comes from the backend, without the lookup page
        send(search("cat"));
        page(box, "chat : ");
        send(search("apple"));
        page(box, "pomme");
        box.findViewById(R.id.tvReadMore).performClick();
        rows = rows(box, r -> r.size() == 2);
        assertEquals("I eat an apple every day", shown(rows.get(1)));
        // Still a single request to lookup.example, so the second Read more was served by the
        // backend.
        assertEquals(1, count("lookup.example"));

        RecyclerView strip = rows.get(0).findViewById(R.id.recyclerViewImage);
        strip.measure(0, 0);
        strip.layout(0, 0, 480, 200);
        // Tapping an image opens ImageDetailActivity and closes the box.
        strip.getChildAt(0).findViewById(R.id.imgImage).performClick();
        Intent detail = nextActivity();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        ImageDetailActivity images = Robolectric.buildActivity(ImageDetailActivity.class, detail).setup().get();
        assertFalse(images.isFinishing());
        assertNull(window(R.id.segmentedTab));
    }

    /** Picks the item so titled in the open popup menu (a list in a window of its own). */
    private void pick(String title) {
        // Popup menus live in windows of their own, so each window is searched for a ListView. An
        // unmatched title throws, so a missing menu entry fails the test with its name.
        for (View view : windows()) {
            ListView menu = list(view);
            for (int i = 0; menu != null && i < menu.getAdapter().getCount(); i++) {
                if (menu.getAdapter().getItem(i).toString().equals(title)) {
                    menu.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView list(View view) {
        // Depth-first search that returns the first ListView found, or null when the tree has
        // none.
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = list(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    @Test
    public void theBoxChangesLanguagesMovesResizesFillsTheScreenClosesAndOpensTheSettings() throws Exception {
        View box = open(startBubble(new Intent(app, BubbleService.class)));
        box.findViewById(R.id.tvDestination).performClick();
        pick("Spanish");
        assertEquals("Spanish", text(box, R.id.tvDestination));
        // Picking Spanish makes the active dictionary en_es. The swap button turns it into es_en
        // and exchanges the source and destination labels.
        assertEquals("en_es", PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", ""));
        box.findViewById(R.id.imgChangeLanguage).performClick();
        assertEquals("Spanish", text(box, R.id.tvSource));
        assertEquals("English", text(box, R.id.tvDestination));
        assertEquals("es_en", PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", ""));
        // no es_en dictionary here: the box says so
        AppRun.waitFor(() -> box.findViewById(R.id.imgSupportLanguage).getVisibility() == View.VISIBLE);

        // place is the same LayoutParams object the box's window uses, so its fields can be read
        // after each drag without fetching them again. The resize is checked through place.width
        // and the stored PREF_HEIGTH_BOX. A second tap on imgFull brings back both pre-fullscreen
        // sizes.
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) box.getLayoutParams();
        int width = place.width;
        int height = place.height;
        drag(box.findViewById(R.id.imgMove), 80, 50);
        assertEquals(80, place.x);
        assertEquals(150, place.y);
        drag(box.findViewById(R.id.imgScale), 60, 40);
        assertEquals(width + 60, place.width);
        assertEquals(height + 40, PrefsHelper.getInt("PREF_HEIGTH_BOX", 0));
        box.findViewById(R.id.imgFull).performClick();
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, place.width);
        box.findViewById(R.id.imgFull).performClick();
        assertEquals(width + 60, place.width);
        assertEquals(height + 40, place.height);

        box.findViewById(R.id.imgClose).performClick();
        assertNull(window(R.id.segmentedTab));
        drag(window(R.id.tvRAM).findViewById(R.id.tvRAM), 0, 0);
        box().findViewById(R.id.imgSetting).performClick();
        assertNull(window(R.id.segmentedTab));
        Intent settings = nextActivity();
        assertEquals(HomeActivity.class.getName(), settings.getComponent().getClassName());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, which the
        // settings intent carries.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aCopiedWordGoesToTheDictionaryPageAndCopiedWordsToTheTranslatePage() throws Exception {
        View ball = startBubble(new Intent(app, BubbleService.class));
        copy("cats");
        // While the box is closed, a copied word shows progress on the ball and switches its icon
        // to ic_bubble_search. The next tap opens the box on the dictionary page with that word.
        assertEquals(View.VISIBLE, ball.findViewById(R.id.progress).getVisibility());
        assertEquals(R.mipmap.ic_bubble_search, shadowOf(((ImageView) ball.findViewById(R.id.tvRAM)).getDrawable()).getCreatedFromResId());
        drag(ball.findViewById(R.id.tvRAM), 0, 0);
        View box = box();
        assertTrue(checked(box, R.id.radioDict));
        assertEquals("cats", text(box, R.id.edtInput));
        page(box, "chat : ");

        copy("good morning");
        // A copy of more than one word switches the box to the translate page, leaving the
        // dictionary field as it was.
        assertTrue(checked(box, R.id.radioTrans));
        assertEquals("good morning", text(box, R.id.edtInputTranslate));
        // the box's own copies carry its label and are left alone
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(app.getString(R.string.trans), "dog"));
        assertEquals("good morning", text(box, R.id.edtInputTranslate));
        assertEquals("cats", text(box, R.id.edtInput));
    }

    /** Runs the speech screen the box opened, the user saying words. */
    private Intent speak(String words) {
        Intent opened = nextActivity();
        assertEquals(SpeechActivity.class.getName(), opened.getComponent().getClassName());
        // Recognition results are delivered through the shadow recognizer. SpeechActivity then
        // finishes and starts BubbleService with what was heard, and that start is returned.
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, opened).setup().get();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertTrue(speech.isFinishing());
        return nextBubbleStart(speech);
    }

    @Test
    public void theMicrophoneOfAnEmptyFieldFillsItWithWhatIsSaid() throws Exception {
        // RECORD_AUDIO is granted so that the clear button of an empty field acts as a microphone.
        // Tapping it closes the box and opens SpeechActivity.
        shadowOf(ApplicationController.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open(startBubble(new Intent(app, BubbleService.class))).findViewById(R.id.imgClearSearchBox).performClick();
        assertNull(window(R.id.segmentedTab));
        send(speak("banana"));
        View box = box();
        assertEquals("banana", text(box, R.id.edtInput));
        page(box, "banane : ");

        box.findViewById(R.id.radioTrans).performClick();
        box.findViewById(R.id.imgClearTranslateSearchBox).performClick();
        send(speak("good night"));
        assertEquals("good night", text(box(), R.id.edtInputTranslate));
        // Speech on the translate page fills only its own field. The dictionary field keeps
        // "banana".
        assertEquals("banana", text(box, R.id.edtInput));
    }

    @Test
    public void withoutTheFullDictionaryTheBasicOneGivesThePronunciationsAndTheUsAudio() throws Exception {
        // en_de becomes active while only en_en and en_fr exist, so the box marks the language
        // unsupported and falls back to the basic dictionary.
        installDictionaries("en_de");
        View box = open(startBubble(new Intent(app, BubbleService.class)));
        AppRun.waitFor(() -> box.findViewById(R.id.imgSupportLanguage).getVisibility() == View.VISIBLE);
        send(search("cats"));
        // the box waits two seconds for more typing, then translates and reads the basic dictionary
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppRun.waitFor(() -> text(box, R.id.tvPronounceUS).equals("US /kæt/"));
        assertEquals("noun", text(box, R.id.tvWordType));

        // With the audio host answering 404, tapping US falls back to text-to-speech in Locale.US.
        // Once failures are cleared, the next tap downloads cat_us. That makes two /us/ requests,
        // the failed one included, and none for /uk/.
        StandInServer.fail("static.wordfiles.example", "/", 404);
        box.findViewById(R.id.lnlUS).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        AppRun.waitFor(() -> "cats".equals(shadowOf(tts).getLastSpokenText()));
        assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
        StandInServer.clearFailures();
        box.findViewById(R.id.lnlUS).performClick();
        AppRun.waitFor(() -> new File(bubble.get().getFilesDir(), "cat_us").length() > 44);
        assertEquals(2, count("GET http://static.wordfiles.example/us/"));
        assertEquals(0, count("static.wordfiles.example/uk/"));
    }

    /** Taps the bubble; the box it opens. */
    private View open(View ball) throws InterruptedException {
        drag(ball.findViewById(R.id.tvRAM), 0, 0);
        return box();
    }

    @Test
    public void morePhrasesLoadAPageAtATimeAtTheBottom() throws Exception {
        // Seven phrases are seeded. The single quotes are replaced with double quotes to make
        // valid JSON.
        String phrases = "";
        for (int i = 1; i <= 7; i++) {
            phrases += (i > 1 ? "," : "") + "{'inputPhrase':'Black horse " + i + "','outputPhrase':'Cheval noir " + i + "','inputHighLight':'horse','outputHighLight':'cheval'}";
        }
        post("phrase/insertListPhrase", ("{'word':'horse','inputLanguage':'en','outputLanguage':'fr','listPhrase':[" + phrases + "]}").replace('\'', '"'));
        startBubble(search("horse"));
        View box = box();
        page(box, "cheval");
        box.findViewById(R.id.tvReadMore).performClick();
        rows(box, r -> r.size() == 6);
        // page 1 brings the last two, page 2 none, and then the end is reached: no more requests
        ViewGroup scroll = box.findViewById(R.id.viewDict);
        // Each round lays out a 300 px viewport and scrolls to the top and then to the bottom, so
        // the scroll position really changes. The expected request count is min(pages, 3): 2 after
        // the first round, 3 after the second, and still 3 after the third, because the end has
        // been reached. The final 8 rows are the image strip plus all seven phrases.
        for (int pages = 2; pages <= 4; pages++) {
            scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            scroll.layout(0, 0, 480, 300);
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - 300);
            long requests = Math.min(pages, 3);
            AppRun.waitFor(() -> count("phrase/getListPhraseByWord") == requests && box.findViewById(R.id.progressLoading).getVisibility() == View.GONE);
        }
        assertEquals(8, rows(box, r -> true).size());
    }
}
