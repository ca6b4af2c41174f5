package com.velteto.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView

/**
 * Keeps the screen on while this composable is composed. The flag is cleared again when the
 * effect is disposed; a different view gets its own effect, and the old one's dispose clears its
 * flag.
 */
@Composable
fun KeepScreenOn() {
    val view = LocalView.current
    DisposableEffect(view) {
        // The flag belongs to the view, so anything else that sets keepScreenOn on it shares this
        // flag.
        view.keepScreenOn = true
        onDispose {
            view.keepScreenOn = false
        }
    }
}
