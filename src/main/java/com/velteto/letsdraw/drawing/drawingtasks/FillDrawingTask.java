/*
 * Paints the stored path as a filled, anti-aliased shape in the stored color.
 */
package com.velteto.letsdraw.drawing.drawingtasks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class FillDrawingTask extends DrawingTask {
    public FillDrawingTask(Path path, int color, float strokeWidth) {
        super(path, color, strokeWidth);
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        // A new Paint is built on every call, so no paint state is shared between draws or between
        // tasks.
        Paint paint = new Paint();
        paint.setColor(getColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Path path = getPath();
        // A null path leaves the canvas untouched instead of reaching drawPath.
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
