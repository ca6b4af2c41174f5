/*
 * Stand-in for Google Mobile Ads' load error (com.google.android.gms.ads.LoadAdError), which is
 * not served to this build. Written from the app's callers.
 */
package com.google.android.gms.ads;

/** Why an ad could not be loaded. */
public final class LoadAdError extends AdError {

    /** The request was incomplete (no ad unit id or no size). */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
