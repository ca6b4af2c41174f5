/*
 * Stand-in for Google Mobile Ads' banner listener (com.google.android.gms.ads.AdListener), which
 * is not served to this build. Written from the app's callers.
 */
package com.google.android.gms.ads;

/** Hears how a banner load ended; every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
