/*
 * Decides whether banner ads may be shown and loads them, based on the remove-ads purchase state
 * and on user consent gathered through the User Messaging Platform. The purchase state is turned
 * into a StateFlow that setupBanner checks first. setupBanner then awaits updateConsentStatus,
 * which returns early once a consent status is known, joins a request that is already running, or
 * starts a new one. The fetched ConsentInformation is kept in a shared field, so canRequestAds
 * returns false until a consent request has stored it. Debug builds register test devices and
 * force a debug consent geography.
 */
package com.velteto.letsdraw.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.velteto.purchaseutils.util.PurchaseManager
import com.velteto.purchaseutils.util.PurchaseManager.RemoveAdsPurchaseState
import com.velteto.utils.app.AppUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

object AdsService {

    /**
     * SupervisorJob keeps a failed consent job from cancelling the scope and the eager stateIn
     * collection that shares it.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    var consentInformation: ConsentInformation? = null
    /**
     * Holds the running consent request so that callers arriving at the same time await one round
     * trip instead of starting several.
     */
    private var consentUpdateJob: Deferred<Boolean>? = null

    /**
     * Starts as false, so banners stay hidden until a purchase state arrives; UNKNOWN also hides
     * them.
     */
    val shouldShowAdsState: StateFlow<Boolean> = PurchaseManager.removeAdsPurchaseState.map { purchaseState ->
        when (purchaseState) {
            RemoveAdsPurchaseState.NOT_PURCHASED, RemoveAdsPurchaseState.UNSUPPORTED -> true
            RemoveAdsPurchaseState.PURCHASED, RemoveAdsPurchaseState.UNKNOWN -> false
        }
    }.stateIn(scope, SharingStarted.Eagerly, false)

    fun initialize(context: Context) {
        MobileAds.initialize(context)
    }

    /**
     * Works only in debug builds; clearing the job as well means the next updateConsentStatus
     * starts a fresh request.
     */
    fun resetConsentForTesting() {
        if (AppUtils.isDebug) {
            consentInformation?.reset()
            consentUpdateJob = null
        }
    }

    fun canRequestAds(): Boolean = consentInformation?.canRequestAds() ?: false

    fun isTestDevice(context: Context): Boolean {
        // In debug builds, generateAdRequest registers the test device IDs before the SDK is asked
        // about this device.
        return generateAdRequest().isTestDevice(context)
    }

    fun generateAdRequest(): AdRequest = generateAdRequest(AppUtils.isDebug)

    fun generateAdRequest(isTest: Boolean): AdRequest {
        // setRequestConfiguration changes global MobileAds state, so the test IDs apply to every
        // later request, not only this one. The built request is the same in both branches.
        if (isTest) {
            val testDeviceIds = mutableListOf("B3EEABB8EE11C2BE770B684D95219ECB")
            testDeviceIds.addAll(AppUtils.devDeviceIDs)
            val configuration =
                RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
            MobileAds.setRequestConfiguration(configuration)
        }

        return AdRequest.Builder().build()
    }

    /**
     * Turns the UMP callbacks into one suspending call. It resumes true once the form step ends,
     * even after a form error, and false when the info update fails.
     */
    private suspend fun requestConsentInfo(activity: Activity): Boolean =
        suspendCoroutine { continuation ->
            val consentInfo = UserMessagingPlatform.getConsentInformation(activity)
            // Stored before the update runs, so canRequestAds can read it even when the request
            // fails.
            consentInformation = consentInfo

            val params =
                ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)

            if (AppUtils.isDebug) {
                val debugSettings = buildConsentDebugSettings(true, activity)
                params.setConsentDebugSettings(debugSettings)
            }

            consentInfo.requestConsentInfoUpdate(
                activity,
                params.build(),
                {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        activity,
                    ) { formError ->
                        formError?.let {
                            Log.w("AdsService", "Consent form error: ${it.message}")
                        }
                        continuation.resume(true)
                    }
                },
                { requestConsentError ->
                    Log.w("AdsService", "Consent info update failed: ${requestConsentError.message}")
                    continuation.resume(false)
                },
            )
        }

    private fun buildConsentDebugSettings(
        isGeographyEea: Boolean,
        context: Context,
    ): ConsentDebugSettings {
        // The only caller passes true, so debug builds always test the EEA consent flow.
        val geography =
            if (isGeographyEea) ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA else ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_OTHER
        return ConsentDebugSettings.Builder(context).setDebugGeography(geography).apply {
            addTestDeviceHashedId("B3EEABB8EE11C2BE770B684D95219ECB")
            AppUtils.devDeviceIDs.forEach { addTestDeviceHashedId(it) }
        }.build()
    }

    suspend fun setupBanner(
        bannerAdView: AdView?,
        activity: Activity,
    ) {
        // A missing view, or one with no ad size, leaves the banner untouched.
        if (bannerAdView?.adSize == null) return

        if (!shouldShowAdsState.value) {
            bannerAdView.visibility = View.GONE
            return
        }

        // The Boolean result is ignored, because it is true even when consent was refused;
        // canRequestAds makes the actual decision.
        updateConsentStatus(activity)
        if (!canRequestAds()) {
            Log.d("AdsService", "Cannot request ads due to consent status")
            bannerAdView.visibility = View.GONE
            return
        }

        val adRequest = generateAdRequest()
        // Setting the listener and loading the ad happen on the main thread, whatever thread the
        // caller is on.
        withContext(Dispatchers.Main) {
            bannerAdView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.w("AdsService", "Banner ad failed to load: ${loadAdError.message}")
                    // Hides the banner when loading fails, so no blank space is left.
                    bannerAdView.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    Log.d("AdsService", "Banner ad loaded successfully")
                }
            }

            bannerAdView.visibility = View.VISIBLE
            bannerAdView.loadAd(adRequest)
        }
    }

    suspend fun updateConsentStatus(activity: Activity): Boolean {
        // Return cached result if we've already determined consent status
        val currentConsentInformation = consentInformation
        // Any status other than UNKNOWN counts as settled, so this returns true without checking
        // canRequestAds.
        if (currentConsentInformation != null &&
            currentConsentInformation.consentStatus != ConsentInformation.ConsentStatus.UNKNOWN
        ) {
            Log.d("AdsService", "Consent status already determined, using cached result")
            return true
        }

        val currentUpdateJob = consentUpdateJob
        if (currentUpdateJob != null) {
            Log.d("AdsService", "Consent update already in progress, waiting for result")
            return currentUpdateJob.await()
        }

        // Started in the service scope, so other callers awaiting the same Deferred still get a
        // result.
        val newJob = scope.async { requestConsentInfo(activity) }
        consentUpdateJob = newJob
        try {
            return newJob.await()
        } finally {
            // Cleared after completion, so a later call whose status is still UNKNOWN, such as
            // after a failed update, starts a new request instead of reusing the old result.
            consentUpdateJob = null
        }
    }
}
