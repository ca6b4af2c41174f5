/*
 * Holds two shared lambda objects, each built once in the static initializer by passing a fixed
 * key, false and a lambda to d_2.b, and each returned by its own getter, so every caller of a
 * getter gets the same instance. One lambda passes the literal "Gallery" with the white color from
 * GalleryTheme.Colors to X_2.b. The other passes a "Back" label with the same white to O.A_2.b.
 * Both bodies share one shape: a gate on the changed flags, an optional o_2.P/o_2.O bracket around
 * the call, and composer.B() otherwise.
 */
package com.velteto.letsdraw.gallery;

import K.a_2;

import O.X_2;

import S.l_2;
import S.o_2;

import a0.d_2;

import b6.A_2;

import q6.p_2;

public final class ComposableSingletons$GalleryComposablesKt {
    public static final ComposableSingletons$GalleryComposablesKt INSTANCE;

    private static p_2 lambda$1261180036;
    private static p_2 lambda$_1622082875;

    static {
        ComposableSingletons$GalleryComposablesKt composableSingletons$GalleryComposablesKt = new ComposableSingletons$GalleryComposablesKt();
        INSTANCE = composableSingletons$GalleryComposablesKt;
        // The key given to d_2.b is the number in the field name, and the body passes that same
        // number to o_2.P, so changing one without the other makes them disagree.
        lambda$1261180036 = d_2.b(1261180036, false,
                (p_2) (composer, changed) -> lambda$1261180036$lambda$0((l_2) composer, (Integer) changed));
        lambda$_1622082875 = d_2.b(-1622082875, false,
                (p_2) (composer, changed) -> lambda$_1622082875$lambda$1((l_2) composer, (Integer) changed));
    }

    private static final A_2 lambda$1261180036$lambda$0(l_2 composer, int $changed) {
        // ($changed & 3) != 2 is false only when the low two bits equal binary 10; for example
        // $changed = 2 gives false and 3 gives true. The low bit is passed separately, and
        // composer.C decides between the body and the else branch.
        if (composer.C(($changed & 3) != 2, $changed & 1)) {
            // o_2.P runs only when o_2.H() is true, and the matching o_2.O after the call checks
            // the same condition, so the two checks stay paired.
            if (o_2.H()) {
                o_2.P((int) 1261180036, $changed, (int) -1, "com.velteto.letsdraw.gallery.ComposableSingletons$GalleryComposablesKt.lambda$1261180036.<anonymous> (GalleryComposables.kt:102)");
            }
            X_2.b("Gallery", null, GalleryTheme.Colors.INSTANCE.getWhite_0d7_KjU(), 0L, null, R0.p_2.z.a(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            composer.B();
        }
        return A_2.a;
    }

    private static final A_2 lambda$_1622082875$lambda$1(l_2 composer, int $changed) {
        if (composer.C(($changed & 3) != 2, $changed & 1)) {
            if (o_2.H()) {
                o_2.P((int) -1622082875, $changed, (int) -1, "com.velteto.letsdraw.gallery.ComposableSingletons$GalleryComposablesKt.lambda$-1622082875.<anonymous> (GalleryComposables.kt:110)");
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

    public final p_2 getLambda$1261180036$app_release() {
        return lambda$1261180036;
    }

    public final p_2 getLambda$_1622082875$app_release() {
        return lambda$_1622082875;
    }
}
