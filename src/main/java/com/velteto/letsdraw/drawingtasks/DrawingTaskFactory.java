/*
 * Creates drawing tasks of a chosen subclass by reflection, through its public (Path, int, float)
 * constructor.
 */
package com.velteto.letsdraw.drawingtasks;

import android.graphics.Path;

public class DrawingTaskFactory {

    private Class<? extends DrawingTask> taskClass;

    public void setDrawingTaskClass(Class<? extends DrawingTask> taskClass) {
        this.taskClass = taskClass;
    }

    public DrawingTask getCurrentDrawingTask(Path path, int currentColor, float currentStrokeWidth) {
        DrawingTask currentDrawingTask = null;
        // If no class is set, or the class is abstract or lacks that constructor, the exception is
        // printed and null is returned.
        try {
            currentDrawingTask = taskClass.getConstructor(Path.class, int.class, float.class).newInstance(path, currentColor, currentStrokeWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDrawingTask;
    }
}
