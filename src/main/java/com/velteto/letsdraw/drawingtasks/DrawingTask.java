/*
 * Base for one drawing step: it holds a path, a color and a stroke width that subclasses render in
 * drawOnCanvas.
 */
package com.velteto.letsdraw.drawingtasks;

import android.graphics.Canvas;
import android.graphics.Path;

public abstract class DrawingTask {
    protected int color;
    protected float strokeWidth;
    protected Path path;

    /**
     * Leaves the path null and the color and width at zero.
     */
    public DrawingTask() {
    }

    public DrawingTask(Path path, int color, float strokeWidth) {
        this.path = path;
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    public abstract void drawOnCanvas(Canvas canvas);
}
