package com.spotlight;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Part of the stand-in for the spotlight tutorial overlay library (not served): the round hole a
 * target is shown through, radius in pixels.
 */
public class Circle {

    private final float radius;

    public Circle(float radius) {
        this.radius = radius;
    }

    /** Draws the hole around (x, y), opened to the fraction progress (0 shut, 1 full). */
    void draw(Canvas canvas, float x, float y, float progress, Paint paint) {
        canvas.drawCircle(x, y, radius * progress, paint);
    }

    /** The hole's full radius. */
    float getRadius() {
        return radius;
    }

    boolean contains(float x, float y, float px, float py) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
