/*
 * Holds one shared two-argument lambda, built once in the static initializer through d_2.b with
 * key -1774592738 and returned by its getter, so each caller gets the same instance. Its body
 * passes a "Back" label and the white color from GalleryTheme.Colors to O.A_2.b, the same call and
 * flag values as the back lambda in the gallery singletons.
 */
package com.velteto.letsdraw.gallery;

import K.a_2;

import S.l_2;
import S.o_2;

import a0.d_2;

import b6.A_2;

import q6.p_2;

public final class ComposableSingletons$SlideShowComposablesKt {
    public static final ComposableSingletons$SlideShowComposablesKt INSTANCE;

    private static p_2 lambda$_1774592738;

    static {
        ComposableSingletons$SlideShowComposablesKt composableSingletons$SlideShowComposablesKt = new ComposableSingletons$SlideShowComposablesKt();
        INSTANCE = composableSingletons$SlideShowComposablesKt;
        lambda$_1774592738 = d_2.b(-1774592738, false,
                (p_2) (composer, changed) -> lambda$_1774592738$lambda$0((l_2) composer, (Integer) changed));
    }

    private static final A_2 lambda$_1774592738$lambda$0(l_2 composer, int $changed) {
        // ($changed & 3) != 2 is false only when the low two bits equal 2; composer.C then chooses
        // between the body and composer.B().
        if (composer.C(($changed & 3) != 2, $changed & 1)) {
            if (o_2.H()) {
                o_2.P((int) -1774592738, $changed, (int) -1, "com.velteto.letsdraw.gallery.ComposableSingletons$SlideShowComposablesKt.lambda$-1774592738.<anonymous> (SlideShowComposables.kt:171)");
            }
            O.A_2.b(L.a_2.a(a_2.a.a()), "Back", null, GalleryTheme.Colors.INSTANCE.getWhite_0d7_KjU(), composer, 3120, 4);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            composer.B();
        }
        return A_2.a;
    }

    public final p_2 getLambda$_1774592738$app_release() {
        return lambda$_1774592738;
    }
}
