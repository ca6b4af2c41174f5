package com.velteto.utils.app

import android.content.Context
import android.content.res.Configuration

/**
 * Facts about the running build and device.
 */
object AppUtils {

    /**
     * Name of the system property that marks a debug build. Nothing here can read the app's
     * `ApplicationInfo.FLAG_DEBUGGABLE` without a context, so the build (or a test) sets
     * `-Dletsdraw.debug=true` instead; without it the build counts as a release build.
     */
    private const val DEBUG_PROPERTY = "letsdraw.debug"

    /**
     * True in debug builds. Read on every access, so a property set later still counts.
     */
    val isDebug: Boolean
        get() = System.getProperty(DEBUG_PROPERTY)?.toBoolean() ?: false

    /**
     * Hashed ids of the developers' own devices, registered as test devices for ads and consent.
     * No developer device is known to this build, so the list is empty.
     */
    val devDeviceIDs: List<String> = emptyList()

    /**
     * A device counts as a tablet when its smallest screen width is at least 600 dp.
     */
    fun isTablet(context: Context): Boolean {
        // The configuration is taken from the given context, so a context with an overridden
        // configuration answers for that override.
        val configuration: Configuration = context.resources.configuration
        // The smallest width doesn't change with rotation, so the answer is the same in both
        // orientations.
        return configuration.smallestScreenWidthDp >= 600
    }

    /**
     * The display's logical density, i.e. pixels per dp.
     */
    @JvmStatic
    fun deviceDensity(context: Context): Float = context.resources.displayMetrics.density
}
