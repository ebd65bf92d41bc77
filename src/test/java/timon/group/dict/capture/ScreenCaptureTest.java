package timon.group.dict.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.ml.vision.text.FirebaseVisionText.Element;
import com.google.firebase.ml.vision.text.FirebaseVisionText.Line;
import com.google.firebase.ml.vision.text.FirebaseVisionText.TextBlock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import timon.group.dict.AppRun;
import timon.group.dict.GetContextActivity;
import timon.group.dict.service.BubbleService;
import timon.group.learnenglish.R;

/**
 * Screen-capture translate: the bubble's drag, the consent, MediaProjection with its ImageReader and
 * virtual display, the recognizer and the box. Two pieces belong to the device: the consent's
 * projection token (given here as a do-nothing one) and the frames the compositor draws into the
 * virtual display (drawn here by the test). Robolectric's images (legacy graphics) hold no pixel
 * planes, so the frame's Image.getPlanes fails inside onImageAvailable; the test then hands the
 * recognizer a bitmap as that listener would.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {
    /** MediaProjection's rule "register a callback before createVirtualDisplay", for apps targeting 34+. */
    private static final long CALLBACK_BEFORE_CAPTURE = 269849258L;
    private BubbleService service;

    @Before
    public void setUp() {
        AppRun.freshInstall();
        // The app targets SDK 28, where that rule is off; Robolectric turns unlisted changes on.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(CALLBACK_BEFORE_CAPTURE)));
        ShadowSettings.setCanDrawOverlays(true);
        BubbleService.resultCode = 0;
        BubbleService.resultData = null;
        service = Robolectric.buildService(BubbleService.class).create().get();
        // the bubble ignores touches in its first 300 ms (of System.currentTimeMillis, which
        // Robolectric's clock does not move)
        idle(400);
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        ScreenCapture.getInstance(service).reset();
        Compatibility.clearOverrides();
    }

    @Test
    public void draggingAsksForConsentCapturesAndShowsTheTextUnderTheFingerInTheBox() {
        View bubble = window(R.id.tvRAM).findViewById(R.id.tvRAM);
        drag(bubble, 10, 1200, 200, 1000);
        consent(Activity.RESULT_OK, grant(new IMediaProjection.Default()));
        idle(200);
        View progress = window(R.id.tvRAM).findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(0.3f, window(R.id.tvRAM).getAlpha(), 0f);

        // a frame of the screen reaches the capture's reader through the virtual display
        ScreenCapture capture = ScreenCapture.getInstance(service);
        VirtualDisplay display = ReflectionHelpers.getField(capture, "virtualDisplay");
        assertEquals("screencap", display.getDisplay().getName());
        Surface surface = display.getSurface();
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.WHITE);
        surface.unlockCanvasAndPost(canvas);
        idle(0);
        assertTrue(capture.captured);

        // the frame's bitmap goes to the recognizer, which finds no text in it
        capture.recognizeText(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        idle(0);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(1f, window(R.id.tvRAM).getAlpha(), 0f);
        assertTrue(capture.getTextBlocks().isEmpty());

        // with text recognised, the finger's block and word go to the box
        Element hello = new Element("Hello", new Rect(100, 900, 300, 1000));
        Element world = new Element("world", new Rect(320, 900, 500, 1000));
        capture.getTextElements().addAll(Arrays.asList(hello, world));
        capture.getTextBlocks().add(new TextBlock("Hello world", new Rect(100, 900, 500, 1000), Collections.singletonList(new Line(Arrays.asList(hello, world)))));
        move(bubble, 400, 950);
        assertEquals("Hello world", text(R.id.edtInputTranslate));
        assertEquals("world", text(R.id.edtInput));
        move(bubble, 150, 950);
        assertEquals("Hello", text(R.id.edtInput));

        // consent is asked once: the next drag captures straight away
        service.onClose();
        shadowOf(service).clearNextStartedActivities();
        drag(bubble, 150, 950, 400, 700);
        assertNull(shadowOf(service).getNextStartedActivity());
        assertEquals(0.3f, window(R.id.tvRAM).getAlpha(), 0f);
    }

    @Test
    public void aRefusedOrFailingCaptureResetsTheBubble() {
        View bubble = window(R.id.tvRAM).findViewById(R.id.tvRAM);
        drag(bubble, 10, 1200, 200, 1000);
        assertTrue(consent(Activity.RESULT_CANCELED, null).isFinishing());
        assertEquals(service.getString(R.string.user_cancel_capture_screen), ShadowToast.getTextOfLatestToast());
        // the drag session ended, so the next drag asks again
        drag(bubble, 200, 1000, 400, 800);
        consent(Activity.RESULT_OK, grant(new IMediaProjection.Default() {
            @Override
            public void start(android.media.projection.IMediaProjectionCallback callback) throws RemoteException {
                throw new RemoteException("projection refused by the system");
            }
        }));
        idle(200);
        assertEquals(View.INVISIBLE, window(R.id.tvRAM).findViewById(R.id.progress).getVisibility());
        assertEquals(1f, window(R.id.tvRAM).getAlpha(), 0f);
    }

    @Test
    public void textAtAndTextBlockAtTakeTheFirstBoxHoldingThePoint() {
        Element first = new Element("first", new Rect(10, 10, 50, 30));
        Element overlapping = new Element("second", new Rect(10, 10, 100, 30));
        List<Element> elements = Arrays.asList(first, overlapping);
        assertEquals("first", ScreenCapture.textAt(elements, 10, 10));
        assertEquals("first", ScreenCapture.textAt(elements, 49.9f, 29.9f));
        assertEquals("second", ScreenCapture.textAt(elements, 50, 20));
        assertEquals("", ScreenCapture.textAt(elements, 100, 20));
        assertEquals("", ScreenCapture.textAt(elements, 20, 30));
        assertEquals("", ScreenCapture.textAt(Collections.<Element>emptyList(), 20, 20));

        List<TextBlock> blocks = Arrays.asList(
                new TextBlock("top", new Rect(0, 0, 200, 100), Collections.<Line>emptyList()),
                new TextBlock("bottom", new Rect(0, 100, 200, 200), Collections.<Line>emptyList()));
        assertEquals("top", ScreenCapture.textBlockAt(blocks, 5, 99.5f));
        assertEquals("bottom", ScreenCapture.textBlockAt(blocks, 5, 100));
        assertEquals("", ScreenCapture.textBlockAt(blocks, 5, 200));
    }

    /** A press on the bubble and one move far enough to count as a drag. */
    private static void drag(View bubble, float fromX, float fromY, float toX, float toY) {
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        move(bubble, toX, toY);
    }

    private static void move(View bubble, float x, float y) {
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        idle(0);
    }

    /** The consent screen the drag opened answers so; its start of BubbleService reaches the service. */
    private GetContextActivity consent(int resultCode, Intent data) {
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(GetContextActivity.class.getName(), next.getComponent().getClassName());
        GetContextActivity activity = Robolectric.buildActivity(GetContextActivity.class, next).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        Intent started;
        do {
            started = shadowOf(service).getNextStartedService();
        } while (started.getComponent() == null || !started.getComponent().getClassName().equals(BubbleService.class.getName()));
        service.onStartCommand(started, 0, 2);
        return activity;
    }

    /** The consent result as the system's screen gives it: the data carries a projection token. */
    private static Intent grant(final IMediaProjection projection) {
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        });
        return new Intent().putExtras(extras);
    }

    /** The overlay window (bubble or box) holding the view with this id. */
    private View window(int id) {
        WindowManager manager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        throw new AssertionError("no window shows " + service.getResources().getResourceEntryName(id));
    }

    private String text(int id) {
        return ((TextView) window(id).findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
