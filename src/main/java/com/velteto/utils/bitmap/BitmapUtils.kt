package com.velteto.utils.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object BitmapUtils {

    /**
     * Lower case, because extensions are lowered before they are compared.
     */
    private val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "webp")

    /**
     * A transparent ARGB_8888 bitmap. Sizes below 1 are raised to 1, since a bitmap cannot be
     * empty; an OutOfMemoryError is left to the caller.
     */
    fun createBitmapSafely(width: Int, height: Int): Bitmap {
        // eraseColor makes every pixel transparent, whatever the new bitmap held.
        val bitmap = Bitmap.createBitmap(max(width, 1), max(height, 1), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.TRANSPARENT)
        return bitmap
    }

    /**
     * Decodes the image at [uri] so that its longer side is at most [maxDimension] (no limit when
     * it is 0 or less), turned and mirrored as its EXIF orientation says. Null when the image
     * can't be read.
     *
     * The decode uses the largest power-of-two sample size that still keeps the longer side at
     * least [maxDimension], so the final scale-down starts from enough pixels.
     */
    fun loadImageWithCorrectOrientation(context: Context, uri: Uri, maxDimension: Int): Bitmap? {
        return try {
            val resolver = context.contentResolver
            // Only the size is read here, and no pixels are allocated. A failed read leaves the
            // sizes at -1, which the check below turns into null.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val longerSide = max(bounds.outWidth, bounds.outHeight)
            if (longerSide <= 0) return null

            var sampleSize = 1
            if (maxDimension > 0) {
                // Example: with a longer side of 4000 and a max of 1024, 4000/2 = 2000 fits but
                // 4000/4 = 1000 doesn't. The sample size is therefore 2, and the decode gives
                // 2000, which is scaled to 1024 below.
                while (longerSide / (sampleSize * 2) >= maxDimension) {
                    sampleSize *= 2
                }
            }
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            // A content stream can't be rewound, so each read opens the URI again.
            val decoded = resolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, options)
            } ?: return null

            // Unreadable EXIF counts as upright, so the image is still returned.
            val orientation = try {
                resolver.openInputStream(uri)?.use {
                    ExifInterface(it).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL,
                    )
                } ?: ExifInterface.ORIENTATION_NORMAL
            } catch (e: IOException) {
                ExifInterface.ORIENTATION_NORMAL
            }

            val decodedLongerSide = max(decoded.width, decoded.height)
            // Scaling only ever shrinks, and only when a positive limit is smaller than the
            // decoded size.
            val scale = if (maxDimension in 1 until decodedLongerSide) {
                maxDimension.toFloat() / decodedLongerSide
            } else {
                1f
            }

            // Scale first, then orientation. The scale is uniform, so the order doesn't change the
            // final size.
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            applyExifOrientation(matrix, orientation)
            // An upright image that needs no scaling is returned without a copy.
            if (matrix.isIdentity) {
                decoded
            } else {
                // Rotating about the origin is fine here, because createBitmap shifts the
                // transformed bounds back to 0,0.
                val transformed =
                    Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
                // createBitmap can hand back the same bitmap, and that one must not be recycled.
                if (transformed != decoded) {
                    decoded.recycle()
                }
                transformed
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Adds to [matrix] the turn and mirroring that bring an image with the given EXIF
     * orientation upright.
     */
    private fun applyExifOrientation(matrix: Matrix, orientation: Int) {
        // Normal and unknown orientations leave the matrix as it is. Rotations are clockwise on
        // screen, because y points down.
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(-90f)
        }
    }

    /**
     * The canvas size for drawing over an image of [imageWidth] x [imageHeight]: it keeps the
     * image's aspect ratio and its longer side is at most [maxSize]. An image smaller than the
     * view in both directions is scaled up to fit the view, so the drawing gets at least screen
     * resolution. Without an image size the view size is used, capped the same way.
     *
     * Example: a 4000x3000 image gives 2048x1536; a 300x200 image in a 1080x1920 view gives
     * 1080x720.
     */
    fun calculateOptimalCanvasSize(
        imageWidth: Int,
        imageHeight: Int,
        viewWidth: Int,
        viewHeight: Int,
        maxSize: Int = 2048,
    ): Pair<Int, Int> {
        // The image size is used only when both sides are positive; otherwise the view size is
        // used.
        val sourceWidth = if (imageWidth > 0 && imageHeight > 0) imageWidth else viewWidth
        val sourceHeight = if (imageWidth > 0 && imageHeight > 0) imageHeight else viewHeight
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return Pair(1, 1)
        }

        var scale = 1f
        // The image is scaled up only when it is smaller in both directions, and then until the
        // first side meets the view.
        if (viewWidth > 0 && viewHeight > 0 && sourceWidth < viewWidth && sourceHeight < viewHeight) {
            scale = min(viewWidth.toFloat() / sourceWidth, viewHeight.toFloat() / sourceHeight)
        }
        val longerSide = max(sourceWidth, sourceHeight) * scale
        // Example: 4000 > 2048, so the scale becomes 0.512.
        if (longerSide > maxSize) {
            scale *= maxSize / longerSide
        }

        // The clamp absorbs rounding, so neither side drops below 1 or exceeds maxSize.
        val width = (sourceWidth * scale).roundToInt().coerceIn(1, maxSize)
        val height = (sourceHeight * scale).roundToInt().coerceIn(1, maxSize)
        return Pair(width, height)
    }

    /**
     * Writes [bitmap] as a PNG into the folder [dirName] and returns the file, or null when it
     * could not be written. With [inPicturesDir] the folder is the app's pictures storage, where
     * [getBitmapsInfo] lists saved images; otherwise it is in the cache directory (for temporary
     * files such as images being shared). Each file gets a new time-stamped name.
     */
    fun saveBitmapToDirectory(
        bitmap: Bitmap,
        dirName: String,
        context: Context,
        inPicturesDir: Boolean = true,
    ): File? {
        val directory = if (inPicturesDir) picturesDirectory(dirName, context) else File(context.cacheDir, dirName)
        // A path that exists as a file, or a folder that can't be made, gives null.
        if (!directory.isDirectory && !directory.mkdirs()) return null

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
        var file = File(directory, "Drawing_$timeStamp.png")
        var suffix = 1
        // Two saves in the same millisecond get _1, _2 and so on, so an existing file is never
        // overwritten.
        while (file.exists()) {
            file = File(directory, "Drawing_${timeStamp}_${suffix++}.png")
        }

        return try {
            // The quality value is ignored for PNG. A failed compress deletes the file, so no
            // empty or partial image gets listed.
            val written = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            if (written) {
                file
            } else {
                file.delete()
                null
            }
        } catch (e: IOException) {
            file.delete()
            null
        }
    }

    /**
     * The images saved in the folder [dirName] of the app's pictures storage, newest first (files
     * of the same time by name, whose time stamp orders them); empty when the folder doesn't exist.
     * Throws [IOException] when something stands there that can't be listed.
     */
    fun getBitmapsInfo(dirName: String, context: Context): List<BitmapInfo> {
        val dir = picturesDirectory(dirName, context)
        // listFiles is null both for a missing folder and for an unreadable one; only the missing
        // case counts as empty.
        val files = dir.listFiles() ?: if (dir.exists()) throw IOException("Can't read ${dir.name}") else return emptyList()
        return files
            .filter { it.isFile && it.extension.lowercase(Locale.US) in IMAGE_EXTENSIONS }
            .sortedWith(compareByDescending<File> { it.lastModified() }.thenByDescending { it.name })
            .map { BitmapInfo(imagePath = it.absolutePath, imageTitle = it.nameWithoutExtension) }
    }

    /**
     * Decodes the image at [uri] at full size; null when it can't be read.
     */
    fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        return try {
            // Null also when the resolver has no stream or the data doesn't decode.
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The folder [dirName] in the app's external pictures directory, or in its files directory
     * when external storage isn't available.
     */
    private fun picturesDirectory(dirName: String, context: Context): File {
        // These folders belong to the app; they need no storage permission and are removed with
        // the app.
        val base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        return File(base, dirName)
    }
}
