/*
 * Stand-in for Google Analytics v4's entry point (com.google.android.gms.analytics.GoogleAnalytics),
 * which is not served to this build. Written from the app's callers; hits are only logged.
 */
package com.google.android.gms.analytics

import android.content.Context
import androidx.annotation.XmlRes

class GoogleAnalytics private constructor() {

    /** A tracker for the configuration in the given XML resource (kept as its id only). */
    fun newTracker(@XmlRes configResId: Int): Tracker = Tracker(configResId)

    companion object {
        @Volatile
        private var instance: GoogleAnalytics? = null

        /** The process-wide instance. */
        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics =
            instance ?: synchronized(this) { instance ?: GoogleAnalytics().also { instance = it } }
    }
}
