/*
 * Stand-in for Firebase Performance Monitoring's trace (com.google.firebase.perf.metrics.Trace),
 * which is not served to this build. Written from the app's callers; the duration is only logged.
 */
package com.google.firebase.perf.metrics

import android.os.SystemClock
import android.util.Log

/** Measures the time between [start] and [stop] of one named piece of work. */
class Trace(val name: String) {
    private var startNanos = 0L
    private var running = false

    /**
     * A second start restarts the timing here, while the real Trace ignores it.
     */
    fun start() {
        startNanos = SystemClock.elapsedRealtimeNanos()
        running = true
    }

    /** Logs the elapsed time at verbose level; a trace that is not running does nothing. */
    fun stop() {
        if (!running) return
        running = false
        val micros = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1_000
        Log.v(TAG, "$name took $micros µs")
    }

    private companion object {
        const val TAG = "FirebasePerfTrace"
    }
}
