/*
 * Draws a stroke as a neon line: a wide blurred glow in the stroke color, then a narrower
 * translucent white core on top.
 */
package com.velteto.letsdraw.drawingtasks;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class NeonLineDrawingTask extends DrawingTask {
    public NeonLineDrawingTask(Path path, int currentColor, float currentStrokeWidth) {
        super(path, currentColor, currentStrokeWidth);
    }

    private Paint createBasePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(null);
        return paint;
    }

    private Paint createGlowPaint() {
        Paint paint = createBasePaint();
        paint.setColor(color);
        // The glow is twice the stroke width and is blurred by a radius of one width; with width
        // 10 it is 20 wide with a blur radius of 10.
        paint.setStrokeWidth(strokeWidth * 2);
        paint.setMaskFilter(new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.NORMAL));
        return paint;
    }

    private Paint createCorePaint() {
        Paint paint = createBasePaint();
        paint.setColor(Color.WHITE);
        // Alpha 200 of 255 leaves the core about 78 percent opaque, so some of the glow color
        // shows through it.
        paint.setAlpha(200);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        // The glow is drawn first so the core paints over it.
        Paint paint = createGlowPaint();
        canvas.drawPath(path, paint);

        paint = createCorePaint();
        canvas.drawPath(path, paint);
    }
}
