package com.velteto.letsdraw.drawing

import android.graphics.PointF
import android.net.Uri
import android.util.Size

import java.util.UUID

/**
 * Default refreshId is a fresh UUID only on construction; copy() keeps the old value unless
 * one is passed.
 */
data class CanvasState(
    val canvasSize: Size = Size(0, 0),
    val viewSize: Size = Size(0, 0),
    val zoomLevel: Float = 1f,
    val panOffset: PointF = PointF(0f, 0f),
    val minZoom: Float = 0.1f,
    val maxZoom: Float = 10f,
    val hasBackground: Boolean = false,
    val backgroundUri: Uri? = null,
    val refreshId: String = UUID.randomUUID().toString(),
)
