/*
 * Wraps Android runtime-permission checks and requests in suspend functions that take an
 * AppCompatActivity. Request calls first read the current grant state and return at once if
 * everything is granted. Otherwise they may show a modal rationale dialog, then launch a system
 * permission request through a one-off registry launcher and suspend until the answer arrives. The
 * image read and write helpers map the SDK level to one storage permission and skip checking or
 * requesting on Q and newer. Results come back as a map keyed by each requested permission.
 */
package com.velteto.utils.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object PermissionsUtil {

    private suspend fun requestPermissionsInternal(
        activity: AppCompatActivity,
        permissions: Array<String>
    ): Map<String, Boolean> = suspendCancellableCoroutine { continuation ->
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "permissions_${System.currentTimeMillis()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            // One request per launcher: the registry entry goes once the answer is in.
            launcher.unregister()
            // Permissions missing from the system result count as denied, so the map has one entry
            // per requested permission; requesting [A, B] with results {A=true} gives {A=true,
            // B=false}.
            val finalResults = permissions.associateWith { permission ->
                results[permission] ?: false
            }
            continuation.resume(finalResults)
        }

        // Without this, a cancelled caller would leave the launcher registered under its key.
        continuation.invokeOnCancellation {
            // Unregistering on cancellation frees the registry key too.
            launcher.unregister()
        }

        launcher.launch(permissions)
    }

    /**
     * Suspends until OK (true) or Cancel (false) is pressed; the dialog is not cancelable, so back
     * presses and outside taps cannot close it without resuming the coroutine.
     */
    private suspend fun showRationaleDialog(
        activity: AppCompatActivity,
        rationale: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val dialog = AlertDialog.Builder(activity)
            .setMessage(rationale)
            .setPositiveButton("OK") { _, _ -> continuation.resume(true) }
            .setNegativeButton("Cancel") { _, _ -> continuation.resume(false) }
            .setCancelable(false)
            .create()

        continuation.invokeOnCancellation {
            // Guarded so that cancelling after a button has already closed the dialog does
            // nothing.
            if (dialog.isShowing) dialog.dismiss()
        }

        dialog.show()
    }

    fun getPermissionsStatus(
        activity: AppCompatActivity,
        permissions: Array<String>
    ): Map<String, Boolean> = permissions.associateWith { permission ->
        isPermissionGranted(activity, permission)
    }

    /**
     * On TIRAMISU and newer the result is always READ_MEDIA_IMAGES; below it only write decides,
     * e.g. write = true on API 30 gives WRITE_EXTERNAL_STORAGE.
     */
    fun getStoragePermission(read: Boolean = true, write: Boolean = false): String = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            Manifest.permission.READ_MEDIA_IMAGES
        }

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            when {
                write -> Manifest.permission.WRITE_EXTERNAL_STORAGE
                else -> Manifest.permission.READ_EXTERNAL_STORAGE
            }
        }

        else -> {
            when {
                write -> Manifest.permission.WRITE_EXTERNAL_STORAGE
                else -> Manifest.permission.READ_EXTERNAL_STORAGE
            }
        }
    }

    fun hasImageReadPermission(activity: AppCompatActivity): Boolean {
        // From Q on this returns true without any check, so getStoragePermission is only reached
        // below Q.
        if (!isImageReadPermissionNeeded()) {
            return true
        }
        return isPermissionGranted(
            activity = activity,
            permission = getStoragePermission(read = true, write = false)
        )
    }

    fun hasImageWritePermission(activity: AppCompatActivity): Boolean {
        if (!isImageWritePermissionNeeded()) {
            return true
        }
        return isPermissionGranted(
            activity = activity,
            permission = getStoragePermission(read = true, write = true)
        )
    }

    fun isImageReadPermissionNeeded(): Boolean {
        // API 28 gives true, API 29 gives false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    fun isImageWritePermissionNeeded(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    fun isPermissionGranted(
        activity: AppCompatActivity,
        permission: String
    ): Boolean {
        // Only PERMISSION_GRANTED counts; any other result is false.
        return ContextCompat.checkSelfPermission(
            activity,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    suspend fun requestImageReadPermission(
        activity: AppCompatActivity,
        rationale: String? = null
    ): Boolean {
        if (!isImageReadPermissionNeeded()) {
            return true
        }
        return requestPermission(
            activity = activity,
            permission = getStoragePermission(read = true, write = false),
            rationale = rationale
        )
    }

    suspend fun requestImageWritePermission(
        activity: AppCompatActivity,
        rationale: String? = null
    ): Boolean {
        if (!isImageWritePermissionNeeded()) {
            return true
        }
        return requestPermission(
            activity = activity,
            permission = getStoragePermission(read = true, write = true),
            rationale = rationale
        )
    }

    /**
     * True only when the single entry in the returned map is true.
     */
    suspend fun requestPermission(
        activity: AppCompatActivity,
        permission: String,
        rationale: String? = null
    ): Boolean {
        return requestPermissions(
            activity = activity,
            permissions = arrayOf(permission),
            rationale = rationale
        )[permission] == true
    }

    suspend fun requestPermissions(
        activity: AppCompatActivity,
        permissions: Array<String>,
        rationale: String? = null
    ): Map<String, Boolean> {
        // An empty array gives an empty map, which passes the all-granted check and returns with
        // no UI.
        val currentStatus = getPermissionsStatus(activity, permissions)

        // Все уже есть?
        if (currentStatus.all { it.value }) {
            return currentStatus
        }

        // Нужно ли показать rationale?
        val needRationale = permissions.any { permission ->
            !currentStatus[permission]!! &&
                    activity.shouldShowRequestPermissionRationale(permission)
        }

        // The dialog appears only when a rationale text is given and at least one still-denied
        // permission is flagged for a rationale; otherwise the system request runs directly.
        if (needRationale && rationale != null) {
            val proceed = showRationaleDialog(activity, rationale)
            // On Cancel the status is read again instead of requesting, so the caller gets the
            // current grants without a system prompt.
            if (!proceed) {
                // Пользователь отказался
                return getPermissionsStatus(activity, permissions)
            }
        }

        // Запрашиваем разрешения
        return requestPermissionsInternal(activity, permissions)
    }

}
