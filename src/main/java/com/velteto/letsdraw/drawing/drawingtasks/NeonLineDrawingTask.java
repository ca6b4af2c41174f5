/*
 * Draws the stored path as a glowing line in two passes on the same canvas: first a wide blurred
 * stroke in the stored color, then a narrower semi-transparent white stroke on top. Both paints
 * start from one base with anti-aliasing, stroke style and round joins and caps, and both are
 * rebuilt on every draw.
 */
package com.velteto.letsdraw.drawing.drawingtasks;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class NeonLineDrawingTask extends DrawingTask {
    public NeonLineDrawingTask(Path path, int color, float strokeWidth) {
        super(path, color, strokeWidth);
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
        paint.setColor(getColor());
        // The glow stroke is twice the stored width and is blurred with a radius equal to that
        // width. For example, a width of 10 gives a 20-pixel stroke with a 10-pixel blur.
        paint.setStrokeWidth(getStrokeWidth() * 2);
        paint.setMaskFilter(new BlurMaskFilter(getStrokeWidth(), BlurMaskFilter.Blur.NORMAL));
        return paint;
    }

    private Paint createCorePaint() {
        Paint paint = createBasePaint();
        paint.setColor(Color.WHITE);
        // setAlpha must come after setColor, since setColor replaces the alpha too. This keeps
        // white's RGB at alpha 200 of 255, about 78% opacity.
        paint.setAlpha(200);

        paint.setStrokeWidth(getStrokeWidth());
        return paint;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        Path path = getPath();
        if (path != null) {
            // The glow is drawn first so that the core stroke lands on top of it. Swapping the two
            // calls would cover the core with the blurred stroke.
            canvas.drawPath(path, createGlowPaint());
            canvas.drawPath(path, createCorePaint());
        }
    }
}
