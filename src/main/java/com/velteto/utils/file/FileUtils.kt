package com.velteto.utils.file

import android.content.Context
import java.io.File

object FileUtils {

    /**
     * Deletes [file]; a directory is deleted with everything in it. True when nothing is left.
     */
    fun deleteFile(file: File): Boolean {
        // A file that is already gone counts as deleted.
        if (!file.exists()) return true
        // This can fail partway, leaving some files removed and returning false.
        return file.deleteRecursively()
    }

    /**
     * Deletes the folder [folderName] of the app's cache directory with everything in it.
     */
    fun deleteFolderFromCacheDir(context: Context, folderName: String): Boolean {
        return deleteFile(File(context.cacheDir, folderName))
    }
}
