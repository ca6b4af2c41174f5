/*
 * Immutable snapshot of brush color and sizes, erase and draw modes, and undo, redo and
 * unsaved-change flags.
 */
package com.velteto.letsdraw.drawing

data class DrawingState(
    val paintColor: Int = 0,
    val brushSize: Float = 20f,
    val lastBrushSize: Float = 20f,
    val isEraseMode: Boolean = false,
    val hasUndo: Boolean = false,
    val hasRedo: Boolean = false,
    val hasChangesToSave: Boolean = false,
    val isDrawMode: Boolean = true,
)
