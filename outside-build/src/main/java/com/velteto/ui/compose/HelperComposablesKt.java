/*
 * Sets a View's keep-screen-on flag through keepScreenOnEffect, which returns a J_2 whose dispose
 * clears the flag again. KeepScreenOn reads a View, caches a lambda that runs keepScreenOnEffect
 * on that View, and passes the View and the lambda on together. restartKeepScreenOn is registered
 * so that KeepScreenOn can be entered again with the same changed bits.
 */
package com.velteto.ui.compose;

import S.J_2;
import S.K_2;
import S.L0_2;
import S.N_2;
import S.X0_2;
import S.l_2;
import S.o_2;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import b6.A_2;

import r6.p_2;

public final class HelperComposablesKt {
    public static final void KeepScreenOn(l_2 composer, int changed) {
        l_2 
        l = composer.q(-236474789);
        if (l.C(changed != 0, changed & 1)) {
            if (o_2.H()) {
                o_2.P(-236474789, changed, -1, "com.velteto.ui.compose.KeepScreenOn (HelperComposables.kt:10)");
            }

            View view = (View)l.t(AndroidCompositionLocals_androidKt.k());
            boolean viewChanged = l.l(view);
            Object remembered = l.g();
            // Recreate the effect callback when the view changes or nothing is remembered yet
            if (viewChanged || remembered == l_2.a.a()) {
                remembered = (q6.l_2) scope -> HelperComposablesKt.keepScreenOnEffect(view, (K_2) scope);
                l.J(remembered);
            }

            N_2.b(view, (q6.l_2)remembered, l, 0);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            l.B();
        }

        X0_2 
        scope = l.z();
        if (scope != null) {
            scope.a((q6.p_2)(composer1, changed1) -> HelperComposablesKt.restartKeepScreenOn(changed, (l_2)composer1, (Integer) changed1));
        }
    }

    private static final J_2 keepScreenOnEffect(View view, K_2 effectScope) {
        p_2.f(effectScope, "$this$DisposableEffect");
        view.setKeepScreenOn(true);
        return new J_2() {
            @Override
            public void dispose() {
                // Undoes the setKeepScreenOn(true) above, so the screen may turn off again once
                // this handler is disposed.
                view.setKeepScreenOn(false);
            }
        };
    }

    /**
     * Calls KeepScreenOn again with the captured changed value ORed with 1 and passed through
     * L0_2.a, then returns A_2.a.
     */
    private static final A_2 restartKeepScreenOn(int changed, l_2 composer, int changed1) {
        KeepScreenOn(composer, L0_2.a(changed | 1));
        return A_2.a;
    }
}
