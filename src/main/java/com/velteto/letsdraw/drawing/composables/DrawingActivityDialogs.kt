/*
 * These composables run the drawing screen's dialogs: brush size, eraser size, save, new drawing
 * and exit. ProvideDrawingDialogState creates one DrawingDialogState, exposes it through
 * LocalDrawingDialogState, and composes the screen content followed by all five dialogs. Each
 * dialog reads that shared state and appears only while its own show flag is true. Confirm actions
 * either change the drawing view through binding or call the activity's save, new or finish
 * methods. Any dialog composed outside the provider fails when it looks up the state.
 */
package com.velteto.letsdraw.drawing.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.velteto.letsdraw.drawing.DrawingActivity
import kotlinx.coroutines.launch

/**
 * There is no usable default, so reading this outside ProvideDrawingDialogState throws at
 * composition time instead of quietly using a separate state.
 */
val LocalDrawingDialogState = staticCompositionLocalOf<DrawingDialogState> {
  error("No DrawingDialogState provided")
}

@Composable
fun SizeDialog(
  title: String,
  value: Int,
  onValueChange: (Int) -> Unit,
  onConfirm: () -> Unit,
  onDismiss: () -> Unit,
) {
  // There are no buttons, so dismissing is the only way out, and it runs onConfirm first, so every
  // dismissal applies the slider value. The slider spans BRUSH_SIZE_MIN to BRUSH_SIZE_MAX and its
  // float is truncated, so 37.9 becomes 37.
  AlertDialog(
    // Dismissing the dialog applies the chosen size before closing it
    onDismissRequest = { onConfirm(); onDismiss() },
    confirmButton = {},
    dismissButton = {},
    title = { Text(title) },
    text = {
      Slider(
        value = value.toFloat(),
        onValueChange = { onValueChange(it.toInt()) },
        valueRange = DrawingActivity.BRUSH_SIZE_MIN.toFloat()..DrawingActivity.BRUSH_SIZE_MAX.toFloat(),
      )
    },
  )
}

/**
 * The slider changes only state.brushSize. The view is updated just once, on confirm, so moving
 * the slider has no effect on the drawing until the dialog closes.
 */
@Composable
fun DrawingActivity.BrushSizeDialog() {
  val state = LocalDrawingDialogState.current
  if (state.showBrushDialog.value) {
    SizeDialog(
      title = "Brush Size",
      value = state.brushSize.value,
      onValueChange = { state.brushSize.value = it },
      onConfirm = {
        binding.drawing.setBrushSize(state.brushSize.value.toFloat())
        binding.drawing.setLastBrushSize(state.brushSize.value.toFloat())
        binding.drawing.setErase(false)
        state.showBrushDialog.value = false
      },
      onDismiss = { state.showBrushDialog.value = false },
    )
  }
}

/**
 * Erase mode is switched on and the eraser size is applied as the brush size. The last brush size
 * is left as it was.
 */
@Composable
fun DrawingActivity.EraserSizeDialog() {
  val state = LocalDrawingDialogState.current
  if (state.showEraserDialog.value) {
    SizeDialog(
      title = "Eraser Size",
      value = state.eraserSize.value,
      onValueChange = { state.eraserSize.value = it },
      onConfirm = {
        binding.drawing.setErase(true)
        binding.drawing.setBrushSize(state.eraserSize.value.toFloat())
        state.showEraserDialog.value = false
      },
      onDismiss = { state.showEraserDialog.value = false },
    )
  }
}

@Composable
fun DrawingActivity.SaveDialog() {
  val state = LocalDrawingDialogState.current
  if (state.showSaveDialog.value) {
    // The flag is cleared before the save starts, so the dialog closes at once. The save then runs
    // in lifecycleScope, and its result is ignored here.
    AlertDialog(
      onDismissRequest = { state.showSaveDialog.value = false },
      confirmButton = {
        TextButton(onClick = {
          state.showSaveDialog.value = false
          lifecycleScope.launch { saveCurrentDrawing() }
        }) { Text("OK") }
      },
      dismissButton = {
        TextButton(onClick = { state.showSaveDialog.value = false }) { Text("Cancel") }
      },
      title = { Text("Save Drawing") },
      text = { Text("This will save the current drawing.") },
    )
  }
}

@Composable
fun DrawingActivity.NewDialog() {
  val state = LocalDrawingDialogState.current
  if (state.showNewDialog.value) {
    // On OK the dialog closes, then newDrawing runs on the same click with no coroutine.
    AlertDialog(
      onDismissRequest = { state.showNewDialog.value = false },
      confirmButton = {
        TextButton(onClick = {
          state.showNewDialog.value = false
          newDrawing()
        }) { Text("OK") }
      },
      dismissButton = {
        TextButton(onClick = { state.showNewDialog.value = false }) { Text("Cancel") }
      },
      title = { Text("New Drawing") },
      text = { Text("This will forget all the lines in the current drawing.") },
    )
  }
}

@Composable
fun DrawingActivity.ExitDialog() {
  val state = LocalDrawingDialogState.current
  if (state.showExitDialog.value) {
    // All three choices sit in the confirm slot, stacked vertically. The dismiss slot is left
    // empty.
    AlertDialog(
      onDismissRequest = { state.showExitDialog.value = false },
      confirmButton = {
        Column {
          TextButton(
            onClick = {
              state.showExitDialog.value = false
              lifecycleScope.launch {
                // The activity finishes only when the save reports success. On failure the screen
                // stays open, and the dialog is already closed.
                if (saveCurrentDrawing()) {
                  finish()
                }
              }
            },
            modifier = Modifier.fillMaxWidth(),
          ) { Text("Save and Exit") }
          Spacer(Modifier.height(8.dp))
          // Both buttons have weight 1f, so Exit and Back split the row's width equally around the
          // 8dp gap.
          Row(Modifier.fillMaxWidth()) {
            TextButton(
              onClick = {
                state.showExitDialog.value = false
                finish()
              },
              modifier = Modifier.weight(1f),
            ) { Text("Exit") }
            Spacer(Modifier.width(8.dp))
            TextButton(
              onClick = { state.showExitDialog.value = false },
              modifier = Modifier.weight(1f),
            ) { Text("Back") }
          }
        }
      },
      dismissButton = {},
      title = { Text("Exit Drawing") },
      text = { Text("Save your drawing before exiting?") },
    )
  }
}

@Composable
fun ProvideDrawingDialogState(
  activity: DrawingActivity,
  content: @Composable () -> Unit,
) {
  // remember keeps the same state object across recompositions. A new one is created only if this
  // provider leaves the composition and comes back.
  val dialogState = remember { DrawingDialogState() }
  CompositionLocalProvider(LocalDrawingDialogState provides dialogState) {
    // The content is composed first and the dialogs after it, all inside the provider, so every
    // dialog can find the shared state.
    content()
    activity.BrushSizeDialog()
    activity.EraserSizeDialog()
    activity.SaveDialog()
    activity.NewDialog()
    activity.ExitDialog()
  }
}
