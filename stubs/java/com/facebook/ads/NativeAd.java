package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Facebook Audience Network native ad: the ad service is not served here, so
 * loadAd fills in a plain title and body and reports loaded on the main thread.
 */
public class NativeAd implements Ad {
    private NativeAdListener adListener;
    String title;
    String body;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                title = "Ad";
                body = "Sponsored";
                if (adListener != null) adListener.onAdLoaded(NativeAd.this);
            }
        });
    }
}
