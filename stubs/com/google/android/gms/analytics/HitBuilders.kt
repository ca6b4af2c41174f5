/*
 * Stand-in for Google Analytics v4's hit builders (com.google.android.gms.analytics.HitBuilders),
 * which is not served to this build. Written from the app's callers.
 */
package com.google.android.gms.analytics

/** Builders of the field maps that [Tracker.send] takes. */
class HitBuilders private constructor() {

    /** Collects named fields; each builder starts with its hit type. */
    abstract class HitBuilder<T : HitBuilder<T>> internal constructor(hitType: String) {
        private val fields = linkedMapOf(HIT_TYPE to hitType)

        @Suppress("UNCHECKED_CAST")
        fun set(name: String, value: String): T {
            fields[name] = value
            return this as T
        }

        fun build(): Map<String, String> = LinkedHashMap(fields)
    }

    /** An event hit: its category, action and label. */
    class EventBuilder : HitBuilder<EventBuilder>("event") {
        fun setCategory(category: String): EventBuilder = set(CATEGORY, category)
        fun setAction(action: String): EventBuilder = set(ACTION, action)
        fun setLabel(label: String): EventBuilder = set(LABEL, label)
    }

    /** A screen-view hit for the tracker's current screen. */
    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>("screenview")

    internal companion object {
        const val HIT_TYPE = "hitType"
        const val CATEGORY = "category"
        const val ACTION = "action"
        const val LABEL = "label"
        const val SCREEN_NAME = "screenName"
    }
}
