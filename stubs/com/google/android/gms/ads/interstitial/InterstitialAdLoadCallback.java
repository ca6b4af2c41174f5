/*
 * Stand-in for Google Mobile Ads' interstitial load callback
 * (com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback), which is not served to
 * this build. Written from the app's callers.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Hears how an interstitial load ended; every method does nothing unless overridden. */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
