/*
 * Runs the delete, edit and share commands for whichever image the view model reports as current.
 * Each command first reads the current path and quietly does nothing when there is none. Edit and
 * share turn the file into a content URI through the app's FileProvider authority. Delete instead
 * asks for write permission inside a coroutine before it touches the file.
 */
package com.velteto.letsdraw.gallery

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleCoroutineScope
import com.velteto.letsdraw.R
import com.velteto.letsdraw.drawing.DrawingActivity
import com.velteto.letsdraw.share.DrawingShareUtils
import com.velteto.utils.file.FileUtils
import com.velteto.utils.permissions.PermissionsUtil
import java.io.File
import kotlinx.coroutines.launch

/**
 * Action handlers for gallery image operations
 */
class GalleryActions(
    private val activity: AppCompatActivity,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val viewModel: GalleryViewModel
) {
    
    /**
     * Delete the current image after requesting write permission
     */
    fun deleteCurrentImage() {
        val imagePath = viewModel.getCurrentImagePath() ?: return
            
        lifecycleScope.launch {
            val hasPermission = PermissionsUtil.requestImageWritePermission(
                activity, "Permission needed to delete images"
            )
            // The permission request suspends the coroutine; if it is refused, the coroutine ends
            // and neither the file nor the view model changes.
            if (!hasPermission) return@launch
            val imageFile = File(imagePath)
            if (imageFile.exists()) {
                FileUtils.deleteFile(imageFile)
                // The view model drops its entry only after the file is confirmed gone, so a
                // failed delete leaves the list matching the disk.
                if (!imageFile.exists()) {
                    viewModel.deleteCurrentImage()
                }
            }
        }
    }

    fun editCurrentImage() {
        val imagePath = viewModel.getCurrentImagePath() ?: return
        val imageFile = File(imagePath)
        // A missing file gives a null URI here, so the editor is never started on nothing.
        val fileUri = fileUriFor(imageFile) ?: return
        val editIntent = Intent(activity, DrawingActivity::class.java)
        editIntent.action = Intent.ACTION_EDIT
        editIntent.data = fileUri
        activity.startActivity(editIntent)
    }

    fun shareCurrentImage() {
        val imagePath = viewModel.getCurrentImagePath() ?: return
        val imageFile = File(imagePath)
        val fileUri = fileUriFor(imageFile) ?: return
        lifecycleScope.launch { DrawingShareUtils.shareDrawing(activity, fileUri) }
    }

    /**
     * Returns null for a file that no longer exists, so callers stop instead of building a URI for
     * it.
     */
    private fun fileUriFor(imageFile: File): Uri? {
        return if (imageFile.exists()) {
            val authority = activity.getString(R.string.file_provider_authority)
            FileProvider.getUriForFile(activity, authority, imageFile)
        } else null
    }

}
