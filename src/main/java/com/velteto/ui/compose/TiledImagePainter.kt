package com.velteto.ui.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * Repeats [image] over the whole draw area, starting at the top-left corner. The painter has no
 * intrinsic size, so it takes whatever size its layout gives it.
 */
class TiledImagePainter(private val image: ImageBitmap) : Painter() {

    override val intrinsicSize: Size = Size.Unspecified

    override fun DrawScope.onDraw() {
        val imageWidth = image.width
        val imageHeight = image.height
        // Width 250 over a 100-pixel image gives 2 + 1 = 3 tiles, and the last one is clipped.
        val numCols = (size.width / imageWidth.toFloat()).toInt() + 1
        // Rows work the same way as columns. An exact multiple still gets one extra tile, which
        // lies outside the area.
        val numRows = (size.height / imageHeight.toFloat()).toInt() + 1

        // The tiles step by the image size, so they meet edge to edge with no overlap.
        for (col in 0 until numCols) {
            for (row in 0 until numRows) {
                val x = col * imageWidth.toFloat()
                val y = row * imageHeight.toFloat()
                // Drawn at the bitmap's own pixel size, without scaling.
                drawImage(image, Offset(x, y))
            }
        }
    }
}
