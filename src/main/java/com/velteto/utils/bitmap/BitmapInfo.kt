package com.velteto.utils.bitmap

/**
 * A saved image: the absolute path of its file and the title shown for it (the file name without
 * its extension).
 */
data class BitmapInfo(
    val imagePath: String,
    val imageTitle: String,
)
