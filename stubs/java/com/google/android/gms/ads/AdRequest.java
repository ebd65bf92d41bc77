package com.google.android.gms.ads;

/**
 * Stand-in for an AdMob ad request: the plain ad views need nothing from it.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
