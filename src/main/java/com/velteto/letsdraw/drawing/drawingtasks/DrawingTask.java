/*
 * Base for drawing tasks. It holds a path, color and stroke width, set together through the
 * three-argument constructor and readable only by subclasses through final getters. Each subclass
 * decides in drawOnCanvas how those values are painted.
 */
package com.velteto.letsdraw.drawing.drawingtasks;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Base class for drawing tasks that store a path, color, and stroke width.
 */
public abstract class DrawingTask {
    private Path path;
    private int color;
    private float strokeWidth;

    /**
     * This constructor leaves path null, color 0 and strokeWidth 0. The subclasses shown skip
     * drawing when the path is null.
     */
    public DrawingTask() { }

    public DrawingTask(Path path, int color, float strokeWidth) {
        this.path = path;
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    protected final float getStrokeWidth() {
        return strokeWidth;
    }


    protected final int getColor() {
        return color;
    }

    protected final Path getPath() {
        return path;
    }

    public abstract void drawOnCanvas(Canvas canvas);
}
