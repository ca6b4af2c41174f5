/*
 * Hosts a background ImageView and a VirtualizedDrawingViewCanvas inflated from
 * DrawingViewBinding, and passes brush, color, erase, undo/redo and view-model calls straight to
 * the canvas. Each constructor inflates the binding and then resets the background to white.
 * setBackground reads only the image's dimensions on the IO dispatcher and passes them with the
 * URI to the canvas for image editing. If that throws, Coil loads the image into the background
 * view instead.
 */
package com.velteto.letsdraw.drawing.views

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.velteto.letsdraw.databinding.DrawingViewBinding
import com.velteto.letsdraw.drawing.DrawingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DrawingView : RelativeLayout {
    private lateinit var binding : DrawingViewBinding
    constructor(context: Context) : super(context) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateBinding(context)
    }

    /**
     * Returns the image's pixel dimensions, or null if the stream cannot be opened or decoded or
     * any exception occurs. For example, a 4000x3000 JPEG yields Size(4000, 3000) without
     * allocating its pixels.
     */
    private suspend fun loadImageSize(uri: Uri): Size? = withContext(Dispatchers.IO) {
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            val options = BitmapFactory.Options()

            // Only read bounds, not bitmap itself
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream?.close()

            // With inJustDecodeBounds set, no bitmap is returned, so a failed decode shows up only
            // as a non-positive outWidth or outHeight.
            if (options.outWidth > 0 && options.outHeight > 0) {
                Size(options.outWidth, options.outHeight)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun inflateBinding(context : Context){
        binding = DrawingViewBinding.inflate(LayoutInflater.from(context),this, true)
        // This runs after binding is assigned, because clearBackground reaches the ImageView
        // through it.
        resetBackground()
    }

    private fun loadBackgroundImage(uri: Uri) {
        val imageView = backgroundImageView
        Coil.imageLoader(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context)
                .data(uri)
                .target(imageView)
                .placeholder(defaultBackground)
                .crossfade(false)
                .build()
        )
    }

    private fun resetBackground() {
        clearBackground()
    }

    private val backgroundImageView: ImageView
        get() {
            return binding.drawingViewBackgroundImageview
        }
    /**
     * Each read creates a new ColorDrawable, so no drawable instance is shared between uses.
     */
    private val defaultBackground: Drawable
        get() {
            return ColorDrawable(Color.WHITE)
        }
    private var viewModel: DrawingViewModel? = null

    fun clearBackground() {
        backgroundImageView.setImageDrawable(defaultBackground)
    }

    val drawingViewCanvas : VirtualizedDrawingViewCanvas
        get() {
            return binding.drawingViewCanvas
        }
    val lastBrushSize: Float
        get() = drawingViewCanvas.lastBrushSize
    fun hasRedo(): Boolean {
        return drawingViewCanvas.hasRedo()
    }

    fun hasUndo(): Boolean {
        return drawingViewCanvas.hasUndo()
    }

    fun redo() {
        drawingViewCanvas.redo()
    }

    fun setBackground(imageUri: Uri?) {
        if (imageUri == null){
            clearBackground()
            return
        }
        // When no lifecycle owner is found in the view tree, no coroutine starts and the elvis
        // branch clears the background instead.
        val lifecycleOwner = this@DrawingView.findViewTreeLifecycleOwner()
        lifecycleOwner?.lifecycleScope?.launch(
        ) {
            try {
                val imageSize = loadImageSize(imageUri)
                // An unreadable image gives a null size and leaves the current background and
                // canvas unchanged.
                if (imageSize != null) {
                    drawingViewCanvas.initializeForImageEditing(
                        virtualWidth = imageSize.width,
                        virtualHeight = imageSize.height,
                        imageUri = imageUri
                    )
                }
            } catch (e: Exception) {
                // Errors inside loadImageSize become null, so this fallback mainly catches
                // failures thrown by initializeForImageEditing, then shows the image directly in
                // the background view.
                loadBackgroundImage(imageUri)
            }
        } ?: clearBackground()
    }

    fun setBrushSize(size: Float) {
        drawingViewCanvas.setBrushSize(size)
    }

    fun setColor(color: Int) {
        drawingViewCanvas.setColor(color)
    }

    fun setDrawingViewModel(viewModel: DrawingViewModel, lifecycleOwner: LifecycleOwner) {
        this.viewModel = viewModel
        drawingViewCanvas.setViewModel(viewModel, lifecycleOwner)
    }

    fun setErase(erase: Boolean) {
        drawingViewCanvas.setErase(erase)
    }

    fun setLastBrushSize(lastBrushSize: Float) {
        drawingViewCanvas.lastBrushSize = lastBrushSize
    }

    /**
     * The background is reset to white before the canvas restarts, so the background view no
     * longer shows a previous image.
     */
    fun startNew() {
        clearBackground()
        drawingViewCanvas.startNew()
    }

    fun undo() {
        drawingViewCanvas.undo()
    }
}
