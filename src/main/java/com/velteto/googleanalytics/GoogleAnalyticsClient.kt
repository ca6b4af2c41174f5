/*
 * Sends Google Analytics event and screen-view hits through one tracker configured from the
 * global_tracker XML resource.
 */
package com.velteto.googleanalytics

import android.content.Context
import android.os.Bundle

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.velteto.letsdraw.R

/**
 * Client for handling interactions with GoogleAnalytics SDK.
 */
class GoogleAnalyticsClient(context: Context) {
    private val analytics = GoogleAnalytics.getInstance(context)
    private val tracker = analytics.newTracker(R.xml.global_tracker)

    /**
     * Only category is required; subCategory and extraCategory become the event's action and
     * label, and a bundle is sent as its toString text under "params".
     */
    fun trackEvent(category: String, subCategory: String? = null, extraCategory: String? = null, bundle: Bundle? = null) {
        val builder = HitBuilders.EventBuilder()
        builder.setCategory(category)
        if (subCategory != null) builder.setAction(subCategory)
        if (extraCategory != null) builder.setLabel(extraCategory)
        if (bundle != null) {
            builder.set("params", bundle.toString())
        }
        tracker.send(builder.build())
    }

    fun trackScreenName(screenName: String) {
        // The screen name is stored on the shared tracker, so later hits also carry it.
        tracker.setScreenName(screenName)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }
}
