package com.velteto.letsdraw.drawing.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.velteto.letsdraw.R
import com.velteto.letsdraw.drawing.DrawingActivity
import com.velteto.ui.compose.ImageButton

/** Padding around the button row and spacing between buttons. */
private val menuSpacing = 8.dp

/** Size of a single top menu button. */
private val buttonSize = 42.dp

/**
 * The drawing screen's top menu: undo, redo, new, gallery, brush, eraser, fill, share and save.
 * The drawing state is collected as Compose state, so a change in undo or redo availability
 * recomposes the menu and updates which of those two buttons are enabled; all others are always
 * enabled.
 */
@Composable
fun TopMenu(
    activity: DrawingActivity,
    modifier: Modifier
) {
    // collectAsState subscribes to the view model's state for as long as the menu stays in
    // composition.
    val drawingState by activity.drawingViewModel.drawingState.collectAsState()
    // These buttons open no dialog themselves: they set a flag on the dialog state taken from
    // LocalDrawingDialogState.
    val dialogState = LocalDrawingDialogState.current

    // The box fills the available width over a half-transparent dark purple background.
    Box(
        modifier = modifier
            .background(colorResource(R.color.dark_purple).copy(alpha = 0.5f))
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        // The row scrolls horizontally, so all buttons stay reachable on narrow screens, and it
        // is centred inside the box. menuSpacing is both the outer padding and the gap.
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .wrapContentWidth()
                .wrapContentHeight()
                .align(Alignment.Center)
                .padding(menuSpacing),
            horizontalArrangement = Arrangement.spacedBy(menuSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TopMenuImageButton(
                icon = painterResource(R.drawable.undo),
                enabled = drawingState.hasUndo,
                onClick = { activity.undoButtonClicked() }
            )
            TopMenuImageButton(
                icon = painterResource(R.drawable.redo),
                enabled = drawingState.hasRedo,
                onClick = { activity.redoButtonClicked() }
            )
            // Starting a new picture goes through its dialog rather than clearing the canvas at
            // once.
            TopMenuImageButton(icon = painterResource(R.drawable.new_pic)) {
                // Setting the flag to true asks for the new-picture dialog; nothing here sets it
                // back to false.
                dialogState.showNewDialog.value = true
            }
            // Gallery, fill and share call the activity directly, with no dialog in between.
            TopMenuImageButton(icon = painterResource(R.drawable.gallery)) {
                activity.galleryButtonClicked()
            }
            TopMenuImageButton(icon = painterResource(R.drawable.brush)) {
                dialogState.showBrushDialog.value = true
            }
            TopMenuImageButton(icon = painterResource(R.drawable.eraser)) {
                dialogState.showEraserDialog.value = true
            }
            TopMenuImageButton(icon = painterResource(R.drawable.fill_bucket)) {
                activity.fillCanvasClicked()
            }
            TopMenuImageButton(icon = painterResource(R.drawable.share)) {
                activity.shareButtonClicked()
            }
            TopMenuImageButton(icon = painterResource(R.drawable.save)) {
                dialogState.showSaveDialog.value = true
            }
        }
    }
}

/**
 * One top-menu button: the round menu background (its "selected" form while pressed) with [icon]
 * drawn over it. A disabled button is drawn at 40% opacity and ignores touches.
 */
@Composable
fun TopMenuImageButton(
    icon: Painter? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The size is applied first, and the alpha then fades the whole sized button, background and
    // icon together.
    val sized = Modifier.size(buttonSize)
    ImageButton(
        modifier = if (!enabled) sized.alpha(0.4f) else sized,
        normalPainter = painterResource(R.drawable.top_menu_icon_background),
        highlightedPainter = painterResource(R.drawable.top_menu_icon_background_selected),
        overlayPainter = icon,
        enabled = enabled,
        onClick = onClick
    )
}
