/*
 * Wraps the AmbilWarna color picker in a suspend function that resumes with the chosen color on
 * OK, or null on cancel.
 */
package com.velteto.letsdraw.drawing.views

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import yuku.ambilwarna.AmbilWarnaDialog
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
import kotlin.coroutines.resume

suspend fun showColorPickerDialog(
    context: Context,
    color: Int,
    supportsAlpha: Boolean = true
) = suspendCancellableCoroutine<Int?> { continuation ->
    val dialog = AmbilWarnaDialog(
        context,
        color,
        supportsAlpha,
        object : OnAmbilWarnaListener {
            override fun onCancel(dialog: AmbilWarnaDialog) {
                // The isActive check skips resuming once the coroutine is cancelled or already
                // resumed.
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }

            override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                if (continuation.isActive) {
                    continuation.resume(color)
                }
            }

        })
    // Nothing to clean up when the coroutine is cancelled
    continuation.invokeOnCancellation { }
    // Cancelling the coroutine leaves the dialog open.
    dialog.show()
}
