/*
 * Holds the gallery's shared colors and gradient brushes as static singletons: Colors stores
 * packed long color values, and Gradients builds brushes from them. Five colors are fixed
 * literals; the rest are computed in Colors' static block from a base taken from s0_2.b and a
 * fraction passed to s0_2.k. Gradients' static block reads Colors.INSTANCE, which starts Colors'
 * own static setup first if it has not run yet, so the brushes read assigned values.
 */
package com.velteto.letsdraw.gallery;

import c6.s_2;

import m0.i0_2;
import m0.s0_2;
import m0.u0_2;

public final class GalleryTheme {

    public static final GalleryTheme INSTANCE = new GalleryTheme();

    public static final int $stable = 0;

    private GalleryTheme() {
    }

    public static final class Colors {

        public static final Colors INSTANCE = new Colors();

        public static final int $stable = 0;
        /**
         * Fields without initializers are assigned in the static block at the end of Colors.
         * Static initializers run in textual order, so INSTANCE and the five literal colors are
         * set before that block runs.
         */
        private static final long blackTransparent50;
        private static final long blackTransparent60;
        private static final long blackTransparent70;
        private static final long error;
        /**
         * Literal packed color values; their getters return them unchanged.
         */
        private static final long primaryDark = u0_2.d(4279900718L);
        private static final long primaryMedium = u0_2.d(4279640382L);
        private static final long primaryLight = u0_2.d(4279186528L);
        private static final long accent = u0_2.d(4283354564L);
        private static final long adSpace = u0_2.d(4281146217L);
        private static final long white;
        private static final long whiteTransparent10;
        private static final long whiteTransparent30;
        private static final long whiteTransparent50;
        private static final long whiteTransparent70;

        private Colors() {
        }

        public final long getPrimaryDark_0d7_KjU() {
            return primaryDark;
        }

        public final long getPrimaryMedium_0d7_KjU() {
            return primaryMedium;
        }

        public final long getPrimaryLight_0d7_KjU() {
            return primaryLight;
        }

        public final long getAccent_0d7_KjU() {
            return accent;
        }

        public final long getAdSpace_0d7_KjU() {
            return adSpace;
        }

        public final long getWhite_0d7_KjU() {
            return white;
        }

        public final long getWhiteTransparent10_0d7_KjU() {
            return whiteTransparent10;
        }

        public final long getWhiteTransparent30_0d7_KjU() {
            return whiteTransparent30;
        }

        public final long getWhiteTransparent50_0d7_KjU() {
            return whiteTransparent50;
        }

        public final long getWhiteTransparent70_0d7_KjU() {
            return whiteTransparent70;
        }

        public final long getBlackTransparent50_0d7_KjU() {
            return blackTransparent50;
        }

        public final long getBlackTransparent60_0d7_KjU() {
            return blackTransparent60;
        }

        public final long getBlackTransparent70_0d7_KjU() {
            return blackTransparent70;
        }

        public final long getError_0d7_KjU() {
            return error;
        }

        static {
            // white is colorCompanion.f() itself. Each translucent variant passes its base color
            // and the fraction in its name (0.1 for whiteTransparent10, up to 0.7) as the first
            // float, with the same trailing arguments in every call.
            s0_2.a_2 colorCompanion = s0_2.b;
            white = colorCompanion.f();
            whiteTransparent10 = s0_2.k(colorCompanion.f(), 0.1f, 0.0f, 0.0f, 0.0f, 14, null);
            whiteTransparent30 = s0_2.k(colorCompanion.f(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null);
            whiteTransparent50 = s0_2.k(colorCompanion.f(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
            whiteTransparent70 = s0_2.k(colorCompanion.f(), 0.7f, 0.0f, 0.0f, 0.0f, 14, null);
            blackTransparent50 = s0_2.k(colorCompanion.a(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
            blackTransparent60 = s0_2.k(colorCompanion.a(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null);
            blackTransparent70 = s0_2.k(colorCompanion.a(), 0.7f, 0.0f, 0.0f, 0.0f, 14, null);
            // error uses a different base, colorCompanion.c(), at the same 0.7 fraction as the 70
            // variants, so getError returns that base at 0.7.
            error = s0_2.k(colorCompanion.c(), 0.7f, 0.0f, 0.0f, 0.0f, 14, null);
        }
    }

    public static final class Gradients {

        public static final Gradients INSTANCE = new Gradients();

        public static final int $stable = 0;
        /**
         * These four brushes are assigned once in the static block below and never reassigned; the
         * getters return the same instances each time.
         */
        private static final i0_2 backgroundGradient;
        private static final i0_2 topControlsGradient;
        private static final i0_2 bottomControlsGradient;
        private static final i0_2 imageOverlayGradient;

        static {
            // Every brush comes from the same i0_2.a_2.c call with identical trailing arguments,
            // so the gradients differ only in their color arrays.
            i0_2.a_2 brushCompanion = i0_2.b;
            s0_2[] imageOverlayColors = new s0_2[2];
            s0_2[] bottomControlsColors = new s0_2[2];
            s0_2[] topControlsColors = new s0_2[2];
            // The background uses three colors in the order primaryDark, primaryMedium,
            // primaryLight; changing the array order changes the gradient direction.
            s0_2[] backgroundColors = new s0_2[3];
            Colors colors = Colors.INSTANCE;
            backgroundColors[0] = s0_2.g(colors.getPrimaryDark_0d7_KjU());
            backgroundColors[1] = s0_2.g(colors.getPrimaryMedium_0d7_KjU());
            backgroundColors[2] = s0_2.g(colors.getPrimaryLight_0d7_KjU());
            backgroundGradient = i0_2.a_2.c(brushCompanion, s_2.o(backgroundColors), 0.0F, 0.0F, 0, 14, null);
            // The top controls run from blackTransparent70 to colorCompanion.d(). The bottom
            // controls and the image overlay use the opposite order, and while those two arrays
            // hold the same colors, they become separate brush instances.
            topControlsColors[0] = s0_2.g(colors.getBlackTransparent70_0d7_KjU());
            s0_2.a_2 colorCompanion = s0_2.b;
            topControlsColors[1] = s0_2.g(colorCompanion.d());
            topControlsGradient = i0_2.a_2.c(brushCompanion, s_2.o(topControlsColors), 0.0F, 0.0F, 0, 14, null);
            bottomControlsColors[0] = s0_2.g(colorCompanion.d());
            bottomControlsColors[1] = s0_2.g(colors.getBlackTransparent70_0d7_KjU());
            bottomControlsGradient = i0_2.a_2.c(brushCompanion, s_2.o(bottomControlsColors), 0.0F, 0.0F, 0, 14, null);
            imageOverlayColors[0] = s0_2.g(colorCompanion.d());
            imageOverlayColors[1] = s0_2.g(colors.getBlackTransparent70_0d7_KjU());
            imageOverlayGradient = i0_2.a_2.c(brushCompanion, s_2.o(imageOverlayColors), 0.0F, 0.0F, 0, 14, null);
        }

        private Gradients() {
        }

        public final i0_2 getBackgroundGradient() {
            return backgroundGradient;
        }

        public final i0_2 getTopControlsGradient() {
            return topControlsGradient;
        }

        public final i0_2 getBottomControlsGradient() {
            return bottomControlsGradient;
        }

        public final i0_2 getImageOverlayGradient() {
            return imageOverlayGradient;
        }
    }
}
