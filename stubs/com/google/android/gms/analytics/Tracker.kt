/*
 * Stand-in for Google Analytics v4's tracker (com.google.android.gms.analytics.Tracker), which is
 * not served to this build. Written from the app's callers; hits are only logged.
 */
package com.google.android.gms.analytics

import android.util.Log

/** Sends hits built by [HitBuilders]; the screen name set here goes with every later hit. */
class Tracker internal constructor(private val configResId: Int) {
    private var screenName: String? = null

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    /** Logs the hit's fields, with the current screen name, at debug level. */
    fun send(params: Map<String, String>) {
        val hit = screenName?.let { params + (HitBuilders.SCREEN_NAME to it) } ?: params
        Log.d(TAG, "tracker $configResId: $hit")
    }

    private companion object {
        const val TAG = "GoogleAnalytics"
    }
}
