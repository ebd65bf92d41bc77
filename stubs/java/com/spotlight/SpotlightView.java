package com.spotlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Part of the stand-in for the spotlight tutorial overlay library (not served): the full-screen
 * overlay a Spotlight adds to the activity's decor view. It is filled with the overlay colour except
 * for a round hole at the current target's centre, shows the target's title and description below
 * the hole (above it when the hole is in the lower half), takes every touch, and hands taps to its
 * Spotlight.
 */
class SpotlightView extends FrameLayout {

    private final Spotlight spotlight;
    private final int overlayColor;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout textBox;
    private final TextView titleView;
    private final TextView descriptionView;
    private final int margin;

    private SimpleTarget target;
    private float holeX;
    private float holeY;
    private float holeProgress;

    SpotlightView(Context context, int overlayColor, Spotlight spotlight) {
        super(context);
        this.spotlight = spotlight;
        this.overlayColor = overlayColor;
        setWillNotDraw(false);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float density = getResources().getDisplayMetrics().density;
        margin = (int) (24 * density);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descriptionView.setPadding(0, (int) (8 * density), 0, 0);

        textBox = new LinearLayout(context);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setPadding(margin, 0, margin, 0);
        textBox.addView(titleView);
        textBox.addView(descriptionView);
        textBox.setAlpha(0f);
        addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Moves the (shut) hole and the texts to the target. */
    void showTarget(SimpleTarget target) {
        this.target = target;
        holeProgress = 0f;
        titleView.setText(target.title);
        descriptionView.setText(target.description);
        locateTarget();
        textBox.setAlpha(0f);
        requestLayout();
        invalidate();
    }

    /** Opens the hole to the fraction progress; the texts fade along with it. */
    void setHoleProgress(float progress) {
        holeProgress = progress;
        textBox.setAlpha(progress);
        invalidate();
    }

    /** Puts the hole on the centre of the target's view, in this overlay's coordinates. */
    private void locateTarget() {
        int[] own = new int[2];
        getLocationInWindow(own);
        View point = target.pointView;
        if (point == null) {
            holeX = getWidth() / 2f;
            holeY = getHeight() / 2f;
            return;
        }
        int[] location = new int[2];
        point.getLocationInWindow(location);
        holeX = location[0] - own[0] + point.getWidth() / 2f;
        holeY = location[1] - own[1] + point.getHeight() / 2f;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) return;
        locateTarget();
        float radius = target.shape.getRadius();
        if (holeY < getHeight() / 2f) {
            textBox.setY(holeY + radius + margin);
        } else {
            textBox.setY(holeY - radius - margin - textBox.getHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(overlayColor);
        if (target != null && holeProgress > 0f) {
            target.shape.draw(canvas, holeX, holeY, holeProgress, holePaint);
        }
        canvas.restoreToCount(saved);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch stays on the overlay; a finished tap goes to the spotlight.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean inside = target != null && target.shape.contains(holeX, holeY, event.getX(), event.getY());
            spotlight.onTapped(inside);
        }
        return true;
    }
}
