package app.topics

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Without the platform's AdServices Topics API the provider answers "unavailable" (null). */
@RunWith(RobolectricTestRunner::class)
class TopicsProviderTest {

    @Test
    fun unavailableWithoutAdServices() {
        // Robolectric's application context lacks AdServices, so only the null answer is
        // exercised.
        assertNull(TopicsProvider.fromContext(ApplicationProvider.getApplicationContext()))
    }
}
