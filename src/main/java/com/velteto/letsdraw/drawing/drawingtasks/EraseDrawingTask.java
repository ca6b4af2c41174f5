package com.velteto.letsdraw.drawing.drawingtasks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Eraser stroke: a round-capped line whose paint uses PorterDuff CLEAR, so every pixel it covers on
 * the drawing layer becomes transparent and the background below shows through. The color is kept
 * only because the factory passes one; CLEAR ignores it.
 */
public class EraseDrawingTask extends DrawingTask {
    public EraseDrawingTask(Path path, int currentColor, float currentStrokeWidth) {
        super(path, currentColor, currentStrokeWidth);
    }

    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getStrokeWidth());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        Path path = getPath();
        if (path != null) {
            canvas.drawPath(path, createPaint());
        }
    }
}
