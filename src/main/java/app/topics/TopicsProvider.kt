package app.topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

abstract class TopicsProvider {

    /**
     * Performs an asynchronous call to fetch a GetTopicsResponse object.
     *
     * @param request Topics request parameters
     */
    abstract fun fetchTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    /**
     * Adapts the suspending TopicsManager to a future, so callers that cannot suspend, such as
     * Java code, can use it.
     */
    private class TopicsManagerProvider(private val topicsManager: TopicsManager) :
        TopicsProvider() {

        override fun fetchTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // Runs the suspending call on the main dispatcher and exposes it as a future.
            return CoroutineScope(Dispatchers.Main).async { topicsManager.getTopics(request) }.asListenableFuture()
        }
    }

    companion object {
        /** Returns a new instance of TopicsProvider if supported. Null otherwise. */
        @JvmStatic
        fun fromContext(context: Context): TopicsProvider? {
            // obtain returns null when the Topics API is unavailable on this device, so callers
            // must handle a null provider.
            val topicsManager: TopicsManager = TopicsManager.obtain(context) ?: return null
            return TopicsManagerProvider(topicsManager)
        }
    }
}
