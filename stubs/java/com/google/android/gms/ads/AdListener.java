package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad event listener: every callback is a no-op, so subclasses override only
 * what they need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
