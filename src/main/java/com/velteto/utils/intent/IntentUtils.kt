package com.velteto.utils.intent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object IntentUtils {

    /**
     * The package name of the Play Store app.
     */
    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    /**
     * True when the Google Play Store app is installed.
     */
    fun isGooglePlayAvailable(context: Context): Boolean {
        return try {
            // This throws when the package is missing. On Android 11 and later it also throws when
            // the package isn't visible to this app.
            context.packageManager.getPackageInfo(PLAY_STORE_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Opens this app's store page in the Play Store app, or in a browser when no app handles
     * market links. The context may be the application context, hence FLAG_ACTIVITY_NEW_TASK.
     */
    fun launchPlayStore(context: Context) {
        val packageName = context.packageName
        try {
            // Tried first, so any app that handles market links opens the page.
            context.startActivity(newTaskIntent(Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // This can throw ActivityNotFoundException as well when no browser exists; that is
            // left to the caller.
            context.startActivity(
                newTaskIntent(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    /**
     * Opens an e-mail app with the recipient, subject and body filled in.
     */
    fun sendEmail(context: Context, to: String, subject: String, body: String) {
        // SENDTO with a mailto URI reaches only e-mail apps. With none installed, startActivity
        // throws to the caller.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun newTaskIntent(uri: Uri): Intent =
        Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
