package com.velteto.utils

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/** A plain AppCompat screen (the app's theme) that hosts the library calls under test. */
class HostActivity : AppCompatActivity()

/** Starts [block] on the main dispatcher (run when the main looper idles). */
fun <T> startOnMain(block: suspend CoroutineScope.() -> T): Deferred<T> = MainScope().async(block = block)

/** Idles the main looper until the call ends (it may also wait on IO threads). */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Deferred<T>.awaitOnMain(): T {
    /**
     * A ten-second limit turns a call stuck waiting, for example on a dialog, into a failed check
     * instead of a hung test.
     */
    val end = System.currentTimeMillis() + 10_000
    while (!isCompleted) {
        // Idling runs tasks posted to the main looper, including the coroutine's resumption.
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < end) { "call did not end" }
        // The short sleep leaves time for work on other threads to post back to the main looper.
        Thread.sleep(5)
    }
    return getCompleted()
}
