package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Facebook Audience Network full-screen ad: the ad service is not served here, so
 * loadAd reports loaded on the main thread, and show() of a loaded ad reports displayed and then
 * dismissed without showing anything.
 */
public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener adListener;
    private boolean adLoaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adLoaded = true;
                if (adListener != null) adListener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /** A shown ad is used up: isAdLoaded() is false until the next load. */
    public void show() {
        if (!adLoaded) return;
        adLoaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onInterstitialDisplayed(InterstitialAd.this);
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }
}
