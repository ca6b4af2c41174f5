/*
 * Stand-in for Google Mobile Ads' error (com.google.android.gms.ads.AdError), which is not served
 * to this build. Written from the app's callers.
 */
package com.google.android.gms.ads;

/** Why an ad could not be loaded or shown. */
public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
