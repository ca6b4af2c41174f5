/*
 * Shows a tappable image whose painter follows the button state: a disabled image when disabled
 * and one is given, a highlighted image while a press is held, otherwise the normal image. A local
 * pressed flag, set and cleared only by the tap handler, picks the painter on each recomposition,
 * and an optional overlay image is drawn over it.
 */
package com.velteto.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale

@Composable
fun ImageButton(
    modifier: Modifier = Modifier,
    normalPainter: Painter,
    highlightedPainter: Painter,
    disabledPainter: Painter? = null,
    overlayPainter: Painter? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    var isPressed by remember { mutableStateOf(false) }
    // The tap handler outlives recompositions, so it calls the latest onClick.
    val currentOnClick by rememberUpdatedState(onClick)

    val currentPainter = when {
        // Without a disabledPainter, a disabled button shows normalPainter, since no tap handler
        // is attached to set isPressed.
        !enabled && disabledPainter != null -> disabledPainter
        isPressed -> highlightedPainter
        else -> normalPainter
    }

    Box(
        modifier = modifier.then(
            if (enabled) {
                // Keyed on Unit, so recomposition does not restart the handler; turning enabled
                // off removes it, cancelling any held press so the finally block clears isPressed.
                Modifier.pointerInput(Unit) {
                    detectTapGestures(
                        onPress = {
                            isPressed = true
                            try {
                                // waits until the finger is lifted or the gesture is cancelled
                                awaitRelease()
                                // Needs no enabled check because this handler exists only while
                                // enabled.
                                currentOnClick()
                            } finally {
                                // always clear the pressed state, even if cancelled
                                isPressed = false
                            }
                        }
                    )
                }
            } else Modifier
        ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = currentPainter,
            contentDescription = null,
            modifier = Modifier.wrapContentSize(),
            contentScale = ContentScale.Fit
        )
        // Drawn after the base image, so the overlay sits on top; both are centred by
        // contentAlignment.
        overlayPainter?.let {
            Image(
                painter = it,
                contentDescription = null,
                modifier = Modifier.wrapContentSize(),
                contentScale = ContentScale.Fit
            )
        }
    }
}
