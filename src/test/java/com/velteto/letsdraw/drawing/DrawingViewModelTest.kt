/*
 * Checks DrawingViewModel under Robolectric with native graphics, so strokes really render into
 * bitmaps and the tests read pixels back. Each test first builds the canvas with initializeCanvas
 * or initializeCanvasForImage. It then drives strokes, undo, zoom or the eraser and asserts on
 * drawingState, canvasState and either the drawn layer or the composited snapshot. The image-based
 * setups decode off the main thread, so those tests poll with await until the background bitmap
 * exists before drawing.
 */
package com.velteto.letsdraw.drawing

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path
import android.net.Uri
import android.os.Looper
import android.util.Size
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The rules the drawing screen rests on: history, zoom limits, canvas sizing and the eraser. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingViewModelTest {

    private val vm = DrawingViewModel()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * A horizontal stroke from x 10 to x 90 at height y, so pixel (50, y) lies on it.
     */
    private fun line(y: Float) = Path().apply { moveTo(10f, y); lineTo(90f, y) }
    /**
     * Reads the drawn layer alone, without any background; the !! throws if the canvas was not
     * initialized first.
     */
    private fun layer(x: Int, y: Int) = vm.getCanvasBitmap()!!.getPixel(x, y)

    /** Waits for the view model's coroutines (Default dispatcher, then main). */
    private fun await(done: () -> Boolean) {
        // Up to 300 rounds of 10 ms, about three seconds, draining main-looper work each round so
        // results posted back from the Default dispatcher land.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun image(color: Int, width: Int, height: Int): Uri {
        val file = File(context.cacheDir, "image.png")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun historyBoundsAndNewStrokeDropsRedo() {
        vm.initializeCanvas(100, 200, false)
        vm.setColor(Color.RED)
        vm.addDrawingTask(line(50f))
        vm.addDrawingTask(line(150f))
        // The third undo finds nothing left and must leave the state as it was.
        repeat(3) { vm.undo() } // one more than there is
        assertFalse(vm.drawingState.value.hasUndo)
        assertEquals(Color.TRANSPARENT, layer(50, 50))
        vm.redo()
        assertEquals(Color.RED, layer(50, 50))
        assertTrue(vm.drawingState.value.hasRedo)

        // A new stroke drawn after undoing the y=150 stroke empties the redo stack.
        vm.addDrawingTask(line(100f))
        assertFalse(vm.drawingState.value.hasRedo)
        repeat(2) { vm.undo() }
        // The two undos remove the y=100 and y=50 strokes; redo restores them in that order, and
        // the third call is a no-op.
        repeat(3) { vm.redo() } // one more than there is
        assertEquals(Color.RED, layer(50, 100))
        assertEquals(Color.TRANSPARENT, layer(50, 150)) // the undone stroke is gone for good
        assertFalse(vm.drawingState.value.hasRedo)
    }

    @Test
    fun zoomIsClampedAndKeepsTheFocus() {
        vm.initializeCanvas(100, 200, false) // zoom 1, limits 0.1..10
        // Zooming by 2 around view point (50, 50) shifts the pan so that the same canvas point
        // stays under the focus.
        assertTrue(vm.handleZoom(2f, 50f, 50f))
        val focus = vm.viewToCanvasCoordinates(50f, 50f)
        assertEquals(50f to 50f, focus.x to focus.y)
        assertTrue(vm.handleZoom(100f, 0f, 0f))
        assertEquals(10f, vm.canvasState.value.zoomLevel)
        // Already at the upper limit, a further zoom changes nothing and reports false.
        assertFalse(vm.handleZoom(2f, 0f, 0f))
        vm.handleZoom(0.0001f, 0f, 0f)
        assertEquals(0.1f, vm.canvasState.value.zoomLevel, 1e-6f)
    }

    @Test
    fun canvasSizeFollowsOrientation() {
        vm.initializeCanvas(1920, 1080, true)
        assertEquals(Size(1920, 1080), vm.canvasState.value.canvasSize)
        assertEquals(1f, vm.canvasState.value.zoomLevel)

        // A portrait screen that reports a wide view still gets a portrait canvas, fitted and centred.
        vm.initializeCanvas(1920, 1080, false)
        val state = vm.canvasState.value
        // Fitting the 1920-tall canvas into the 1080-tall view gives 1080 / 1920 = 0.5625; the
        // scaled width of 607.5 leaves (1920 - 607.5) / 2 = 656.25 on each side.
        assertEquals(Size(1080, 1920), state.canvasSize)
        assertEquals(0.5625f, state.zoomLevel)
        assertEquals((1920 - 1080 * 0.5625f) / 2, state.panOffset.x)
        assertEquals(Size(1080, 1920), vm.getCanvasBitmap()!!.let { Size(it.width, it.height) })
    }

    @Test
    fun largeImageCanvasIsCapped() {
        vm.initializeCanvasForImage(context, 600, 1000, Size(5000, 3000), image(Color.RED, 50, 30))
        await { vm.getBackgroundBitmap() != null }
        val state = vm.canvasState.value
        // The larger side is capped at 2048 and the other is scaled to keep the ratio: 3000 * 2048
        // / 5000 = 1228.8, which becomes 1229. The small 50x30 image is stretched to that size.
        assertEquals(Size(2048, 1229), state.canvasSize)
        assertTrue(state.hasBackground)
        assertEquals(2048 to 1229, vm.getBackgroundBitmap()!!.let { it.width to it.height })
        // The zoom fits the 2048-wide canvas into the 600-wide view, about 0.293.
        assertEquals(600f / 2048, state.zoomLevel)
    }

    @Test
    fun eraserLeavesTheBackground() {
        vm.initializeCanvasForImage(context, 100, 60, Size(100, 60), image(Color.RED, 100, 60))
        await { vm.getBackgroundBitmap() != null }
        vm.setColor(Color.BLUE)
        vm.setBrushSize(20f)
        vm.addDrawingTask(line(30f))
        // The snapshot draws the layer over the red background, so a blue stroke shows blue.
        assertEquals(Color.BLUE, vm.getSnapshotImage()!!.getPixel(50, 30))
        vm.setEraseMode(true)
        vm.addDrawingTask(line(30f))
        // Erasing clears the layer to transparent, while the snapshot still shows the background
        // beneath it.
        assertEquals(Color.TRANSPARENT, layer(50, 30))
        assertEquals(Color.RED, vm.getSnapshotImage()!!.getPixel(50, 30))
        vm.startNew() // without a background the erased picture is white
        vm.setEraseMode(false)
        vm.addDrawingTask(line(30f))
        vm.setEraseMode(true)
        vm.addDrawingTask(line(30f))
        assertEquals(Color.WHITE, vm.getSnapshotImage()!!.getPixel(50, 30))
    }
}
