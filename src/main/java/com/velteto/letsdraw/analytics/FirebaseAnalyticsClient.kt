package com.velteto.letsdraw.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A low-level client to interact with the Firebase Analytics SDK.
 *
 * This class is responsible for receiving analytics events from the AnalyticsManager,
 * sanitizing them according to Firebase rules, and making the actual calls
 * to the Firebase SDK.
 *
 */
class FirebaseAnalyticsClient(context: Context) {

    /**
     * getInstance returns the process-wide Firebase Analytics instance, not a new one per client.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Sanitizes an event name to conform to Firebase's naming rules.
     *
     * Firebase requires event names to use only alphanumeric characters and
     * underscores. This method replaces hyphens and spaces with underscores.
     *
     * @param eventName The raw event name.
     * @return The sanitized event name.
     */
    private fun sanitizeEventName(eventName: String): String {
        // Only spaces and hyphens change, each to one underscore; other characters stay as given.
        // Example: "save-image done" becomes "save_image_done".
        return eventName.replace(Regex("[ -]"), "_")
    }

    /**
     * Logs an event to Firebase Analytics.
     *
     * @param eventName A raw event name; it will be sanitized before logging.
     * @param params An optional Bundle of event parameters.
     */
    fun trackEvent(eventName: String, params: Bundle? = null) {
        val sanitizedName = sanitizeEventName(eventName)
        // A null params logs the event with no parameters; the Bundle is not checked here.
        firebaseAnalytics.logEvent(sanitizedName, params)
    }
}
