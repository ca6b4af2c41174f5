/*
 * Builds a horizontally scrollable bottom bar for choosing the paint colour: a custom colour
 * picker button, then the fixed palette split across two rows of round swatches. BottomMenu reads
 * paintColor from the view model's drawing state and passes one selectColor callback to
 * ColorPicker and both ColorRows, so a swatch tap and a confirmed dialog result both end in
 * activity.paintChanged. Highlighting is derived from that colour. A swatch is selected when its
 * value equals it, and the picker frame when it matches no palette entry. The dialog runs in the
 * activity's lifecycleScope, and only a non-null result is applied.
 */
package com.velteto.letsdraw.drawing.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.velteto.letsdraw.R
import com.velteto.letsdraw.drawing.DrawingActivity
import com.velteto.letsdraw.drawing.DrawingState
import com.velteto.letsdraw.drawing.views.showColorPickerDialog
import com.velteto.ui.compose.TiledImagePainter
import kotlinx.coroutines.launch

@Composable
fun BottomMenu(
    activity: DrawingActivity,
    modifier: Modifier
) {
    // collectAsState recomposes the bar whenever drawingState emits, so the highlighted swatch
    // follows the paint colour held in the view model.
    val state by activity.drawingViewModel.drawingState.collectAsState()
    val colors = DrawingActivity.PALETTE_COLORS
    // Integer division rounds down, so with an odd count the second row gets the extra swatch: 9
    // colours split into 4 and 5. An empty palette gives two empty rows.
    val mid = colors.size / 2
    val firstHalf = colors.subList(0, mid)
    val secondHalf = colors.subList(mid, colors.size)

    var selectedColor = state.paintColor
    // A single callback is shared by the picker and both rows. It forwards the chosen colour,
    // together with the drawing view from the activity's binding, to paintChanged.
    val selectColor = { color: Int ->
        selectedColor = color
        activity.paintChanged(color, activity.binding.drawing)
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.dark_purple).copy(alpha = 0.5f))
            .wrapContentHeight()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Centred in the Box. horizontalScroll lets the picker and swatch rows scroll sideways
        // when together they are wider than the screen.
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .wrapContentWidth()
                .wrapContentHeight()
                .align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(8.dp))
            ColorPicker(activity, colors, selectedColor, selectColor)
            Spacer(Modifier.width(8.dp))
            Column {
                ColorRow(firstHalf, selectedColor, selectColor)
                Spacer(Modifier.height(8.dp))
                ColorRow(secondHalf, selectedColor, selectColor)
            }
        }
    }
}

/**
 * A color swatch: a circular fill tinted with [color] under a rectangular frame.
 * The frame switches to its "selected" variant while [selected] or while pressed.
 */
@Composable
fun MaskedColorButton(
    color: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    val frame = painterResource(R.drawable.color_rect)
    val frameSelected = painterResource(R.drawable.color_rect_selected)

    // Track the press ourselves so the selected frame also shows during the press.
    var pressed by remember { mutableStateOf(false) }
    val activeFrame = if (selected || pressed) frameSelected else frame

    // pointerInput replaces `clickable` so we can see press-down to show the
    // selected frame while held.
    Box(
        modifier = Modifier
            .size(36.dp)
            .pointerInput(Unit) {
                detectTapGestures(
                    onPress = {
                        pressed = true
                        try {
                            // The finally block clears the pressed frame whether the press is
                            // released, cancelled by a drag out, or the gesture coroutine is
                            // cancelled; only a release selects the colour.
                            if (tryAwaitRelease()) onClick()
                        } finally {
                            pressed = false
                        }
                    }
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // A 30dp circle is inset 3dp on each side of the 36dp button. Clipping it to CircleShape
        // keeps the colour round even though the frame image drawn over it is rectangular.
        Box(
            modifier = Modifier
                .size(30.dp)
                .align(Alignment.Center)
                .clip(CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color(color))
            )
        }
        // Drawn after the fill, so the frame sits on top of it. Fit scales the drawable to the
        // 36dp box.
        Image(
            painter = activeFrame,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun ColorPicker(
    activity: DrawingActivity,
    colors: List<Int>,
    selectedColor: Int,
    onColorSelected: (Int) -> Unit
) {
    // Drawn beneath the colour preview, so the tiles show through wherever the selected ARGB
    // colour is partly transparent.
    val tiles = ImageBitmap.imageResource(R.drawable.tiles)
    // remember has no key, so the painter is built once from the first bitmap and reused across
    // recompositions.
    val tiledPainter = remember { TiledImagePainter(tiles) }
    // The caller owns the selected color: composite the custom picker as
    // selected only while the active color isn't one of the fixed swatches.
    val isCustom = selectedColor !in colors
    // Passing this source with a null indication keeps the picker clickable without drawing a
    // ripple over its frame.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .size(64.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // showColorPickerDialog suspends, so it is launched in the activity's
                // lifecycleScope. The coroutine is cancelled with the activity, and the current
                // colour is passed in as the dialog's starting value.
                activity.lifecycleScope.launch {
                    val color =
                        showColorPickerDialog(activity,
                            selectedColor,
                            true
                        )
                    // A null result leaves the paint colour untouched.
                    if (color != null) {
                        onColorSelected(color)
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // The 14dp padding insets the preview to 36dp inside the 64dp button, leaving room for the
        // frame drawn above it.
        Box(
            modifier = Modifier.matchParentSize().padding(14.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = tiledPainter,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color(selectedColor))
            )
        }
        // The plain frame is shown while the colour is one of the palette swatches. The selected
        // frame is shown only for a colour picked outside the palette.
        val frameRes = if (!isCustom) {
            R.drawable.color_picker
        } else {
            R.drawable.color_picker_selected
        }
        Image(
            painter = painterResource(frameRes),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun ColorRow(
    colors: List<Int>,
    selectedColor: Int,
    onColorSelected: (Int) -> Unit
) {
    Row {
        // Each button compares its own value with selectedColor. If the palette holds duplicate
        // values, every copy of the active colour lights up at once.
        colors.forEachIndexed { index, color ->
            MaskedColorButton(
                color = color,
                selected = selectedColor == color,
                onClick = { onColorSelected(color) }
            )
            // Spacers go only between buttons, not after the last. Four swatches take 4×36 + 3×12
            // = 180dp.
            if (index != colors.lastIndex) Spacer(Modifier.width(12.dp))
        }
    }
}
