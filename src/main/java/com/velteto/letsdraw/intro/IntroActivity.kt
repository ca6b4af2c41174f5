/*
 * Runs the app's start screen: it installs the splash screen, creates a shared banner ad view and
 * an interstitial, and then renders Compose content whose button callbacks are this activity's
 * private methods. onCreate must call setupAds before setContent, because analyticsManager is
 * lateinit and most callbacks use it. Each callback launches its work in lifecycleScope, so that
 * work is cancelled when the activity is destroyed. Drawing opens after an optional interstitial,
 * the gallery requires image-read permission, and purchase and consent actions report their
 * outcome by toast.
 */
package com.velteto.letsdraw.intro

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.velteto.letsdraw.R
import com.velteto.letsdraw.ads.AdMobInterstitial
import com.velteto.letsdraw.ads.AdsService
import com.velteto.letsdraw.ads.ProvideReusableAdView
import com.velteto.letsdraw.ads.createReusableBannerAdView
import com.velteto.letsdraw.analytics.AnalyticsManager
import com.velteto.letsdraw.drawing.DrawingActivity
import com.velteto.letsdraw.gallery.GalleryActivity
import com.velteto.purchaseutils.util.PurchaseClient
import com.velteto.purchaseutils.util.PurchaseManager
import com.velteto.ui.compose.HideStatusBarInLandscapePhones
import com.velteto.ui.compose.LightStatusBar
import com.velteto.utils.intent.IntentUtils
import com.velteto.utils.permissions.PermissionsUtil
import com.velteto.utils.toast.ToastUtil
import kotlinx.coroutines.launch
import com.codemybrainsout.ratingdialog.RatingDialog
import com.google.android.gms.ads.AdView

class IntroActivity : AppCompatActivity() {
    private var adMobInterstitial: AdMobInterstitial? = null
    /**
     * Assigned in onCreate before setContent, so composition sees a non-null view; it is destroyed
     * and cleared in onDestroy.
     */
    private var reusableAdView: AdView? = null

