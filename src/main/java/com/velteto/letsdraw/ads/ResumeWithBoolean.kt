/*
 * Adapts a suspended coroutine into a Boolean callback, resuming its continuation with whatever
 * show result finishShow reports.
 */
package com.velteto.letsdraw.ads

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeWithBoolean(private val continuation: CancellableContinuation<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        onResult(success)
    }

    private fun onResult(success: Boolean) {
        continuation.resume(success)
    }
}
