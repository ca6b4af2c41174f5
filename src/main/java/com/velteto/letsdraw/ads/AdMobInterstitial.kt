/*
 * Keeps at most one interstitial ad ready and shows it on demand from a coroutine, driven by the
 * shared should-show flag in AdsService. As a lifecycle observer it starts collecting that flag on
 * create: the flag preloads an ad when true and discards it when false. showInterstitialIfLoaded
 * shows the held ad, or loads one and then shows it, and suspends until the ad is dismissed or
 * fails. finishShow then drops the used ad and preloads the next. The interstitialAd and loading
 * fields are shared with ShouldShowAdsCollector and guard against parallel loads.
 */
package com.velteto.letsdraw.ads

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.velteto.letsdraw.R
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class AdMobInterstitial(private val activity: AppCompatActivity) : DefaultLifecycleObserver {
    private val adUnitId = activity.getString(R.string.interstitial_ad_unit_id)
    /**
     * The ready ad or null; written by storeAd and ShouldShowAdsCollector, and nulled once shown
     * or cleared.
     */
    internal var interstitialAd: InterstitialAd? = null
    /**
     * True while an InterstitialAd.load request is outstanding; checked before loading so that a
     * second request is not started.
     */
    internal var loading = false

    internal fun clearAd() {
        // Detaching the callback first keeps a later dismissal or show failure of this ad from
        // reaching finishShow.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
        loading = false
    }

    internal fun loadAd(onLoadFinished: (interstitialAd: InterstitialAd?) -> Unit) {
        // Early exits still call back with null, here because ads are off or a load is already
        // running.
        if (!shouldShowAds() || loading) {
            onLoadFinished(null)
            return
        }
        activity.lifecycleScope.launch {
            // Ensure consent status is up to date before loading ads
            AdsService.updateConsentStatus(activity)
            // Only proceed if ads can be requested
            if (!AdsService.canRequestAds()) {
                Log.d("AdMobInterstitial", "Cannot request ads due to consent status")
                onLoadFinished(null)
                return@launch
            }
            
            loading = true
            InterstitialAd.load(
                activity,
                adUnitId,
                AdsService.generateAdRequest(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        loading = false
                        onLoadFinished(null)
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        loading = false
                        // The flag may have turned false while the request was in flight, so it is
                        // checked again and a late ad is reported as null.
                        if (shouldShowAds()) {
                            onLoadFinished(ad)
                        } else {
                            onLoadFinished(null)
                        }
                    }
                },
            )
        }
    }

    private fun observeShouldShowAds(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            AdsService.shouldShowAdsState.collect(ShouldShowAdsCollector(this@AdMobInterstitial))
        }
    }

    internal fun shouldShowAds(): Boolean {
        return AdsService.shouldShowAdsState.value
    }

    private fun finishShow(success: Boolean, onFinished: (success: Boolean) -> Unit) {
        // The used ad is dropped before the caller hears the result. A replacement is then
        // preloaded if ads are still on and no load is running.
        interstitialAd = null
        onFinished(success)
        if (shouldShowAds() && !loading) {
            loadAd { ad ->
                storeAd(ad)
            }
        }
    }

    private fun storeAd(ad: InterstitialAd?) {
        interstitialAd = ad
    }

    private fun showAd(ad: InterstitialAd, onFinished: (success: Boolean) -> Unit) {
        // Installed before show, so a dismissal resumes the caller with true and a show failure
        // with false.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                finishShow(true, onFinished)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                super.onAdFailedToShowFullScreenContent(error)
                finishShow(false, onFinished)
            }
        }
        try {
            ad.show(activity)
        } catch (e: Exception) {
            // A throwing show is reported to the caller the same way as a failed one.
            finishShow(false, onFinished)
        }
    }

    /**
     * Resumes with true only after an ad was shown and dismissed. It resumes with false when ads
     * are off, a load is already running, loading yields no ad, or showing fails.
     */
    suspend fun showInterstitialIfLoaded(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            if (!shouldShowAds()) {
                continuation.resume(false)
                return@suspendCancellableCoroutine
            }
            if (interstitialAd != null) {
                // An interstitial ad is already available, so show it immediately.
                val ad = interstitialAd!!
                showAd(ad, ResumeWithBoolean(continuation))
            } else if (!loading) {
                // No ad is loaded and none is loading - load one and show it once it arrives
                loadAd() { ad ->
                    if (ad != null) {
                        showAd(ad, ResumeWithBooleanResult(continuation))
                    } else {
                        continuation.resume(false)
                    }
                }
            } else {
                continuation.resume(false)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        observeShouldShowAds(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        clearAd()
    }
}
