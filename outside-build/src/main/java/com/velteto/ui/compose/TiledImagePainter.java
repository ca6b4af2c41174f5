/*
 * Painter that covers its draw area with copies of one image at the image's own size, in a grid
 * from the top-left. The draw override divides the high and low 32-bit halves of drawScope.a() by
 * the image width and height to get tile counts. It then draws the image once per tile.
 */
package com.velteto.ui.compose;

import l0.l_2;

import m0.d1_2;

import o0.f_2;

import r0.c_2;

import r6.p_2;

public final class TiledImagePainter extends c_2 {
    public static final int $stable;
    private final d1_2 image;

    public TiledImagePainter(d1_2 image) {
        p_2.f(image, "image");
        this.image = image;
    }

    @Override
    public long getIntrinsicSize_NH_jbRc() {
        return l_2.b.a();
    }

    // Repeats the image over the whole draw area, starting at the top-left corner
    @Override
    protected void k(f_2 
        drawScope) {
        p_2.f(drawScope, "<this>");
        int imageWidth = this.image.getWidth();
        int imageHeight = this.image.getHeight();
        // Adding 1 covers a partial tile. A width of 250 with 100-pixel images gives 2.5, which is
        // cast to 2, plus 1 makes 3 tiles at x 0, 100 and 200. An exact 300 gives 4 tiles, the
        // last one starting at the edge.
        int numRows = (int)(Float.intBitsToFloat((int)(drawScope.a() >> 32)) / (float)imageWidth) + 1;
        int numCols = (int)(Float.intBitsToFloat((int)(drawScope.a() & 4294967295L)) / (float)imageHeight) + 1;

        for(int row = 0; row < numRows; ++row) {
            for(int col = 0; col < numCols; ++col) {
                float x = row * (float)imageWidth;
                float y = col * (float)imageHeight;
                // Offset packs x into the high 32 bits and y into the low 32 bits
                f_2.N(drawScope, this.image, l0.f_2.e(Float.floatToRawIntBits(y) & 4294967295L | (long)Float.floatToRawIntBits(x) << 32), 0.0F, null, null, 0, 60, (Object)null);
            }
        }

    }
    static {
        $stable = 8;
    }
}
