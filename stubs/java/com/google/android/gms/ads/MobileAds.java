package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's SDK setup: the ad service is not served here, so there is nothing to set up.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
