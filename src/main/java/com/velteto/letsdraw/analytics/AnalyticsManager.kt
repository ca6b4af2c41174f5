package com.velteto.letsdraw.analytics

import android.content.Context
import android.os.Bundle

/**
 * A high-level facade for tracking analytics.
 *
 * This manager hides the underlying analytics implementation (currently Firebase)
 * and provides clean, typed methods for logging common events.
 *
 */
class AnalyticsManager constructor(
    context: Context,
) {

    /**
     * One client, and so one Firebase handle, is created per manager and reused for every event.
     */
    private val analyticsClient = FirebaseAnalyticsClient(context)

    /**
     * Logs a generic event with optional parameters.
     *
     * @param eventName The name of the event.
     * @param params An optional Bundle of parameters.
     */
    fun trackEvent(eventName: String, params: Bundle? = null) {
        analyticsClient.trackEvent(eventName, params)
    }

    /**
     * Logs a screen view event, providing a strongly-typed alternative to trackEvent.
     *
     * Using this method ensures consistent tracking of screen views across the app.
     *
     * @param screenName The name of the screen that was viewed (e.g., "HomeScreen").
     */
    fun trackScreenView(screenName: String) {
        // "screen_view" and "screen_name" contain no spaces or hyphens, so sanitizing passes them
        // through unchanged.
        analyticsClient.trackEvent(
            eventName = "screen_view",
            params = Bundle().apply { putString("screen_name", screenName) }
        )
    }
}
