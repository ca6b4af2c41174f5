/*
 * Holds the state of a drawing screen: a transparent drawing bitmap rebuilt from a list of drawing
 * tasks, an optional background bitmap loaded from an image URI, and zoom and pan values published
 * through StateFlows. Strokes and fills are appended to drawingTasks, and appliedTaskCount marks
 * how many of them are live, so undo and redo only move that count and then replay the list onto a
 * cleared bitmap. initializeCanvas or initializeCanvasForImage must run first to set canvasSize
 * and create the bitmap; until then tasks are recorded but nothing is drawn. Pan and zoom rewrite
 * the canvas state and then rebuild the matrices that map touches into canvas coordinates, and
 * refreshCanvasId publishes a new random id whenever bitmap contents change in place.
 */
package com.velteto.letsdraw.drawing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.net.Uri
import android.util.Size

import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.core.graphics.toColorInt
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velteto.letsdraw.drawing.drawingtasks.DrawingTask
import com.velteto.letsdraw.drawing.drawingtasks.DrawingTaskFactory
import com.velteto.letsdraw.drawing.drawingtasks.EraseDrawingTask
import com.velteto.letsdraw.drawing.drawingtasks.FillDrawingTask
import com.velteto.letsdraw.drawing.drawingtasks.StandardLineDrawingTask
import com.velteto.utils.bitmap.BitmapUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.UUID

class DrawingViewModel : ViewModel() {

    // ============= StateFlow Management =============

    private val _canvasState = MutableStateFlow(CanvasState())
    /**
     * Read-only view of the canvas geometry; every write goes through _canvasState with copy so
     * collectors see a new value.
     */
    val canvasState: StateFlow<CanvasState> = _canvasState.asStateFlow()

    private val _drawingState = MutableStateFlow(DrawingState())
    /**
     * Read-only view of brush, colour, mode and undo/redo flags.
     */
    val drawingState: StateFlow<DrawingState> = _drawingState.asStateFlow()

    // ============= Drawing System State =============

    private val drawingTasks = ArrayList<DrawingTask>()
    private val drawingTaskFactory = DrawingTaskFactory()
    /**
     * Tasks at indices below this count are drawn; tasks from it up to drawingTasks.size form the
     * redo tail, which is dropped when a new task is added.
     */
    private var appliedTaskCount = 0

    // Drawing planes
    private var canvasBitmap: Bitmap? = null
    /**
     * Kept apart from canvasBitmap so redraws and undo never touch it; the two are combined only
     * in getSnapshotImage.
     */
    private var backgroundBitmap: Bitmap? = null

    /**
     * Maps canvas coordinates to view coordinates as view = canvas * zoom + pan.
     */
    private val canvasToViewMatrix = Matrix()
    /**
     * Always rebuilt as the inverse of canvasToViewMatrix in updateMatrices.
     */
    private val viewToCanvasMatrix = Matrix()

    /**
     * Remembered so startNew can rebuild the canvas when viewSize has not been set yet.
     */
    private var requestedWidth = 0
    private var requestedHeight = 0
    private var isLandscape: Boolean = false

    companion object {
        /**
         * A margin of 1.0 fits the canvas exactly to the view on its limiting side.
         */
        const val INITIAL_ZOOM_MARGIN = 1.0f
    }

    init {
        // Strokes start as plain lines until setEraseMode changes the task type.
        drawingTaskFactory.setDrawingTaskClass(StandardLineDrawingTask::class.java)
    }

    // ============= Drawing System Methods =============
    private fun getOrientedDimensions(width: Int, height: Int, isLandscape: Boolean): Pair<Int, Int> {
        // With isLandscape set, both branches return (width, height) unchanged; without it the
        // shorter side always comes first. Example: 2000x1080 with isLandscape false gives a
        // 1080x2000 canvas.
        return if (isLandscape) {
            if (width > height) Pair(maxOf(width, height), minOf(width, height)) // landscape
            else Pair(minOf(width, height), maxOf(width, height)) // portrait
        } else {
            if (width < height) Pair(minOf(width, height), maxOf(width, height)) // portrait
            else Pair(minOf(width, height), maxOf(width, height)) // forced portrait
        }

    }

