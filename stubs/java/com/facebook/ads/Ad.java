package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad type: what its listeners are told about.
 */
public interface Ad {
}
