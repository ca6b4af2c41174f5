package com.velteto.letsdraw.ads

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.google.android.gms.ads.AdView

/**
 * Passes reusable ad views to compose.
 *
 * The composition local defaults to no ad view, so readers outside the provider get null.
 */
val LocalAdView: ProvidableCompositionLocal<AdView?> = compositionLocalOf { null }

/**
 * Makes the given ad view the current value of [LocalAdView] for everything composed inside
 * [content].
 */
@Composable
fun ProvideReusableAdView(reusableAdView: AdView?, content: @Composable () -> Unit) {
    // A null reusableAdView is passed through, so content reads null just as it would outside the
    // provider.
    CompositionLocalProvider(LocalAdView provides reusableAdView) {
        content()
    }
}

/**
 * The returned view should be kept and passed to the provider so that one ad view is reused
 * across recompositions.
 */
fun createReusableBannerAdView(activity: Activity): AdView {
    // A new view on each call; no ad unit or size is set here.
    return AdView(activity)
}
