/*
 * Draws one stroke as a solid, anti-aliased line with round joins and caps in the stroke's color
 * and width, taking the path, color and width from base-class getters.
 */
package com.velteto.letsdraw.drawing.drawingtasks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class StandardLineDrawingTask extends DrawingTask {
    public StandardLineDrawingTask(Path path, int currentColor, float currentStrokeWidth) {
        super(path, currentColor, currentStrokeWidth);
    }

    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setColor(getColor());
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getStrokeWidth());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A null transfer mode makes the stroke draw with normal source-over blending.
        paint.setXfermode(null);
        return paint;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        Paint paint = createPaint();
        canvas.drawPath(getPath(), paint);
    }
}