    /**
     * Calculate optimal sample size for image loading
     */
    private fun calculateInSampleSize(width: Int, height: Int): Int {
        // Integer division by the 2048 limit, so 5000 gives 2 while anything from 2049 to 4095
        // still gives 1.
        val maxDimension = maxOf(width, height)
        return if (maxDimension > 2048) {
            // Divide the largest side by the canvas length limit
            maxDimension / 2048
        } else {
            1
        }
    }

    private fun recreateCanvasBitmap() {
        val canvasSize = _canvasState.value.canvasSize

        // The old bitmap is recycled before the new one is made, so at most one drawing layer is
        // held at a time.
        canvasBitmap?.recycle()
        canvasBitmap = try {
            BitmapUtils.createBitmapSafely(canvasSize.width, canvasSize.height)
        } catch (e: OutOfMemoryError) {
            // On out-of-memory the layer stays null; drawing calls then record tasks without
            // painting them.
            null
        }

        // Replays the applied tasks so strokes survive a resize or re-initialisation.
        redrawCanvas()
    }

    /**
     * Only the EXIF orientation is read: the size comes back with width and height swapped for
     * 90 and 270 degree rotations. Any read failure falls back to the size as given.
     */
    private suspend fun readOrientedImageSize(
        context: Context,
        uri: Uri,
        backgroundImageSize: Size,
    ) : Size = withContext(Dispatchers.Default) {
        try {
            // Use ExifInterface to read orientation
            val inputStream = context.contentResolver.openInputStream(uri)
            // use closes the stream; a null stream leaves exif null and the orientation falls back
            // to normal.
            val exif = inputStream?.use { ExifInterface(it) }

            val orientation = exif?.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            ) ?: ExifInterface.ORIENTATION_NORMAL

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90,
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    // Swap dimensions for 90/270 rotations
                    Size(backgroundImageSize.height, backgroundImageSize.width)
                }
                else -> backgroundImageSize
            }
        } catch (e: Exception) {
            backgroundImageSize
        }
    }

    private fun loadBackgroundBitmap(context: Context, uri: Uri, backgroundImageSize: Size) {
        // Runs in its own coroutine, so the caller continues and the background arrives after the
        // canvas state has been set.
        viewModelScope.launch {
            try {
                val loadedBitmap = withContext(Dispatchers.Default) {
                    // The larger target side is passed as the size bound for loading.
                    val maxDimension = maxOf(backgroundImageSize.width, backgroundImageSize.height)
                    val originalBitmap = BitmapUtils.loadImageWithCorrectOrientation(context, uri, maxDimension)

                    if (originalBitmap != null) {
                        // Scale the bitmap to canvasSize if needed
                        if (originalBitmap.width != backgroundImageSize.width || originalBitmap.height != backgroundImageSize.height) {
                            val scaledBitmap = originalBitmap.scale(backgroundImageSize.width, backgroundImageSize.height)
                            // The scaled result is compared by identity so the bitmap being
                            // returned is never recycled.
                            if (scaledBitmap != originalBitmap) {
                                originalBitmap.recycle()
                            }
                            scaledBitmap
                        } else {
                            originalBitmap
                        }
                    } else {
                        null
                    }
                }

                // Update UI with the loaded bitmap
                backgroundBitmap?.recycle()
                // A null result clears the background as well, so getSnapshotImage then falls back
                // to white.
                backgroundBitmap = loadedBitmap
                redrawCanvas()
                // Observers are told to redraw only after the new background is in place.
                refreshCanvasId()
            } catch (e: Exception) {
                // Drop the background on failure
                backgroundBitmap?.recycle()
                backgroundBitmap = null
            }
        }
    }

    private fun redrawCanvas() {
        canvasBitmap?.let { bitmap ->
            bitmap.eraseColor(Color.TRANSPARENT)
            val canvas = Canvas(bitmap)
            // The index guard keeps a stale count from reading past the end of the list.
            for (i in 0 until appliedTaskCount) {
                if (i < drawingTasks.size) {
                    drawingTasks[i].drawOnCanvas(canvas)
                }
            }
        }
    }

    private fun refreshCanvasId() {
        _canvasState.value = _canvasState.value.copy(
            refreshId = UUID.randomUUID().toString()
        )
    }

    /**
     * hasChangesToSave simply follows hasUndo here; resetHasChangesToSave clears it until the next
     * call.
     */
    private fun updateDrawingState() {
        _drawingState.value = _drawingState.value.copy(
            hasUndo = appliedTaskCount > 0,
            hasRedo = appliedTaskCount < drawingTasks.size,
            hasChangesToSave = appliedTaskCount > 0
        )
    }

    private fun updateMatrices() {
        val canvasState = _canvasState.value

        canvasToViewMatrix.apply {
            reset()
            // Scale first, then translate, so pan stays in view pixels. Example: zoom 2, pan (10,
            // 20) maps canvas (5, 5) to view (20, 30).
            postScale(canvasState.zoomLevel, canvasState.zoomLevel)
            postTranslate(canvasState.panOffset.x, canvasState.panOffset.y)
        }
        // If the matrix cannot be inverted, as with a zero zoom, invert returns false and leaves
        // the old inverse in place.
        canvasToViewMatrix.invert(viewToCanvasMatrix)
    }

    // ============= Public Interface Methods =============

    override fun onCleared() {
        super.onCleared()
        // Both bitmaps are recycled and nulled so no later call draws into a released bitmap.
        canvasBitmap?.recycle()
        canvasBitmap = null
        backgroundBitmap?.recycle()
        backgroundBitmap = null
    }

    fun addDrawingTask(path: Path) {
        val drawingState = _drawingState.value

        // Drawing after an undo discards the undone tasks, so redo is no longer possible past this
        // point.
        if (drawingTasks.size > appliedTaskCount) {
            drawingTasks.subList(appliedTaskCount, drawingTasks.size).clear()
        }

        // The factory builds whichever task type setEraseMode last selected, using the current
        // colour and brush size.
        val drawingTask = drawingTaskFactory.getCurrentDrawingTask(
            path,
            drawingState.paintColor,
            drawingState.brushSize
        )

        // A null task leaves the history and flags unchanged.
        if (drawingTask != null) {
            drawingTasks.add(drawingTask)
            appliedTaskCount++

            // Draw the new task directly on the canvas bitmap for immediate feedback
            canvasBitmap?.let { bitmap ->
                val canvas = Canvas(bitmap)
                // Only the new task is painted onto the existing layer, avoiding a full replay for
                // each stroke.
                drawingTask.drawOnCanvas(canvas)
            }

            updateDrawingState()
        }
    }

    fun fillCanvas() {
        val drawingState = _drawingState.value
        val canvasState = _canvasState.value
        val canvasSize = canvasState.canvasSize
        // Before the canvas is initialised nothing is recorded.
        if (canvasSize.width <= 0 || canvasSize.height <= 0) return

        // Create a path that covers the entire canvas
        val fillPath = Path().apply {
            addRect(0f, 0f,
                canvasSize.width.toFloat(),
                canvasSize.height.toFloat(),
                Path.Direction.CW
            )
        }

        if (drawingTasks.size > appliedTaskCount) {
            drawingTasks.subList(appliedTaskCount, drawingTasks.size).clear()
        }

        // The canvas width goes in the slot that strokes fill with the brush size.
        val fillTask = FillDrawingTask(
            fillPath,
            drawingState.paintColor,
            canvasSize.width.toFloat()
        )

        drawingTasks.add(fillTask)
        // Recorded like any stroke, so undo removes the fill.
        appliedTaskCount++

        canvasBitmap?.let { bitmap ->
            val canvas = Canvas(bitmap)
            fillTask.drawOnCanvas(canvas)
        }

        updateDrawingState()
        refreshCanvasId()
    }

    fun viewToCanvasCoordinates(x: Float, y: Float): PointF {
        val points = floatArrayOf(x, y)
        // Example: with zoom 2 and pan (10, 20), the touch at view (20, 30) becomes canvas (5, 5).
        viewToCanvasMatrix.mapPoints(points)
        return PointF(points[0], points[1])
    }

    fun getBackgroundBitmap(): Bitmap? {
        // Returns the live bitmap, which a later load, startNew or onCleared may recycle.
        return backgroundBitmap
    }

    fun getCanvasBitmap(): Bitmap? {
        return canvasBitmap
    }

    fun getCanvasToViewMatrix(): Matrix {
        // A copy is returned so callers cannot change the internal matrix.
        return Matrix(canvasToViewMatrix)
    }

    // ============= Drawing System API Methods =============

    fun getCurrentDrawingTask(drawPath: Path): DrawingTask? {
        val drawingState = _drawingState.value
        // Builds a task with the current settings without recording it or drawing it onto the
        // layer.
        return drawingTaskFactory.getCurrentDrawingTask(drawPath, drawingState.paintColor, drawingState.brushSize)
    }

    fun getSnapshotImage(): Bitmap? {
        val canvasSize = _canvasState.value.canvasSize
        if (canvasSize.width > 0 && canvasSize.height > 0) {
            // Both layers are drawn at the origin unscaled, which matches because the background
            // is loaded at canvasSize.
            val saveBitmap = createBitmap(canvasSize.width, canvasSize.height)
            val saveCanvas = Canvas(saveBitmap)

            backgroundBitmap?.let {
                saveCanvas.drawBitmap(it, 0f, 0f, null)
            } ?: run {
                // Without a background the transparent drawing layer is flattened onto white.
                saveCanvas.drawColor(Color.WHITE)
            }

            // Draw the drawing layer on top
            canvasBitmap?.let {
                saveCanvas.drawBitmap(it, 0f, 0f, null)
            }

            return saveBitmap
        }
        return null
    }

    // ============= Public Methods =============

    fun handlePan(distanceX: Float, distanceY: Float): Boolean {
        val currentState = _canvasState.value
        // Distances are added directly with no clamping, so the canvas can be panned fully out of
        // view.
        val newPanOffset = PointF(
            currentState.panOffset.x + distanceX,
            currentState.panOffset.y + distanceY
        )

        _canvasState.value = currentState.copy(panOffset = newPanOffset)
        updateMatrices()
        return true
    }

    fun handleZoom(scaleFactor: Float, focusX: Float, focusY: Float): Boolean {
        val currentState = _canvasState.value
        // Clamped to the limits set at initialisation, 0.1x to at least 10x of the fitted zoom.
        val newZoom = (currentState.zoomLevel * scaleFactor)
            .coerceIn(currentState.minZoom, currentState.maxZoom)

        // Returns false once the clamp leaves the zoom unchanged, as at either limit.
        if (newZoom == currentState.zoomLevel) return false

        val zoomRatio = newZoom / currentState.zoomLevel
        // Keeps the canvas point under the focus fixed. Example: zoom 1 to 2, pan 0, focus 100
        // gives pan -100, and canvas point 100 stays at view 100 * 2 - 100 = 100.
        val newPanOffset = PointF(
            focusX - (focusX - currentState.panOffset.x) * zoomRatio,
            focusY - (focusY - currentState.panOffset.y) * zoomRatio
        )

        _canvasState.value = currentState.copy(
            zoomLevel = newZoom,
            panOffset = newPanOffset
        )
        updateMatrices()
        return true
    }

    fun initializeCanvas(width: Int, height: Int, isLandscape: Boolean) {
        requestedWidth = width
        requestedHeight = height
        this.isLandscape = isLandscape

        val (canvasWidth, canvasHeight) = getOrientedDimensions(width, height, isLandscape)
        val canvasSize = Size(canvasWidth, canvasHeight)
        val viewSize = Size(width, height)

        // Example: a 2000x1080 view with isLandscape false gives a 1080x2000 canvas, zoom
        // min(1.85, 0.54) = 0.54, a 583.2x1080 scaled canvas and pan (708.4, 0).
        val initialZoom = minOf(
            width.toFloat() / canvasSize.width,
            height.toFloat() / canvasSize.height
        ) * INITIAL_ZOOM_MARGIN

        val scaledCanvasWidth = canvasSize.width * initialZoom
        val scaledCanvasHeight = canvasSize.height * initialZoom

        val initialPanX = (width - scaledCanvasWidth) / 2f
        val initialPanY = (height - scaledCanvasHeight) / 2f

        _canvasState.value = _canvasState.value.copy(
            canvasSize = canvasSize,
            viewSize = viewSize,
            zoomLevel = initialZoom,
            panOffset = PointF(initialPanX, initialPanY),
            minZoom = initialZoom * 0.1f,
            maxZoom = maxOf(initialZoom * 10f, 2.0f),
            hasBackground = false,  // Reset to false for new canvas
            backgroundUri = null    // Clear background URI
        )

        updateMatrices()
        // Must follow the state update so the new bitmap takes the new canvasSize.
        recreateCanvasBitmap()
    }

    fun initializeCanvasForImage(
        context: Context,
        width: Int,
        height: Int,
        imageSize: Size,
        imageUri: Uri
    ) {
        requestedWidth = width
        requestedHeight = height

        // Everything below runs later in a coroutine, so the canvas state is still the old one
        // when this method returns.
        viewModelScope.launch {
            // readOrientedImageSize already switches to Dispatchers.Default, so this outer
            // withContext is redundant but harmless.
            val backgroundImageCorrectSize = withContext(Dispatchers.Default) {
                readOrientedImageSize(context, imageUri, imageSize)
            }

            // The result becomes both the canvas size and the size the background is scaled to.
            val (canvasWidth, canvasHeight) = BitmapUtils.calculateOptimalCanvasSize(
                backgroundImageCorrectSize.width,
                backgroundImageCorrectSize.height,
                width,
                height,
                2048,
            )

            val canvasSize = Size(canvasWidth, canvasHeight)
            val viewSize = Size(width, height)

            val initialZoom = calculateInitialZoom(width, height, canvasSize, 1.0f)
            val initialPan = calculateInitialPan(width, height, canvasSize, initialZoom)

            // Update canvas state with background info
            _canvasState.value = _canvasState.value.copy(
                canvasSize = canvasSize,
                viewSize = viewSize,
                zoomLevel = initialZoom,
                panOffset = initialPan,
                minZoom = initialZoom * 0.1f,
                maxZoom = maxOf(initialZoom * 10f, 2.0f),
                hasBackground = true,
                backgroundUri = imageUri,
            )

            // The matrices and drawing layer below are set up before the background finishes
            // loading; its arrival triggers another redraw and refresh.
            loadBackgroundBitmap(context, imageUri, canvasSize)

            updateMatrices()
            recreateCanvasBitmap() // Creates transparent drawing layer
        }
    }
    /**
     * Same fit rule as initializeCanvas, with the margin passed in.
     */
    private fun calculateInitialZoom(
        viewWidth: Int,
        viewHeight: Int,
        canvasSize: Size,
        margin: Float
    ): Float {
        return minOf(
            viewWidth.toFloat() / canvasSize.width,
            viewHeight.toFloat() / canvasSize.height
        ) * margin
    }

    /**
     * Centres the scaled canvas; a negative pan means it overflows the view on that side.
     */
    private fun calculateInitialPan(
        viewWidth: Int,
        viewHeight: Int,
        canvasSize: Size,
        zoomLevel: Float
    ): PointF {
        val scaledCanvasWidth = canvasSize.width * zoomLevel
        val scaledCanvasHeight = canvasSize.height * zoomLevel
        val initialPanX = (viewWidth - scaledCanvasWidth) / 2f
        val initialPanY = (viewHeight - scaledCanvasHeight) / 2f
        return PointF(initialPanX, initialPanY)
    }

    fun redo() {
        if (appliedTaskCount < drawingTasks.size) {
            // Reapplies the next task in the redo tail by replaying the whole list.
            appliedTaskCount++
            redrawCanvas()
            updateDrawingState()
            refreshCanvasId()
        }
    }

    fun resetHasChangesToSave() {
        // Typically called after a save so the flag stays false until the history next changes.
        _drawingState.value = _drawingState.value.copy(hasChangesToSave = false)
    }

    fun setBrushSize(size: Float) {
        _drawingState.value = _drawingState.value.copy(
            brushSize = size,
            lastBrushSize = if (!_drawingState.value.isEraseMode) size else _drawingState.value.lastBrushSize
        )
    }

    fun setColor(color: Int) {
        _drawingState.value = _drawingState.value.copy(paintColor = color)
    }

    fun setColor(colorString: String) {
        // An unparseable colour string throws IllegalArgumentException from the colour parser.
        setColor(colorString.toColorInt())
    }

    fun setEraseMode(erase: Boolean) {
        _drawingState.value = _drawingState.value.copy(isEraseMode = erase)

        if (erase) {
            // Only tasks created afterwards use the new type; recorded tasks keep theirs.
            drawingTaskFactory.setDrawingTaskClass(EraseDrawingTask::class.java)
        } else {
            drawingTaskFactory.setDrawingTaskClass(StandardLineDrawingTask::class.java)
        }
    }

    fun startNew() {
        // Clears the whole history, including the redo tail.
        drawingTasks.clear()
        appliedTaskCount = 0

        // Clear background properties
        _canvasState.value = _canvasState.value.copy(
            hasBackground = false,
            backgroundUri = null
        )

        // Clear background bitmap to save memory
        backgroundBitmap?.recycle()
        backgroundBitmap = null

        val viewSize = _canvasState.value.viewSize
        // Prefers the last view size, then the size first requested, and otherwise keeps the
        // current canvasSize.
        if (viewSize.width > 0 && viewSize.height > 0) {
            initializeCanvas(viewSize.width, viewSize.height, isLandscape)
        } else if (requestedWidth > 0 && requestedHeight > 0) {
            initializeCanvas(requestedWidth, requestedHeight, isLandscape)
        } else {
            recreateCanvasBitmap()
        }
        // Publishes the empty history so undo, redo and the save flag turn off.
        updateDrawingState()
    }

    fun toggleDrawMode() {
        _drawingState.value = _drawingState.value.copy(
            isDrawMode = !_drawingState.value.isDrawMode
        )
    }

    fun undo() {
        if (appliedTaskCount > 0) {
            // Drops the last applied task from the replay while keeping it for redo.
            appliedTaskCount--
            redrawCanvas()
            updateDrawingState()
            refreshCanvasId()
        }
    }

    /**
     * Refits the existing canvas to a new view size, discarding any user zoom and pan; the bitmap
     * is kept as it is.
     */
    fun updateViewSizeAndZoom(width: Int, height: Int) {
        val currentState = _canvasState.value
        val (canvasWidth, canvasHeight) = currentState.canvasSize

        val viewSize = Size(width, height)
        val initialZoom = minOf(
            width.toFloat() / canvasWidth,
            height.toFloat() / canvasHeight
        ) * INITIAL_ZOOM_MARGIN

        val scaledCanvasWidth = canvasWidth * initialZoom
        val scaledCanvasHeight = canvasHeight * initialZoom

        val initialPanX = (width - scaledCanvasWidth) / 2f
        val initialPanY = (height - scaledCanvasHeight) / 2f

        val newPanOffset = PointF(initialPanX, initialPanY)

        _canvasState.value = currentState.copy(
            viewSize = viewSize,
            zoomLevel = initialZoom,
            panOffset = newPanOffset,
            minZoom = initialZoom * 0.1f,
            maxZoom = maxOf(initialZoom * 10f, 2.0f)
        )

        updateMatrices()
    }

}
