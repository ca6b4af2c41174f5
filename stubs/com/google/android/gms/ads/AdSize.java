/*
 * Stand-in for Google Mobile Ads' banner size (com.google.android.gms.ads.AdSize), which is not
 * served to this build. Written from the app's callers: the fixed banner size and the anchored
 * adaptive size for a width.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in density-independent pixels. */
public final class AdSize {

    /** The standard 320 x 50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored banner as wide as {@code width} dp. Its height follows the standard banner
     * heights: 50 dp on phone widths, 60 dp from 468 dp and 90 dp from 728 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored. The library's adaptive height also depends on the device's
        // screen.
        int height = width >= 728 ? 90 : width >= 468 ? 60 : 50;
        return new AdSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
