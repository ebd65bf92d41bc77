package com.facebook.ads;

import java.util.Collection;

/**
 * Stand-in for Facebook Audience Network settings: the plain ads are the same on every device, so
 * test devices change nothing.
 */
public class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevices(Collection<String> deviceIds) {
    }
}
