package com.velteto.utils.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity behind this context, unwrapping ContextWrappers (such as Compose's or a themed
 * context); null when there is none, e.g. for the application context.
 */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        // An Activity is itself a ContextWrapper, so it must be checked before unwrapping.
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
