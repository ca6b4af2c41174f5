/*
 * Checks the ads rules by driving the PurchaseManager and AdsService singletons directly. An
 * IntroActivity is built once per test instance, and billing is refreshed before and after each
 * test. Purchases are handed to the billing client's update callback. Coroutines are started on
 * Dispatchers.Unconfined, so each call runs at once up to its first suspension. Posted main-thread
 * work stays paused until idle() runs it, which lets the test see whether a call finished at once
 * or waited.
 */
package com.velteto.letsdraw.ads

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.velteto.letsdraw.intro.IntroActivity
import com.velteto.purchaseutils.util.PurchaseManager
import com.velteto.purchaseutils.util.PurchaseManager.RemoveAdsPurchaseState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Rules under the ads: purchase state → shouldShowAds, consent caching, interstitial preloading, the banner's size. */
@RunWith(RobolectricTestRunner::class)
class AdsRulesTest {
    private val activity by lazy { Robolectric.buildActivity(IntroActivity::class.java).setup().get() }

    /**
     * Robolectric holds main-looper tasks until idled, so every check of posted work comes after a
     * call to this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts [block] at once on this thread; it finishes here or when posted main work is idled. */
    private fun <T> start(block: suspend () -> T): Deferred<T> = CoroutineScope(Dispatchers.Unconfined).async { block() }

    /** The refresh the app runs on process resume; billing is unavailable here. */
    private fun refresh() {
        // runBlocking waits for the suspending refresh, and idle then runs whatever it posted to
        // the main thread before any assertion reads the state flows.
        runBlocking { PurchaseManager.refreshPurchaseState() }
        idle()
    }

    /** The test's own call handing the client a purchase ("purchaseState" 4 is pending). */
    private fun handClient(product: String, purchaseState: Int = 0) {
        // The default purchaseState 0 is not the pending value 4, so the purchase counts as made.
        val json = """{"productIds":["$product"],"purchaseState":$purchaseState,"purchaseToken":"t","acknowledged":true}"""
        // The !! fails the test here if PurchaseManager has no billing client yet.
        PurchaseManager.purchaseClient!!.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase(json, "signature"))
        )
        idle()
    }

    /**
     * Both flows are asserted together so the test covers the mapping from purchase state to
     * shouldShowAds, not just the purchase.
     */
    private fun assertState(state: RemoveAdsPurchaseState, showAds: Boolean) {
        assertEquals(state, PurchaseManager.removeAdsPurchaseState.value)
        assertEquals(showAds, AdsService.shouldShowAdsState.value)
    }

    @Before
    fun adsOn() {
        // Touching the lazy property sets up the activity before the first refresh.
        activity
        refresh()
    }

    /**
     * The singletons outlive each test, so a PURCHASED state left by handClient is refreshed away
     * before the next test.
     */
    @After
    fun unpaid() = refresh()

    @Test
    fun purchaseStatesMapToShouldShowAds() {
        // After the refresh without billing the state is UNSUPPORTED, and ads still show.
        assertState(RemoveAdsPurchaseState.UNSUPPORTED, true)
        handClient(PurchaseManager.PRODUCT_ID_REMOVE_ADS)
        assertState(RemoveAdsPurchaseState.PURCHASED, false)
        handClient(PurchaseManager.PRODUCT_ID_REMOVE_ADS, purchaseState = 4)
        assertState(RemoveAdsPurchaseState.PURCHASED, false) // pending keeps the last state
        // A purchase of any other product moves the state to NOT_PURCHASED, and ads come back.
        handClient("some.other.product")
        assertState(RemoveAdsPurchaseState.NOT_PURCHASED, true)
    }

    @Test
    fun consentIsCachedOnceSettledAndAskedAgainAfterReset() {
        // The call suspends until main-looper work runs, and the following idle completes it.
        val first = start { AdsService.updateConsentStatus(activity) }
        idle()
        // getCompleted throws if the call has not finished, so this also checks that one idle was
        // enough.
        assertTrue(first.getCompleted() && AdsService.canRequestAds())
        assertTrue(start { AdsService.updateConsentStatus(activity) }.isCompleted) // cached: nothing to wait for

        // After the reset, consent is no longer settled and canRequestAds turns false until a new
        // update finishes.
        AdsService.resetConsentForTesting()
        assertFalse(AdsService.canRequestAds())
        val second = start { AdsService.updateConsentStatus(activity) }
        // A second call started while the first is still waiting must also wait, and both finish
        // on the same idle.
        val sharing = start { AdsService.updateConsentStatus(activity) }
        assertFalse(second.isCompleted || sharing.isCompleted)
        idle()
        assertTrue(second.getCompleted() && sharing.getCompleted() && AdsService.canRequestAds())
    }

    @Test
    fun interstitialIsPreloadedShownOnceThenReloadedAndDroppedWhenAdsGoOff() {
        // Adding the observer to an already resumed lifecycle delivers the missed lifecycle events
        // at once, and idle lets the preload finish.
        val interstitial = AdMobInterstitial(activity)
        activity.lifecycle.addObserver(interstitial)
        idle()
        val preloaded = interstitial.interstitialAd
        assertNotNull(preloaded)

        // Showing completes only after idle, with true when a preloaded ad was shown.
        val shown = start { interstitial.showInterstitialIfLoaded() }
        idle()
        assertTrue(shown.getCompleted())
        assertNotNull(interstitial.interstitialAd)
        assertTrue(interstitial.interstitialAd !== preloaded) // a fresh ad replaces the used one

        // Buying remove-ads clears the loaded ad within handClient's idle, and showing then
        // completes at once with false.
        handClient(PurchaseManager.PRODUCT_ID_REMOVE_ADS)
        assertNull(interstitial.interstitialAd)
        assertFalse(start { interstitial.showInterstitialIfLoaded() }.getCompleted())
    }

    @Test
    fun reusableBannerTakesTheCallersPaddingOnce() {
        // The caller's 20 dp vertical padding goes around the banner, and the height check below
        // fails if that padding cut into the ad.
        val adView = createReusableBannerAdView(activity)
        activity.setContent {
            ProvideReusableAdView(adView) { BannerAdReusableComposable(Modifier.padding(vertical = 20.dp)) }
        }
        // idleFor also advances the paused clock by a second, so delayed layout and recomposition
        // tasks run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(adView.adSize!!.height, adView.height) // 50 dp at 1 px a dp, not squeezed
    }
}
