/*
 * Stand-in for Google Mobile Ads' full-screen callback
 * (com.google.android.gms.ads.FullScreenContentCallback), which is not served to this build.
 * Written from the app's callers.
 */
package com.google.android.gms.ads;

/** Hears what became of a full-screen ad once shown; every method does nothing unless overridden. */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
