/*
 * Shares content through the system chooser. The bitmap variant saves the image on the IO
 * dispatcher and turns the saved file into a content URI through FileProvider. It then hands that
 * URI to the plain variant, which builds the ACTION_SEND intent. Any exception while sharing a
 * bitmap is caught and shown as a centered toast on the main dispatcher rather than thrown.
 */
package com.velteto.utils.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.velteto.utils.R
import com.velteto.utils.bitmap.BitmapUtils
import com.velteto.utils.file.FileUtils
import com.velteto.utils.toast.ToastUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareUtils {

    fun share(
        context: Context,
        title: String?,
        subject: String?,
        text: String?,
        uri: Uri?,
    ) {
        val intent =
            Intent(Intent.ACTION_SEND).apply {
                if (uri != null) {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } else {
                    type = "text/plain"
                }
                // Null or blank subject and text are left out rather than sent as empty extras.
                if (!subject.isNullOrBlank()) {
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                }
                if (!text.isNullOrBlank()) {
                    putExtra(Intent.EXTRA_TEXT, text)
                }
            }
        context.startActivity(Intent.createChooser(intent, title))
    }

    suspend fun share(
        context: Context,
        title: String?,
        subject: String?,
        text: String?,
        bitmap: Bitmap,
    ) {
        try {
            val dirName = "Shared Photos"
            // Deletes the cache folder of this name before the new image is saved under the same
            // folder name.
            FileUtils.deleteFolderFromCacheDir(context, dirName)

            val destinationFile: File? =
                withContext(Dispatchers.IO) {
                    BitmapUtils.saveBitmapToDirectory(
                        bitmap,
                        dirName,
                        context,
                        false,
                    )
                }

            // The chooser and toasts are started on the main dispatcher.
            withContext(Dispatchers.Main) {
                if (destinationFile != null) {
                    // The authority comes from a string resource and must match a declared
                    // FileProvider, or getUriForFile throws, ending in the error toast below.
                    val uri =
                        FileProvider.getUriForFile(
                            context,
                            context.getString(R.string.sdk_package_name),
                            destinationFile,
                        )
                    share(context, title, subject, text, uri)
                } else {
                    // A null file means the save returned no result without throwing.
                    ToastUtil.showTextCenteredToast(
                        "Unable to share image. Please try again.",
                        context,
                    )
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                ToastUtil.showTextCenteredToast(
                    "Error occurred while sharing. Please try again.",
                    context,
                )
            }
        }
    }
}
