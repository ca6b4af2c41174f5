/*
 * Tests PermissionsUtil.requestPermission as a suspend call started with startOnMain, with the
 * test acting as both the system and the user. answer checks that the pending request was only for
 * READ_MEDIA_IMAGES, then feeds back a grant or denial through onRequestPermissionsResult.
 * rationaleButton clicks one button of the latest AlertDialog. The shadow package manager decides
 * whether a rationale is due, and awaitOnMain idles the looper until the Deferred result
 * completes.
 */
package com.velteto.utils.permissions

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.velteto.utils.HostActivity
import com.velteto.utils.awaitOnMain
import com.velteto.utils.startOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Asking for a permission: already granted, refused, and the rationale dialog's two answers. */
@RunWith(RobolectricTestRunner::class)
class PermissionsUtilTest {

    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    /**
     * The call only starts running when the main looper is next idled.
     */
    private fun ask() = startOnMain { PermissionsUtil.requestPermission(activity, READ_MEDIA_IMAGES, "Needed to open your pictures") }

    /** Answers the system prompt the call is waiting on. */
    private fun answer(granted: Boolean) {
        // Idling lets the call run up to its permission request.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        // Granting in the shadow application as well lets later checks such as isPermissionGranted
        // see the permission, not just the callback result.
        if (granted) shadowOf(activity.application).grantPermissions(READ_MEDIA_IMAGES)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Delivering the result with the request's own code lets the waiting call resume with it.
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(READ_MEDIA_IMAGES), intArrayOf(result))
    }

    private fun rationaleButton(which: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // The rationale must be showing as an AlertDialog before its button is clicked.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(which).performClick()
    }

    @Test
    fun grantedAnswersWithoutAsking() {
        // The app's image read/write requests need no permission on this SDK.
        assertTrue(startOnMain { PermissionsUtil.requestImageWritePermission(activity, "r") }.awaitOnMain())
        assertTrue(PermissionsUtil.hasImageReadPermission(activity))
        shadowOf(activity.application).grantPermissions(READ_MEDIA_IMAGES)
        assertTrue(ask().awaitOnMain())
        // Already granted, the call returns true without ever asking the system.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun refusedAtThePrompt() {
        val result = ask()
        answer(granted = false)
        assertFalse(result.awaitOnMain())
        assertNull(ShadowDialog.getLatestDialog()) // no rationale was due
    }

    @Test
    fun rationaleAcceptedThenGranted() {
        // A rationale being due makes the call show its dialog before the system prompt.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(READ_MEDIA_IMAGES, true)
        val result = ask()
        rationaleButton(DialogInterface.BUTTON_POSITIVE)
        answer(granted = true)
        assertTrue(result.awaitOnMain())
        assertTrue(PermissionsUtil.isPermissionGranted(activity, READ_MEDIA_IMAGES))
    }

    @Test
    fun rationaleDeclinedSkipsThePrompt() {
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(READ_MEDIA_IMAGES, true)
        val result = ask()
        rationaleButton(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(result.awaitOnMain())
        // Declining the rationale returns false, and the system prompt is never shown.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }
}
