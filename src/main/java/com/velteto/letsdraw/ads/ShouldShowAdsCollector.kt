/*
 * Reacts to each value of the should-show flag for one AdMobInterstitial. True starts a preload
 * only when no ad is held and none is loading. False discards the held ad and resets the loading
 * flag through clearAd.
 */
package com.velteto.letsdraw.ads

import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.flow.FlowCollector

internal class ShouldShowAdsCollector(private val interstitial: AdMobInterstitial) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onShouldShowChanged(value)
    }

    private fun setInterstitialAd(ad: InterstitialAd?) {
        interstitial.interstitialAd = ad
    }

    private suspend fun onShouldShowChanged(shouldShowAds: Boolean) {
        if (shouldShowAds && interstitial.interstitialAd == null && !interstitial.loading) {
            interstitial.loadAd { ad -> setInterstitialAd(ad) }
        } else if (!shouldShowAds) {
            interstitial.clearAd()
        }
    }
}
