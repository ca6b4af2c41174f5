/*
 * Creates DrawingTask instances by reflection: setDrawingTaskClass picks the subclass, and
 * getCurrentDrawingTask calls its (Path, primitive int, primitive float) constructor.
 */
package com.velteto.letsdraw.drawing.drawingtasks

import android.graphics.Path

class DrawingTaskFactory {
    private var drawingTaskClass: Class<out DrawingTask>? = null

    fun getCurrentDrawingTask(path: Path, color: Int, strokeWidth: Float): DrawingTask? {
        return try {
            // If no class has been set, or it has no matching public constructor, the exception is
            // printed and null is returned.
            val constructor = drawingTaskClass!!.getConstructor(
                Path::class.java,
                Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType
            )
            constructor.newInstance(path, color, strokeWidth)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun setDrawingTaskClass(clazz: Class<out DrawingTask>) {
        this.drawingTaskClass = clazz
    }
}
