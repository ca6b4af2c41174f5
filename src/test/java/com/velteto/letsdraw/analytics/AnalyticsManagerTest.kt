/*
 * Checks how AnalyticsManager rewrites names before logging them under the tag
 * "FirebaseAnalytics". Spaces and hyphens become underscores while dots stay. A screen view logs
 * as screen_view with its unchanged name in a Bundle.
 */
package com.velteto.letsdraw.analytics

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {
    @Test
    fun eventNamesReachFirebaseWithSpacesAndHyphensAsUnderscores() {
        val analytics = AnalyticsManager(RuntimeEnvironment.getApplication())
        // " - " turns into three underscores, one for each character.
        analytics.trackEvent("Rater - Good rating selected")
        analytics.trackEvent("save-image done.v2")
        analytics.trackScreenView("Intro Screen")
        assertEquals(
            listOf("Rater___Good_rating_selected", "save_image_done.v2", "screen_view Bundle[{screen_name=Intro Screen}]"),
            ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        )
    }
}
