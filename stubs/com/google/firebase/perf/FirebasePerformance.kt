/*
 * Stand-in for Firebase Performance Monitoring's entry point
 * (com.google.firebase.perf.FirebasePerformance), which is not served to this build. Written from
 * the app's callers; traces are measured locally and only logged, nothing is sent.
 */
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

object FirebasePerformance {

    /** Creates a trace with the given name and starts it. */
    @JvmStatic
    fun startTrace(name: String): Trace = Trace(name).apply { start() }
}
