package com.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Stand-in for the spotlight tutorial overlay library (not served): start() lays a full-screen
 * overlay in the overlay colour over the activity, fading it in over the duration with the
 * animation's interpolator, and spotlights the targets one after another through a round hole, each
 * with its title and description. A tap on the hole (or anywhere, when closed on touched outside)
 * moves to the next target; after the last the overlay fades out and is removed. The listeners are
 * told at the start and end of each target and of the whole spotlight.
 */
public class Spotlight {

    private final Activity activity;
    private int overlayColor = 0xCC000000;
    private long duration = 1000L;
    private TimeInterpolator animation = new DecelerateInterpolator(2f);
    private SimpleTarget[] targets = new SimpleTarget[0];
    private boolean closedOnTouchedOutside;
    private OnSpotlightStateChangedListener spotlightListener;

    private SpotlightView view;
    private int current = -1;
    /** True while the overlay or a hole is animating; taps wait for it. */
    private boolean animating;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    /** The overlay colour, as a colour resource id. */
    public Spotlight setOverlayColor(int colorRes) {
        overlayColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** How long the overlay fades and each hole opens or shuts, in milliseconds. */
    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** The interpolator of the fades and of the holes opening and shutting. */
    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    /** Whether a tap outside the hole also moves on (otherwise only a tap on the hole does). */
    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.spotlightListener = listener;
        return this;
    }

    public void start() {
        if (view != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        view = new SpotlightView(activity, overlayColor, this);
        view.setAlpha(0f);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (spotlightListener != null) spotlightListener.onStarted();
        animate(0f, 1f, true, new Runnable() {
            @Override
            public void run() {
                nextTarget();
            }
        });
    }

    /** Called by the overlay on a tap; insideHole tells whether it fell in the current hole. */
    void onTapped(boolean insideHole) {
        if (animating || current < 0 || current >= targets.length) return;
        if (!insideHole && !closedOnTouchedOutside) return;
        final SimpleTarget target = targets[current];
        animate(1f, 0f, false, new Runnable() {
            @Override
            public void run() {
                if (target.listener != null) target.listener.onEnded(target);
                nextTarget();
            }
        });
    }

    private void nextTarget() {
        current++;
        if (current >= targets.length) {
            finish();
            return;
        }
        SimpleTarget target = targets[current];
        view.showTarget(target);
        if (target.listener != null) target.listener.onStarted(target);
        animate(0f, 1f, false, null);
    }

    private void finish() {
        animate(1f, 0f, true, new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) parent.removeView(view);
                if (spotlightListener != null) spotlightListener.onEnded();
            }
        });
    }

    /** Animates the overlay's alpha (overlay true) or the hole's opening from one value to another. */
    private void animate(float from, float to, final boolean overlay, final Runnable then) {
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(animation);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float value = (Float) a.getAnimatedValue();
                if (overlay) {
                    view.setAlpha(value);
                } else {
                    view.setHoleProgress(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                animating = false;
                if (then != null) then.run();
            }
        });
        animator.start();
    }
}
