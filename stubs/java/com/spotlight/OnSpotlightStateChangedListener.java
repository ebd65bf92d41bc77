package com.spotlight;

/**
 * Part of the stand-in for the spotlight tutorial overlay library (not served): told when a
 * Spotlight starts (its overlay is shown) and when it has ended (its overlay is gone).
 */
public interface OnSpotlightStateChangedListener {

    void onStarted();

    void onEnded();
}
