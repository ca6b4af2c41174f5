/*
 * Sends one screen view and one event through a GoogleAnalyticsClient on the Robolectric
 * application, then reads the hits back from the log tag "GoogleAnalytics". The test relies on the
 * client logging each hit there as key=value text.
 */
package com.velteto.googleanalytics

import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Screen views and events (category, action, label) reach the tracker, the screen name going with later hits. */
@RunWith(RobolectricTestRunner::class)
class GoogleAnalyticsClientTest {

    @Test
    fun screenAndEventHitsAreSent() {
        val client = GoogleAnalyticsClient(ApplicationProvider.getApplicationContext())
        client.trackScreenName("Intro")
        client.trackEvent("Opened", "Menu", "Top", Bundle().apply { putString("from", "menu") })
        val hits = ShadowLog.getLogsForTag("GoogleAnalytics").map { it.msg }
        assertEquals(2, hits.size)
        assertEquals(true, hits[0].contains("hitType=screenview") && hits[0].contains("screenName=Intro"))
        // The event hit must also carry the earlier screen name and the Bundle's extra pair
        // "from=menu".
        assertEquals(true, listOf("hitType=event", "category=Opened", "action=Menu", "label=Top", "from=menu", "screenName=Intro").all { hits[1].contains(it) })
    }
}
