package com.google.android.gms.ads;

/**
 * Stand-in for an AdMob banner size in dp; a negative side means "as wide as the screen" or
 * "as tall as fits", as SMART_BANNER asks.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
