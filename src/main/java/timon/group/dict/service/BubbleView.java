/*
 * Owns the bubble's overlay window and turns raw touches on it into GestureListener callbacks. The
 * constructor inflates and binds the layout, places the bubble and builds the window params.
 * attach adds the window, and release detaches it and drops the views. A drag moves the shared
 * params directly, and snapToEdge animates params.x to the nearest side. Touches outside the
 * bubble report outside and idle events, which the service uses to hide its box or snap the
 * bubble.
 */
package timon.group.dict.service;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.SystemUtils;
import timon.group.learnenglish.R;

public class BubbleView {
    public BubbleService service;
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    View rootView;
    private GestureListener listener;
    @BindView(R.id.tvRAM)
    ImageView tvRAM;
    /**
     * Time of the last tap release. It starts at Integer.MAX_VALUE, which epoch milliseconds far
     * exceed, so the 4 s idle check passes before any tap.
     */
    long lastTouchTime = Integer.MAX_VALUE;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    private int statusBarHeight;
    private int initialX;
    private int initialY;

    int screenWidth;
    int screenHeight;

    public BubbleView(BubbleService service) {
        this.service = service;
        rootView = LayoutInflater.from(service).inflate(R.layout.bubble_view, null);
        ButterKnife.bind(this, rootView);
        statusBarHeight = SystemUtils.getStatusBarHeight(service);
        int[] pos = getDefaultPosition();
        // The fields are still zero here, so the bubble starts at x 0 and half the display height:
        // y 1000 on a 2000 px screen.
        if (initialX == 0 && initialY == 0) {
            initialX = 0;
            initialY = service.getResources().getDisplayMetrics().heightPixels / 2;
        } else {
            initialX = pos[0];
            initialY = pos[1];
        }
        setupWindow(initialX, initialY);
        // Full-display pixel size from system resources, used for snapping and the edge checks.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public void setLoading(int visibility) {
        // GONE is mapped to INVISIBLE, so hiding the spinner never changes the bubble's measured
        // size.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            progress.setVisibility(View.INVISIBLE);
        } else {
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void setupWindow(final int initialX, final int initialY) {
        int layoutFlag;
        // TYPE_APPLICATION_OVERLAY is the overlay type required from API 26 on; earlier versions
        // use TYPE_PRIORITY_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutFlag = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        }

        windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);

        // NOT_FOCUSABLE leaves key input with the app underneath. WATCH_OUTSIDE_TOUCH lets
        // rootView hear touches outside the bubble.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layoutFlag,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        // Initial position
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = initialX;
        params.y = initialY;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float startRawX;
            private float startRawY;
            boolean moved;
            // Set once when the listener is built and never updated, so every touch in the first
            // 300 ms after setupWindow is ignored.
            long touchDownTime = System.currentTimeMillis();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (System.currentTimeMillis() - touchDownTime > 300) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = params.x;
                            startY = params.y;
                            startRawX = event.getRawX();
                            startRawY = event.getRawY();
                            moved = false;
                            return true;
                        case MotionEvent.ACTION_UP:
                            if (!moved && listener != null) {
                                listener.onOpenClick((int) event.getRawX(), (int) event.getRawY(), event);
                            }
                            lastTouchTime = System.currentTimeMillis();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            int deltaX = (int) (event.getRawX() - startRawX);
                            int deltaY = (int) (event.getRawY() - startRawY);
                            // A move counts as a drag only once it passes 20 px on either axis.
                            // Until then the window is not moved, and releasing the finger counts
                            // as a tap and calls onOpenClick.
                            if (Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20) {
                                moved = true;
                            }
                            // New position is the start position plus the finger travel. Starting
                            // at x 0 and moving 150 px right gives params.x 150.
                            params.x = startX + (int) (event.getRawX() - startRawX);
                            params.y = startY + (int) (event.getRawY() - startRawY);
                            if (moved) {
                                if (tvRAM != null)
                                    tvRAM.setImageResource(R.mipmap.ic_bubble_search);
                                if (windowManager != null && rootView != null && params != null)
                                    windowManager.updateViewLayout(rootView, params);
                            }

                            if (moved && listener != null) {
                                listener.onDrag(event.getRawX(), event.getRawY(), event);
                            }
                            return true;
                    }
                }

                return false;
            }
        };
        tvRAM.setOnTouchListener(onTouchListener);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The point is checked against the view's on-screen rectangle, because touches
                // outside the bubble also reach this listener.
                if (isPointInView(v, (int) event.getRawX(), (int) event.getRawY())) {
                    Logger.logDebug("TAG", " isViewInBounds true");
                } else {
                    Logger.logDebug("TAG", "isViewInBounds false");
                    if (listener != null) listener.onOutsideTouch();
                    // After 4 s without a tap, a bubble more than 20 px from both side edges asks
                    // to snap. A bubble already near an edge only gets that side's icon.
                    if (rootView != null && System.currentTimeMillis() - lastTouchTime > 4000) {
                        if ((listener != null && params.x > 20 && params.x < screenWidth - rootView.getWidth() - 20)) {
                            listener.onIdleTouch();
                        } else {
                            if (tvRAM != null) {
                                if (params != null && params.x > (screenWidth / 2))
                                    tvRAM.setImageResource(R.mipmap.ic_bubble_right);
                                else tvRAM.setImageResource(R.mipmap.ic_bubble_left);
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    public boolean isAttached() {
        // True once the window manager is obtained, not when the view is on screen.
        return windowManager != null;
    }

    public void attach() {
        // The parent check keeps a repeated attach from adding the view twice; detach uses the
        // same check.
        if (isAttached() && rootView.getParent() == null) windowManager.addView(rootView, params);
    }

    /**
     * Drops every view and the window manager, so no bubble method that touches them may be called
     * afterwards.
     */
    public void release() {
        detach();
        rootView = null;
        progress = null;
        tvRAM = null;
        windowManager = null;
    }

    public void detach() {
        if (isAttached() && rootView.getParent() != null) {
            windowManager.removeView(rootView);
        }
    }

    private boolean isPointInView(View view, int x, int y) {
        Rect rect = new Rect();
        int[] pos = new int[2];

        view.getDrawingRect(rect);

        view.getLocationOnScreen(pos);

        // Moves the local drawing rectangle to screen coordinates. A 150 px view at (0, 1000)
        // covers (0, 1000) to (150, 1150).
        rect.offset(pos[0], pos[1]);

        return rect.contains(x, y);
    }

    public void snapToEdge(float touchX) {
        // Does nothing when the PREF_AUTO_MOVE_BALL_TO_EDGE preference is off.
        if (!PrefsHelper.getBoolean("PREF_AUTO_MOVE_BALL_TO_EDGE", true))
            return;
        final int currentX = params.x;
        final int currentY = params.y;
        int midX = screenWidth / 2;

        ValueAnimator animator;
        if (touchX > (screenWidth / 2)) {
            // The right edge target is twice the half-width minus the bubble width. With
            // screenWidth 1080 and a 150 px bubble, this is 930.
            animator = ValueAnimator.ofFloat(currentX, midX * 2 - rootView.getWidth());
            tvRAM.setImageResource(R.mipmap.ic_bubble_right);
        } else {
            animator = ValueAnimator.ofFloat(currentX, 0);
            tvRAM.setImageResource(R.mipmap.ic_bubble_left);
        }
        animator.setDuration(200);
        // Each frame of the 200 ms animation writes params.x and pushes the layout.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                params.x = (int) animatedValue;
                updateLayout();
            }
        });
        animator.start();

    }

    public void updateLayout() {
        try {
            // Failures, such as updating a window that is no longer attached, are logged and
            // swallowed.
            windowManager.updateViewLayout(rootView, params);
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
            e.printStackTrace();
        }
    }

    public boolean isOnLeftSide() {
        // Left side means params.x is below half the screen width: x 400 on a 1080 px screen is
        // left.
        if (params.x < (screenWidth / 2)) {
            return true;
        } else {
            return false;
        }
    }

    public int[] getDefaultPosition() {
        return new int[]{0, 0};
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setBubbleAlpha(float alpha) {
        if (rootView != null)
            rootView.setAlpha(alpha);
    }

    public interface GestureListener {
        void onOpenClick(float x, float y, MotionEvent event);

        void onIdleTouch();

        void onOutsideTouch();

        void onDrag(float x, float y, MotionEvent event);
    }
}
