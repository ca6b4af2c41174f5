/*
 * Tests IntroActivity through the Compose rule that launches it, with PurchaseManager and
 * AdsService as state shared across tests. Billing answers unavailable here, so
 * adsOnAsBillingIsUnsupported refreshes purchases to turn ads on. handClientRemoveAdsPurchase
 * feeds a purchase straight into the client's listener to turn them off.
 * withBillingServiceWithoutStore binds an empty billing service so the Remove Ads path can run.
 * Results are read from on-screen texts, started intents, toasts, dialogs and logged analytics
 * events. Tests that change shared state put it back in finally blocks or at their end.
 */
package com.velteto.letsdraw.intro

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.RatingBar
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.velteto.letsdraw.LaunchApp
import com.velteto.letsdraw.R
import com.velteto.letsdraw.ads.AdsService
import com.velteto.letsdraw.drawing.DrawingActivity
import com.velteto.letsdraw.gallery.GalleryActivity
import com.velteto.purchaseutils.util.PurchaseManager
import java.math.BigInteger
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The intro screen: its menu, purchases, consent, rating and ads, driven from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<IntroActivity>()

    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs main-thread work until [done] holds; billing answers on worker threads. */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 100 rounds of 20 ms, about two seconds, idling both the main looper and Compose
        // each round.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("condition not reached")
    }

    /**
     * Texts under the activity's decor view as gathered by LaunchApp.screenTexts; the tests look
     * in it for the banner's "Ad" and for menu entries.
     */
    private fun screenTexts() = LaunchApp.screenTexts(compose.activity.window.decorView)

    /**
     * The refresh a device runs when the process resumes (the Robolectric host never resumes
     * ProcessLifecycleOwner): billing answers unavailable here, so ads are shown.
     */
    private fun adsOnAsBillingIsUnsupported() {
        // Runs the refresh on the test thread; the wait covers the ads flag being set later on the
        // main thread.
        runBlocking { PurchaseManager.refreshPurchaseState() }
        idleUntil { AdsService.shouldShowAdsState.value }
    }

    /** The test's own call handing the client a completed remove-ads purchase. */
    private fun handClientRemoveAdsPurchase() {
        // A completed purchase (state 0) of the remove-ads product, already acknowledged, with a
        // fixed token and signature.
        val json = """{"productIds":["${PurchaseManager.PRODUCT_ID_REMOVE_ADS}"],"purchaseState":0,
            "purchaseToken":"token","acknowledged":true}"""
        // Calls the client's purchase listener directly, with an OK result, as if billing had
        // reported the purchase.
        PurchaseManager.purchaseClient!!.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase(json, "signature"))
        )
        idleUntil { !AdsService.shouldShowAdsState.value }
    }

    /**
     * Analytics events are checked as log messages under the FirebaseAnalytics tag.
     */
    private fun analyticsEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    @Test
    fun menuShowsDrawingGalleryResetConsentAndBannerButNoRemoveAdsWithoutBilling() {
        adsOnAsBillingIsUnsupported()
        // "Ad" on screen shows the banner appeared once ads were turned on.
        idleUntil { "Ad" in screenTexts() }
        compose.onNodeWithText(app.getString(R.string.intro_new)).assertIsDisplayed()
        compose.onNodeWithText(app.getString(R.string.intro_gallery)).assertIsDisplayed()
        compose.onNodeWithText("Reset Consent").assertIsDisplayed()
        // Remove Ads needs billing, which has no service here.
        assertFalse("Remove Ads" in screenTexts())
    }

    @Test
    fun newDrawingShowsInterstitialThenOpensDrawing() {
        adsOnAsBillingIsUnsupported()
        compose.onNodeWithText(app.getString(R.string.intro_new)).performClick()
        idleUntil { shadowOf(compose.activity).peekNextStartedActivity() != null }
        // The interstitial's analytics event is logged before DrawingActivity starts.
        assertTrue("Interstitial_Was_Shown_for_IntroActivity" in analyticsEvents())
        assertEquals(DrawingActivity::class.java.name, shadowOf(compose.activity).nextStartedActivity.component?.className)
    }

    @Test
    fun galleryOpensWithoutPromptFromAndroidQ() {
        compose.onNodeWithText(app.getString(R.string.intro_gallery)).performClick()
        idleUntil { shadowOf(compose.activity).peekNextStartedActivity() != null }
        assertEquals(GalleryActivity::class.java.name, shadowOf(compose.activity).nextStartedActivity.component?.className)
        // No permission was requested on the way to the gallery.
        assertTrue(shadowOf(compose.activity).lastRequestedPermission == null)
    }

    @Test
    fun removeAdsPurchaseFailsWithToastAndAdsStayOn() {
        adsOnAsBillingIsUnsupported()
        withBillingServiceWithoutStore {
            idleUntil { "Remove Ads" in screenTexts() }
            compose.onNodeWithText("Remove Ads").performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            // Billing without a store cannot return product details, so the toast carries the
            // response code and ads stay on.
            assertEquals("Failed to query product details: 4", ShadowToast.getTextOfLatestToast())
            assertTrue(AdsService.shouldShowAdsState.value)
        }
    }

    /**
     * Runs [block] with a Play billing service that binds but has no store behind it (every answer
     * is empty), the activity recreated so its menu asks billing afresh; afterwards the service goes
     * away again, so the shared client is unconnected for later tests.
     */
    private fun withBillingServiceWithoutStore(block: () -> Unit) {
        // Registers the Play billing service with an intent filter for its bind action, so a bind
        // request resolves, and backs it with a bare Binder.
        val billing = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        shadowOf(app.packageManager).addServiceIfNotPresent(billing)
        shadowOf(app.packageManager).addIntentFilterForService(
            billing, IntentFilter("com.android.vending.billing.InAppBillingService.BIND")
        )
        shadowOf(app).setComponentNameAndServiceForBindService(billing, Binder())
        // Recreating makes the menu query billing again now that the service is present.
        compose.activity.recreate()
        try {
            block()
        } finally {
            // Disconnecting every bound connection leaves the shared client unconnected, even if
            // block throws.
            shadowOf(app).boundServiceConnections.forEach { it.onServiceDisconnected(billing) }
        }
    }

    @Test
    fun consumeOnTestDeviceOnceAdsAreRemoved_withoutStoreThePurchaseStays() {
        adsOnAsBillingIsUnsupported()
        // A release-like run (debug builds overwrite the test-device ids) on a registered test device.
        val debug = System.setProperty("letsdraw.debug", "false")
        val config = MobileAds.getRequestConfiguration()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // The test-device id is the MD5 of the Android id, written as 32 uppercase hex digits;
        // registering it makes this device a test device.
        val hash = "%032X".format(BigInteger(1, MessageDigest.getInstance("MD5").digest("a1b2c3d4e5f60718".toByteArray())))
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf(hash)).build())
        try {
            withBillingServiceWithoutStore {
                // Billing connected and answered (no store: not purchased) before the purchase lands.
                idleUntil {
                    "Remove Ads" in screenTexts() &&
                        PurchaseManager.removeAdsPurchaseState.value == PurchaseManager.RemoveAdsPurchaseState.NOT_PURCHASED
                }
                handClientRemoveAdsPurchase()
                idleUntil { "Consume Remove Ads" in screenTexts() }
                // Once the purchase lands on a test device, Consume Remove Ads is shown and
                // neither Remove Ads nor Reset Consent is.
                assertFalse("Remove Ads" in screenTexts() || "Reset Consent" in screenTexts())
                // Counts BillingClient log lines reporting an invalid purchase bundle; a rise
                // marks that a store query ran after the click.
                fun storeQueries() = ShadowLog.getLogsForTag("BillingClient").count { it.msg == "Purchase bundle invalid" }
                val queries = storeQueries()
                compose.onNodeWithText("Consume Remove Ads").performClick()
                idleUntil { storeQueries() > queries }
                // One more idle lets any result of that query reach the main thread before the
                // checks.
                shadowOf(Looper.getMainLooper()).idle()
                // The store can't list the purchase, so nothing is consumed: ads stay off, no toast.
                assertTrue("Consume_button_pressed" in analyticsEvents())
                assertEquals(PurchaseManager.RemoveAdsPurchaseState.PURCHASED, PurchaseManager.removeAdsPurchaseState.value)
                assertTrue("Consume Remove Ads" in screenTexts())
                assertEquals(null, ShadowToast.getTextOfLatestToast())
            }
        } finally {
            // Restores the property to its earlier value, or clears it if there was none, then
            // puts the saved ad request configuration back.
            if (debug == null) System.clearProperty("letsdraw.debug") else System.setProperty("letsdraw.debug", debug)
            MobileAds.setRequestConfiguration(config)
        }
    }

    @Test
    fun resetConsentForgetsConsentUntilAsked() {
        adsOnAsBillingIsUnsupported()
        // Waits until consent allows ad requests, so the reset has something to clear.
        idleUntil { AdsService.canRequestAds() }
        compose.onNodeWithText("Reset Consent").performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Consent reset successfully", ShadowToast.getTextOfLatestToast())
        assertFalse(AdsService.canRequestAds())
    }

    @Test
    fun ratingPromptWithPlayStore_goodRatingOpensStore_badReviewMailsSupport() {
        // The rating prompt is exercised with a package named for the Play Store installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        fun promptOnLaunch(): android.app.Dialog {
            // Clears the prompt's saved preferences, sets the session count to 5 and launches a
            // fresh IntroActivity, which must then show the prompt.
            app.getSharedPreferences("RatingDialog", 0).edit().clear().putInt("session_count", 5).commit()
            Robolectric.buildActivity(IntroActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
            return assertNotNullDialog()
        }
        // Five stars starts the store page for this package with no further tap.
        promptOnLaunch().findViewById<RatingBar>(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)!!.rating = 5f
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=${app.packageName}", store.dataString)

        val dialog = promptOnLaunch()
        // One star leads to the feedback form; submitting it starts an ACTION_SENDTO to the
        // support address with the typed text.
        dialog.findViewById<RatingBar>(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)!!.rating = 1f
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<EditText>(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)!!.setText("Too slow")
        dialog.findViewById<android.view.View>(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(app.getString(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Too slow", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun assertNotNullDialog(): android.app.Dialog {
        // Returns the latest dialog, failing unless one exists and is showing.
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull("no rating prompt", dialog)
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun purchasedRemoveAdsDropsBannerAndInterstitial() {
        adsOnAsBillingIsUnsupported()
        idleUntil { "Ad" in screenTexts() }
        handClientRemoveAdsPurchase()
        // The banner is gone once the purchase lands.
        assertFalse("Ad" in screenTexts())
        compose.onNodeWithText(app.getString(R.string.intro_new)).performClick()
        idleUntil { shadowOf(compose.activity).peekNextStartedActivity() != null }
        // With ads removed, the new-drawing tap starts drawing without the interstitial event.
        assertFalse("Interstitial_Was_Shown_for_IntroActivity" in analyticsEvents())
        // Refreshing with billing unavailable puts the shared purchase state back to unpaid and
        // turns ads on again for later tests.
        runBlocking { PurchaseManager.refreshPurchaseState() } // back to unpaid for later tests
        idleUntil { AdsService.shouldShowAdsState.value }
    }
}
