package com.velteto.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

@Composable
fun ColorCircleButton(
    color: Color,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = CircleShape
) {
    // Pressed state lives only in this composition and is set and cleared by the tap handler
    // below.
    var isPressed by remember { mutableStateOf(false) }
    // The tap handler outlives recompositions, so it calls the latest onClick.
    val currentOnClick by rememberUpdatedState(onClick)
    // The border is gray only while disabled and not pressed; a press shows black even when
    // disabled.
    val borderColor = if (!enabled && !isPressed) {
        Color.Gray
    } else {
        Color.Black
    }

    Box(
        modifier = modifier
            .size(32.dp)
            .clip(shape)
            .background(color)
            .border(
                width = 2.dp,
                color = borderColor,
                shape = shape
            )
            .pointerInput(enabled) {
                // awaitRelease throws when the gesture is cancelled, so onClick runs only on a
                // real release, and only while enabled.
                detectTapGestures(
                    onPress = {
                        isPressed = true
                        try {
                            // waits until the finger is lifted or the gesture is cancelled
                            awaitRelease()
                            if (enabled) currentOnClick()
                        } finally {
                            // always clear the pressed state, even if cancelled
                            isPressed = false
                        }
                    }
                )
            }
    )
}