    /**
     * Set in setupAds; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var analyticsManager: AnalyticsManager

    @Composable
    fun IntroScreen() {
        LightStatusBar()
        HideStatusBarInLandscapePhones()
        ProvideReusableAdView(reusableAdView) {
            IntroScreenContent(
                onDrawClicked = ::openDrawing,
                onPickFromGalleryClicked = ::openGallery,
                onRemoveAdsClicked = ::onRemoveAdsClicked,
                onConsumeClicked = ::consumePurchase,
                onResetConsentClicked = ::onResetConsentClicked
            )
        }
    }

    private fun openGallery() {
        val rationale = getString(R.string.get_image_rational)

        lifecycleScope.launch {
            // Suspends until the permission result is known, passing the rationale text along.
            val permissionGranted = PermissionsUtil.requestImageReadPermission(this@IntroActivity, rationale)

            if (permissionGranted) {
                startActivity(Intent(this@IntroActivity, GalleryActivity::class.java))
            } else {
                ToastUtil.showTextCenteredToast(getString(R.string.get_image_missing_permission), this@IntroActivity)
            }
        }
    }

    private fun openDrawing() {
        lifecycleScope.launch {
            var wasInterShown = false

            // The interstitial is tried only while ads are enabled; a missing or unloaded
            // interstitial yields false.
            if (AdsService.shouldShowAdsState.value) {
                wasInterShown = adMobInterstitial?.showInterstitialIfLoaded() ?: false
            }

            if (wasInterShown) {
                analyticsManager.trackEvent("Interstitial Was Shown for IntroActivity", null)
            }

            // The drawing screen opens whether or not an ad was shown.
            startActivity(Intent(this@IntroActivity, DrawingActivity::class.java))
        }
    }

    private fun consumePurchase() {
        analyticsManager.trackEvent("Consume button pressed", null)
        lifecycleScope.launch {
            // Any consume failure is swallowed with no user feedback.
            try {
                PurchaseManager.consumeRemoveAdsPurchase()
            } catch (_: Exception) {
                // ignore
            }
        }
    }

    private fun shouldKeepSplashOnScreen(): Boolean {
        // Always false, so the splash screen is released as soon as the first frame is ready.
        return false
    }

    private fun onRemoveAdsClicked() {
        analyticsManager.trackEvent("Remove Ads was clicked", null)

        lifecycleScope.launch {
            try {
                // The "purchased" event is tracked only when purchaseRemoveAds returns without
                // throwing.
                PurchaseManager.purchaseRemoveAds(this@IntroActivity)
                analyticsManager.trackEvent("Remove Ads was purchased", null)
            } catch (_: PurchaseClient.PurchaseException.UserCanceled) {
                // ignore
            } catch (e: Exception) {
                // UserCanceled is caught first so that a cancelled purchase shows no toast; other
                // errors show their message or a fallback text.
                ToastUtil.showTextCenteredToast(e.message ?: "Error occurred", this@IntroActivity)
            }
        }
    }

    private fun onResetConsentClicked() {
        analyticsManager.trackEvent("Reset Consent button pressed", null)

        lifecycleScope.launch {
            try {
                AdsService.resetConsentForTesting()
                ToastUtil.showTextCenteredToast("Consent reset successfully", this@IntroActivity)
            } catch (e: Exception) {
                ToastUtil.showTextCenteredToast("Error resetting consent: ${e.message}", this@IntroActivity)
            }
        }
    }

    private fun isGooglePlayAvailable(): Boolean {
        return IntentUtils.isGooglePlayAvailable(applicationContext)
    }

    private fun setupAds() {
        analyticsManager = AnalyticsManager(applicationContext)

        // Registered as a lifecycle observer so it receives this activity's lifecycle events.
        adMobInterstitial = AdMobInterstitial(this).also {
            lifecycle.addObserver(it)
        }

        lifecycleScope.launch {
            // Depends on analyticsManager, which is assigned at the top of this method, because
            // the dialog callbacks track events.
            showRatingDialog()
        }
    }

    private fun setupBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The callback removes itself before re-dispatching, so the second dispatch
                    // skips it and the default back handling runs instead of looping back here.
                    remove()
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    private fun showRatingDialog() {
        // The dialog is built only when Google Play is available. Ratings that clear the threshold
        // of 3 go to onRatingSelected, and a message submitted through the form is emailed.
        if (isGooglePlayAvailable()) {
            RatingDialog.Builder(this)
                .threshold(3)
                .session(5)
                .onThresholdCleared { ratingDialog, rating, thresholdCleared ->
                    onRatingSelected(ratingDialog, rating, thresholdCleared)
                }
                .onRatingBarFormSubmit { message ->
                    sendBadReviewEmail(message.orEmpty())
                }
                .build()
                .show()
        }
    }

    private fun onRatingSelected(ratingDialog: RatingDialog?, rating: Float, thresholdCleared: Boolean) {
        val params = Bundle().apply {
            // The star count is stored as a float under "stars_number", for example 4.0 for four
            // stars.
            putFloat("stars_number", rating)
        }

        analyticsManager.trackEvent("Rater - Good rating selected", params)
        IntentUtils.launchPlayStore(applicationContext)
        // The dialog is dismissed after the Play Store launch is requested; a null dialog is
        // skipped.
        ratingDialog?.dismiss()
    }

    private fun sendBadReviewEmail(message: String) {
        // A null form message arrives here as an empty string, so an email is still composed.
        analyticsManager.trackEvent("Rater - Bad review sent", null)
        IntentUtils.sendEmail(
            applicationContext,
            getString(R.string.support_email),
            getString(R.string.support_subject),
            message
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        splashScreen.setKeepOnScreenCondition { shouldKeepSplashOnScreen() }
        reusableAdView = createReusableBannerAdView(this)

        setupAds()
        setupBackHandler()

        setContent { IntroScreen() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is destroyed after super.onDestroy, and the field is nulled so the activity no
        // longer references the destroyed view.
        reusableAdView?.destroy()
        reusableAdView = null
    }
}
