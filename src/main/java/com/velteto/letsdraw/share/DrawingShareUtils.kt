/*
 * Shares a drawing through ShareUtils with a fixed title, subject and text. It prefers a bitmap
 * decoded from the uri and falls back to sharing the uri itself. The uri overload hands a decoded
 * bitmap to the bitmap overload, and both overloads catch and print any exception instead of
 * rethrowing it.
 */
package com.velteto.letsdraw.share

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.velteto.utils.bitmap.BitmapUtils
import com.velteto.utils.share.ShareUtils

object DrawingShareUtils {

    suspend fun shareDrawing(context: Context, uri: Uri) {
        try {
            val bitmap = BitmapUtils.getBitmapFromUri(context, uri)
            // When decoding yields no bitmap, the uri is shared directly with the same texts, so
            // sharing still goes ahead.
            if (bitmap == null) {
                ShareUtils.share(
                    context = context,
                    title = "Share via",
                    subject = "Look what I created with Let's Draw!",
                    text = "\n\nCreated by Let's Draw: http://share.example/letsdraw",
                    uri = uri
                )
            } else {
                shareDrawing(context, bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun shareDrawing(context: Context, bitmap: Bitmap) {
        try {
            ShareUtils.share(
                context = context,
                title = "Share via",
                subject = "Look what I created with Let's Draw!",
                text = "\n\nCreated by Let's Draw: http://share.example/letsdraw",
                bitmap = bitmap
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
