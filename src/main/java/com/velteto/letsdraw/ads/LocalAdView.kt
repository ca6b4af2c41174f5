package com.velteto.letsdraw.ads

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.google.android.gms.ads.AdView

/**
 * The banner view a screen creates once and hands to its composables, so one ad view is reused
 * across recompositions (and across the screens of one activity) instead of being rebuilt.
 */
typealias ReusableAdView = AdView

/**
 * Passes reusable ad views to compose.
 *
 * The composition local defaults to no ad view, so readers outside the provider get null.
 */
val LocalAdView: ProvidableCompositionLocal<ReusableAdView?> = compositionLocalOf { null }

/**
 * Makes the given ad view the current value of [LocalAdView] for everything composed inside
 * [content].
 */
@Composable
fun ProvideReusableAdView(reusableAdView: ReusableAdView?, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalAdView provides reusableAdView) {
        content()
    }
}

/**
 * The returned view should be kept and passed to the provider so that one ad view is reused
 * across recompositions.
 */
fun createReusableBannerAdView(activity: Activity): ReusableAdView {
    return ReusableAdView(activity)
}
