package com.facebook.ads;

/**
 * Stand-in for a Facebook Audience Network error: a code and a message. The plain ads never fail,
 * so only a test builds one.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
