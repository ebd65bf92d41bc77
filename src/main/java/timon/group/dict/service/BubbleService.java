/*
 * Runs a floating bubble over other apps and turns drags on it into on-screen lookups. onCreate
 * attaches a BubbleView, registers this service as the OCR listener of the ScreenCapture
 * singleton, and builds a QuickTranslateView that also listens to the clipboard. The first drag of
 * a session starts a capture, or opens GetContextActivity when no capture grant is stored. Later
 * drags, and each OCR result, read the text block and word under the touch point and show them in
 * the translate box. Command intents carry extras that show the box, reload languages, re-read a
 * setting, or report whether capture was granted.
 */
package timon.group.dict.service;

import android.app.Activity;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.gson.Gson;

import java.util.List;

import timon.group.dict.GetContextActivity;
import timon.group.dict.capture.ScreenCapture;
import timon.group.dict.model.ItemLanguage;
import timon.group.dict.model.ItemTranslateSetting;
import timon.group.dict.notification.AlwayNotification;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.SystemUtils;
import timon.group.learnenglish.R;

public class BubbleService extends Service implements ScreenCapture.OcrListener,
        QuickTranslateView.TranslateBoxCallback {
    private static final String TAG = "TAG";
    /**
     * Set in onCreate and onStartCommand and cleared in onDestroy, so other code can see whether
     * the service is alive.
     */
    public static boolean serviceRunning = false;
    BubbleView bubbleView;
    QuickTranslateView quickTranslateView;
    /**
     * Read from prefs only when NAVIGATIONBAR_SHOW is true; onDrag uses it to shift touch
     * coordinates.
     */
    public int navBarHeight = 0;
    /**
     * One-shot flag: the next clipboard change is skipped and the flag is cleared again.
     */
    public boolean ignoreClipChange = false;
    ClipboardManager.OnPrimaryClipChangedListener clipListener;
    int screenWidth = 0;
    int screenHeight = 0;
    float touchX, touchY;
    boolean dismissOnOutsideTouch = false;
    /**
     * Static so the screen-capture grant outlives this instance; onDrag checks that it is
     * RESULT_OK with non-null data before capturing directly.
     */
    public static int resultCode;
    public static Intent resultData;
    /**
     * Written on each updateTranslations call.
     */
    long lastUpdateTime;
    /**
     * False means the next drag starts a new capture. True means later drags only look up text in
     * the last OCR result.
     */
    public boolean touchActive;
    /**
     * Last texts sent to the translate box, compared ignoring case so an unchanged lookup is not
     * sent again.
     */
    private String lastPrimaryText;
    private String lastSecondaryText;
    /**
     * Read once in onCreate; onConfigurationChanged restarts the service instead of updating it.
     */
    private int screenOrientation;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each view may still be null if onCreate stopped early for lack of overlay permission.
        if (bubbleView != null) {
            bubbleView.release();
            bubbleView = null;
        }
        if (quickTranslateView != null) {
            quickTranslateView.hide();
            quickTranslateView.release();
            quickTranslateView = null;
        }
        // Unregistered here because the listener was added to the system clipboard service, not to
        // a view this service owns.
        if (clipListener != null) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        }
        serviceRunning = false;
        // Persists the current language list as JSON under PREF_LIST_LANGUAGE each time the
        // service is destroyed.
        String json = new Gson().toJson(ItemLanguage.getInstance().getLanguageList());
        PrefsHelper.putString("PREF_LIST_LANGUAGE", json);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        serviceRunning = true;
        // Must run before any PrefsHelper read below.
        PrefsHelper.init(this);
        ItemTranslateSetting.getInstance();
        if (PrefsHelper.getBoolean("PREF_SHOW_TRANSLATE_BOX_FROM_NOTIFICATION", true)) {
            new AlwayNotification(this);
        }
        dismissOnOutsideTouch = PrefsHelper.getBoolean("PREF_DISMISS_TOUCH_OUTSIDE", true);
        screenHeight = NetworkUtils.getScreenHeight(this);
        screenWidth = NetworkUtils.getScreenWidth(this);
        // Without overlay permission the service stops before creating any view or clipboard
        // listener, so both stay null.
        if (!SystemUtils
                .canDrawOverlays(this)) {
            AnalyticsLogger.logEvent("BUBBLESERVICE", "canDrawOverlayViews = false");
            Toast.makeText(this, getString(R.string.allow_popup_msg), Toast.LENGTH_SHORT).show();
            stopSelf();
            return;
        }
        screenOrientation = this.getResources()
                .getConfiguration().orientation;
        if (PrefsHelper.getBoolean("NAVIGATIONBAR_SHOW", false)) {
            navBarHeight = PrefsHelper.getInt("NAVIGATIONBAR_HEIGHT", 0);
        }
        bubbleView = new BubbleView(this);
        bubbleView.service = this;
        bubbleView.attach();
        // Registered before any drag so capture callbacks reach onTextRecognized,
        // onRecognitionStarted and onCaptureFailed.
        ScreenCapture.getInstance(this).setListener(this);
        bubbleView.setListener(new BubbleView.GestureListener() {
            @Override
            public void onOpenClick(float x, float y, MotionEvent event) {
                Logger.log(TAG, "onOpenClick = ");
                if (bubbleView != null) {
                    bubbleView.setLoading(View.INVISIBLE);
                }
                if (quickTranslateView != null) {
                    quickTranslateView.show();
                }
            }

            @Override
            public void onIdleTouch() {
                // Snaps only while the translate box is hidden, so an open box keeps the bubble
                // where it is.
                if (bubbleView != null && (quickTranslateView == null || !quickTranslateView.isShowing())) {
                    bubbleView.snapToEdge(touchX);
                }
            }

            @Override
            public void onOutsideTouch() {
                // On API 26 and above the outside touch itself hides the box. Below that,
                // onFocusReleased does the hiding, and here touchActive is reset only while the
                // box is hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    touchActive = false;
                    if (dismissOnOutsideTouch && quickTranslateView != null && quickTranslateView.isShowing()) {
                        quickTranslateView.hide();
                        if (bubbleView != null) {
                            bubbleView.snapToEdge(touchX);
                        }
                    }
                } else {
                    if (quickTranslateView != null)
                        if (!quickTranslateView.isShowing()) {
                            touchActive = false;
                        }
                }

            }

            @Override
            public void onDrag(float x, float y, MotionEvent event) {
                Logger.log("TAG-MOVE", "x = " + x + "  y = " + y);
                // If the bubble is dragged over the box, the box moves to the other half. With
                // screenHeight 2000, a drag at y 1500 lies in the lower half and the box animates
                // to the top.
                if (quickTranslateView != null && quickTranslateView.isShowing()) {
                    if (quickTranslateView.visibleRect == null || quickTranslateView.visibleRect.isEmpty())
                        quickTranslateView.updateBounds();
                    if (quickTranslateView.visibleRect.contains((int) x, (int) y)) {
                        Logger.log("TAG-MOVE", " contains x = " + x + "  y = " + y);
                        if (y > screenHeight / 2) {
                            Logger.log("TAG-MOVE", "Move Top");
                            quickTranslateView.animateToTop();
                        } else {
                            Logger.log("TAG-MOVE", "Move Bottom");
                            quickTranslateView.animateToBottom();
                        }
                    }
                }
                touchX = x;
                touchY = y;
                // Shifts the lookup point by navBarHeight / 1.75, cast to int. For example, 126
                // becomes 72, so a touch at y 900 in portrait is looked up at 828. Landscape
                // shifts x, portrait shifts y.
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && navBarHeight != 0) {
                    touchX = x - (int) (navBarHeight / 1.75);
                }
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    touchY = y - (int) (navBarHeight / 1.75);
                }
                // The first drag of a session starts a capture or asks for the grant. Each later
                // drag re-reads the already recognised text at the new point.
                if (!touchActive) {
                    touchActive = true;
                    if (resultCode == Activity.RESULT_OK && resultData != null) {
                        startCapture();
                    } else {
                        // The flags open the activity in a fresh task, which a service needs
                        // because it has no activity task of its own.
                        Intent intent = new Intent(BubbleService.this, GetContextActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    updateTranslations();
                }
            }
        });
        setupClipboardListener();

    }

    /**
     * Takes the text block under the touch point for the translate tab and the single element
     * under it for the dictionary tab. Each is sent only when non-empty and different, ignoring
     * case, from the last one sent.
     */
    private void updateTranslations() {
        lastUpdateTime = System.currentTimeMillis();
        String primaryTranslation = ScreenCapture.textBlockAt(
                ScreenCapture.getInstance(this).getTextBlocks(), touchX, touchY);
        if (lastPrimaryText == null || !lastPrimaryText.equalsIgnoreCase(primaryTranslation)) {
            lastPrimaryText = primaryTranslation;
            if (!lastPrimaryText.isEmpty()) {
                if (quickTranslateView != null) {
                    quickTranslateView.show();
                    quickTranslateView.setTranslateText(lastPrimaryText);
                }
            }
        }
        String secondaryTranslation = ScreenCapture.textAt(ScreenCapture.getInstance(this)
                .getTextElements(), touchX, touchY);
        if (lastSecondaryText == null || !lastSecondaryText.equalsIgnoreCase(secondaryTranslation)) {
            lastSecondaryText = secondaryTranslation;
            if (!lastSecondaryText.isEmpty()) {
                if (quickTranslateView != null) {
                    quickTranslateView.show();
                    quickTranslateView.setDictionaryText(secondaryTranslation);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceRunning = true;
        if (!SystemUtils
                .canDrawOverlays(this)) {
            AnalyticsLogger.logEvent("BUBBLESERVICE", "canDrawOverlayViews = false");
            Toast.makeText(this, getString(R.string.allow_popup_msg), Toast.LENGTH_SHORT).show();
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // These extras form one else-if chain, so only the first matching flag acts. SEARCH_WORD
        // and SPEECH_TO_TEXT below are checked on their own and can act in the same call.
        if (intent != null && intent.hasExtra("RELOAD_LANGUAGE") &&
                intent.getBooleanExtra("RELOAD_LANGUAGE", false)) {
            if (quickTranslateView != null) {
                quickTranslateView.refreshLanguages();
            }
        } else if (intent != null && intent.hasExtra("DISMISS_TOUCH_OUTSIDE") &&
                intent.getBooleanExtra("DISMISS_TOUCH_OUTSIDE", false)) {
            // Re-reads the preference rather than taking the value from the intent.
            dismissOnOutsideTouch = PrefsHelper.getBoolean("PREF_DISMISS_TOUCH_OUTSIDE", true);
        } else if (intent != null && intent.hasExtra("SHOW_TRANSLATE_BOX_FROM_NOTIFICATION") &&
                intent.getBooleanExtra("SHOW_TRANSLATE_BOX_FROM_NOTIFICATION", false)) {
            if (quickTranslateView != null) {
                quickTranslateView.show();
            }
        } else if (intent != null && intent.hasExtra("SHOW_TRANSLATE_BOX") &&
                intent.getBooleanExtra("SHOW_TRANSLATE_BOX", false)) {
            if (quickTranslateView != null) {
                quickTranslateView.show();
            }
        } else if (intent != null && intent.hasExtra("ACCCEPT_CAPTURE") &&
                intent.getBooleanExtra("ACCCEPT_CAPTURE", false)) {
            // Waits 200 ms before capturing after the grant arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCapture();
                }
            }, 200);
        } else if (intent != null && intent.hasExtra("ACCCEPT_CAPTURE") &&
                !intent.getBooleanExtra("ACCCEPT_CAPTURE", true) && bubbleView != null) {
            bubbleView.setLoading(View.GONE);
            touchActive = false;
        }

        if (intent != null && intent.hasExtra("SEARCH_WORD") &&
                !intent.getStringExtra("SEARCH_WORD").isEmpty()) {
            if (quickTranslateView != null) {
                quickTranslateView.show();
                quickTranslateView.setDictionaryText(intent.getStringExtra("SEARCH_WORD"));
            }
        }

        if (intent != null && intent.hasExtra("SPEECH_TO_TEXT") &&
                !intent.getStringExtra("SPEECH_TO_TEXT").isEmpty()) {
            if (quickTranslateView != null) {
                quickTranslateView.show();
                // Spoken text goes to the clipboard field of the box, not the dictionary field.
                quickTranslateView.setClipboardText(intent.getStringExtra("SPEECH_TO_TEXT"));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Hides the box and dims the bubble to 0.3 alpha while the screen is grabbed.
     * onRecognitionStarted or onCaptureFailed restores full alpha.
     */
    void startCapture() {
        if (quickTranslateView != null) {
            quickTranslateView.hide();
            if (bubbleView != null)
                bubbleView.setBubbleAlpha(0.3f);
        }
        if (bubbleView != null) {
            bubbleView.setLoading(View.VISIBLE);
        }
        ScreenCapture.getInstance(this).startCapture(this, resultCode, resultData);
    }

    @Override
    public void onTextRecognized(List<FirebaseVisionText.Element> elements, List<FirebaseVisionText.TextBlock> blocks) {
        if (bubbleView != null) {
            bubbleView.setLoading(View.GONE);
        }
        updateTranslations();
    }

    @Override
    public void onRecognitionStarted() {
        if (bubbleView != null)
            bubbleView.setBubbleAlpha(1f);
    }

    @Override
    public void onCaptureFailed() {
        if (bubbleView != null) {
            bubbleView.setLoading(View.GONE);
            bubbleView.setBubbleAlpha(1f);
        }
    }

    void setupClipboardListener() {
        // The translate box is created here, after the bubble, and starts hidden.
        quickTranslateView = new QuickTranslateView(this);
        quickTranslateView.bindViews();
        quickTranslateView.setListener(this);
        quickTranslateView.hide();

        // Set up clipboard listener
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Kept in clipListener so onDestroy can remove the same instance.
        clipboardManager.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (ignoreClipChange) {
                    ignoreClipChange = false;
                    return;
                }
                if (clipboardManager.getPrimaryClip() == null)
                    return;
                if (clipboardManager.getPrimaryClip().getItemCount() == 0)
                    return;
                // Skips clips whose description label equals the R.string.trans text, ignoring
                // case.
                if (clipboardManager.getPrimaryClip().getDescription() != null &&
                        clipboardManager.getPrimaryClip().getDescription().getLabel() != null &&
                        clipboardManager.getPrimaryClip().getDescription().getLabel().toString()
                                .equalsIgnoreCase(getString(R.string.trans))
                )
                    return;
                CharSequence newClip = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                if (newClip != null) {
                    if (quickTranslateView != null) {
                        // Counts words by splitting on single spaces. "good morning" gives 2 and
                        // goes to the translate tab (1). "good" gives 1 and goes to the dictionary
                        // tab (0).
                        int count = newClip.toString().split(" ").length;
                        if (count > 1) {
                            quickTranslateView.setTranslateText(newClip.toString());
                            quickTranslateView.selectTab(1);
                        } else {
                            quickTranslateView.selectTab(0);
                            quickTranslateView.setDictionaryText(newClip.toString());
                        }

                        if (bubbleView != null) {
                            bubbleView.setLoading(View.VISIBLE);
                            bubbleView.tvRAM.setImageResource(R.mipmap.ic_bubble_search);
                            // Shows the search icon and spinner for 5 s, then restores the left or
                            // right bubble icon for the side the bubble is on. It returns early if
                            // the bubble was released in the meantime.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (bubbleView == null)
                                        return;
                                    bubbleView.setLoading(View.INVISIBLE);
                                    if (!bubbleView.isOnLeftSide())
                                        bubbleView.tvRAM.setImageResource(R.mipmap.ic_bubble_right);
                                    else bubbleView.tvRAM.setImageResource(R.mipmap.ic_bubble_left);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onFocusReleased() {
        // Below API 26 this callback does what onOutsideTouch does on newer versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            touchActive = false;
            if (dismissOnOutsideTouch && quickTranslateView != null && quickTranslateView.isShowing()) {
                quickTranslateView.hide();
                if (bubbleView != null) {
                    bubbleView.snapToEdge(touchX);
                }
            }
        }
    }

    @Override
    public void onClose() {
        // Resets touchActive so the next drag starts a new capture session.
        touchActive = false;
        if (bubbleView != null) {
            bubbleView.snapToEdge(touchX);
            touchActive = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Both orientations take the same path: clear capture state, save the new screen size
            // to prefs, stop, and issue a fresh start request. Any exception is only logged.
            if (newConfig.orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                ScreenCapture.getInstance(this).reset();
                PrefsHelper.putInt("WIDTH_SCREEN", NetworkUtils.getScreenWidth(this));
                PrefsHelper.putInt("HEIGHT_SCREEN", NetworkUtils.getScreenHeight(this));
                stopSelf();
                Intent intent = new Intent(this, BubbleService.class);
                startService(intent);
            } else if (newConfig.orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                ScreenCapture.getInstance(this).reset();
                PrefsHelper.putInt("WIDTH_SCREEN", NetworkUtils.getScreenWidth(this));
                PrefsHelper.putInt("HEIGHT_SCREEN", NetworkUtils.getScreenHeight(this));
                stopSelf();
                Intent intent = new Intent(this, BubbleService.class);
                startService(intent);
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        }
    }
}
