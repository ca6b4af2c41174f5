/*
 * Holds three shared three-argument lambdas, each built once in the static initializer through
 * d_2.b with a fixed key and returned by its own getter. Each body first passes its receiver to
 * r6.p_2.f with the receiver's name, then gates on the changed flags before calling. The first
 * lambda passes "Dismiss" and the second "Retry" to X_2.b. The third calls O.A_2.b with an icon,
 * then C_2.a with an 8-unit value, then X_2.b with "Start Drawing", in that order.
 */
package com.velteto.letsdraw.gallery;

import K.a_2;

import L.b_2;

import O.X_2;

import S.l_2;
import S.o_2;

import Z0.h_2;

import a0.d_2;

import androidx.compose.foundation.layout.k_2;

import f0.j_2;

import q6.q_2;

import r6.p_2;

import z.A_2;
import z.C_2;

public final class ComposableSingletons$GalleryStateComposablesKt {
    public static final ComposableSingletons$GalleryStateComposablesKt INSTANCE;

    private static q_2 lambda$1211585504;
    private static q_2 lambda$625599198;
    private static q_2 lambda$_97983736;

    static {
        ComposableSingletons$GalleryStateComposablesKt composableSingletons$GalleryStateComposablesKt = new ComposableSingletons$GalleryStateComposablesKt();
        INSTANCE = composableSingletons$GalleryStateComposablesKt;
        lambda$1211585504 = d_2.b(1211585504, false,
                (q_2) (scope, composer, changed) -> lambda$1211585504$lambda$0((A_2) scope, (l_2) composer, (Integer) changed));
        lambda$625599198 = d_2.b(-625599198, false,
                (q_2) (scope, composer, changed) -> lambda$625599198$lambda$1((A_2) scope, (l_2) composer, (Integer) changed));
        lambda$_97983736 = d_2.b(-97983736, false,
                (q_2) (scope, composer, changed) -> lambda$_97983736$lambda$2((A_2) scope, (l_2) composer, (Integer) changed));
    }

    private static final b6.A_2 lambda$1211585504$lambda$0(A_2 $this$OutlinedButton, l_2 composer, int $changed) {
        // The string passed alongside the receiver is the parameter's own name,
        // $this$OutlinedButton, matching the declaration.
        p_2.f($this$OutlinedButton, "$this$OutlinedButton");
        // Here the mask is 0x11 (bits 0 and 4), compared with 16. The check is false only when bit
        // 4 is set and bit 0 is clear: $changed = 16 gives false, while 17 or 0 gives true.
        if (composer.C(($changed & 0x11) != 16, $changed & 1)) {
            if (o_2.H()) {
                o_2.P((int) 1211585504, $changed, (int) -1, "com.velteto.letsdraw.gallery.ComposableSingletons$GalleryStateComposablesKt.lambda$1211585504.<anonymous> (GalleryStateComposables.kt:77)");
            }
            X_2.b("Dismiss", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            composer.B();
        }
        return b6.A_2.a;
    }

    private static final b6.A_2 lambda$625599198$lambda$1(A_2 $this$Button, l_2 composer, int $changed) {
        p_2.f($this$Button, "$this$Button");
        if (composer.C(($changed & 0x11) != 16, $changed & 1)) {
            if (o_2.H()) {
                o_2.P((int) -625599198, $changed, (int) -1, "com.velteto.letsdraw.gallery.ComposableSingletons$GalleryStateComposablesKt.lambda$-625599198.<anonymous> (GalleryStateComposables.kt:86)");
            }
            X_2.b("Retry", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            composer.B();
        }
        return b6.A_2.a;
    }

    private static final b6.A_2 lambda$_97983736$lambda$2(A_2 $this$Button, l_2 composer, int $changed) {
        p_2.f($this$Button, "$this$Button");
        if (composer.C(($changed & 0x11) != 16, $changed & 1)) {
            if (o_2.H()) {
                o_2.P((int) -97983736, $changed, (int) -1, "com.velteto.letsdraw.gallery.ComposableSingletons$GalleryStateComposablesKt.lambda$-97983736.<anonymous> (GalleryStateComposables.kt:131)");
            }
            // Unlike the "Back" calls in the other singletons, which pass a label string as the
            // second argument, this call passes null there.
            O.A_2.b(b_2.a(a_2.a.a()), null, null, 0L, composer, 48, 12);
            // Calls run in source order, so this C_2.a call sits between the icon and the "Start
            // Drawing" text. The literal 8 goes through h_2.n before k_2.p applies it to j_2.c.
            C_2.a(k_2.p(j_2.c, h_2.n((float) 8)), composer, 6);
            X_2.b("Start Drawing", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            composer.B();
        }
        return b6.A_2.a;
    }

    public final q_2 getLambda$1211585504$app_release() {
        return lambda$1211585504;
    }

    /**
     * The getter's name has an underscore before the number that the field name lacks. Both refer
     * to the lambda built with key -625599198.
     */
    public final q_2 getLambda$_625599198$app_release() {
        return lambda$625599198;
    }

    public final q_2 getLambda$_97983736$app_release() {
        return lambda$_97983736;
    }
}
