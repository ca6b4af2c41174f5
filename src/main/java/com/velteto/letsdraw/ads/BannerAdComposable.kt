/*
 * Shows an anchored adaptive banner ad in Compose, either with an AdView it builds and destroys
 * itself or with one supplied through LocalAdView. Both entry points read
 * AdsService.shouldShowAdsState and render nothing when ads are off or no activity is present.
 * optimalAdSize picks the size, configureAdView applies unit id and size, then
 * AdsService.setupBanner receives the view and activity. BannerAdContainer hosts the view in an
 * AndroidView inside a padded Box, and the reusable path marks the view's tag so a shared view is
 * set up only once.
 */
package com.velteto.letsdraw.ads

import android.content.Context
import android.content.res.Configuration

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowDpSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import com.velteto.letsdraw.R
import com.velteto.utils.app.AppUtils

import kotlin.math.min

/**
 * Applied above and below the banner, so the reusable Box reserves ad height plus twice this, e.g.
 * 50 + 16 = 66 dp.
 */
const val verticalBannerPadding = 8

@Composable
fun BannerAdComposable(modifier: Modifier = Modifier) {
    val localContext = LocalContext.current
    val activity = LocalActivity.current ?: return
    val shouldShowAds by AdsService.shouldShowAdsState.collectAsStateWithLifecycle()
    if (!shouldShowAds) return

    val optimalAdSize = optimalAdSize()
    // Unkeyed, so the view keeps the size from its first composition; a later size change only
    // relaunches setupBanner below.
    val adView = remember {
        AdView(localContext).apply { configureAdView(this, optimalAdSize, localContext) }
    }

    BannerAdContainer(adView, optimalAdSize, modifier)

    // Keyed on the size as well, so setupBanner runs again whenever the computed size changes.
    LaunchedEffect(adView, optimalAdSize) { AdsService.setupBanner(adView, activity) }

    // This composable owns the view it built, so leaving composition destroys it.
    DisposableEffect(adView) { createDisposeEffect(adView) }
}

@Composable
fun BannerAdReusableComposable(modifier: Modifier = Modifier) {
    val localContext = LocalContext.current
    val activity = LocalActivity.current ?: return
    val shouldShowAds by AdsService.shouldShowAdsState.collectAsStateWithLifecycle()
    if (!shouldShowAds) return

    // The provider owns this view; nothing here destroys it.
    val providedAdView = LocalAdView.current
    if (providedAdView == null) {
        // A missing provider throws only in debug builds; release returns without drawing.
        if (AppUtils.isDebug) {
            throw IllegalStateException(
                "BannerAdReusableComposable requires a reusable AdView to be provided via " +
                    "LocalAdView. Wrap your composable with ProvideReusableAdView(adView) { ... } " +
                    "or use BannerAdComposable() instead."
            )
        }
        return // Fail silently in release mode
    }

    val optimalAdSize = optimalAdSize()
    // Use remember to track if setup has been called for this specific adView instance
    val setupCalled = remember(providedAdView) { mutableStateOf(providedAdView.tag == "setup_was_called") }

    // Apply modifier to the container Box, not the AdView itself
    Box(
        modifier = modifier.fillMaxWidth().height(optimalAdSize.height.dp + verticalBannerPadding.dp * 2),
        contentAlignment = Alignment.Center
    ) {
        // Setup AdView in LaunchedEffect to run only once per adView instance
        LaunchedEffect(providedAdView) {
            // The flag starts from the view's tag, so a view already set up by an earlier
            // composition is skipped. Setting it to true recomposes and reveals the container
            // below; until then the Box is empty space of the reserved height.
            if (!setupCalled.isSetupCalled()) {
                providedAdView.tag = "setup_was_called" // Store setup state in the view itself
                setupCalled.setSetupCalled(true)
                configureAdView(providedAdView, optimalAdSize, localContext)
                AdsService.setupBanner(providedAdView, activity)
            }
        }
        
        if (setupCalled.isSetupCalled()) {
            // Prefers the size the view was configured with, falling back to the current optimal
            // size when adSize is null.
            BannerAdContainer(providedAdView, providedAdView.adSize ?: optimalAdSize)
        }
    }
}

private fun MutableState<Boolean>.isSetupCalled(): Boolean = value

private fun MutableState<Boolean>.setSetupCalled(value: Boolean) {
    this.value = value
}

@Composable
fun BannerAdReusableHiddenForPhoneLandscape(modifier: Modifier = Modifier) {
    val configuration =
        LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    val context = LocalContext.current
    // Remembered without keys, so it is checked once per composition lifetime.
    val isTablet = remember { AppUtils.isTablet(context) }

    // Phones in landscape get no banner; portrait, or a tablet in either orientation, shows it.
    if (!isLandscape || isTablet) {
        BannerAdReusableComposable(modifier = modifier)
    }
}

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
private fun optimalAdSize(): AdSize {
    // Without an activity the standard BANNER size is used.
    val activity = LocalActivity.current ?: return AdSize.BANNER
    // Banner width follows the smaller window dimension
    val windowSize = currentWindowDpSize()
    // Passes the smaller window side, e.g. 411×891 dp in portrait and 891×411 dp in landscape both
    // give 411.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
        activity,
        min(windowSize.width.value.toInt(), windowSize.height.value.toInt())
    )
}

private fun configureAdView(adView: AdView, optimalAdSize: AdSize, ctx: Context) {
    adView.setAdUnitId(ctx.getString(R.string.banner_ad_unit_id))
    adView.setAdSize(optimalAdSize)
}

/**
 * Hands back the already built view, so the AndroidView hosts it instead of creating a new one.
 */
private fun provideAdView(view: AdView, ctx: Context): AdView {
    return view
}

private fun DisposableEffectScope.createDisposeEffect(adView: AdView) = onDispose { adView.destroy() }

@Composable
private fun BannerAdContainer(adView: AdView, optimalAdSize: AdSize, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxWidth().padding(vertical = verticalBannerPadding.dp),
        contentAlignment = Alignment.Center
    ) {
        AndroidView(
            factory = { ctx -> provideAdView(adView, ctx) },
            modifier = Modifier.fillMaxWidth().height(optimalAdSize.height.dp),
        )
    }
}
