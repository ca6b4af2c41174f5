/*
 * Holds one static H0_2 value, localAdView, built by x_2.d from defaultAdView, which returns null.
 * ProvideReusableAdView folds its two arguments into a dirty bit mask, then either runs content
 * through renderAdViewContent, passing localAdView.d(adView) to x_2.a, or calls B to skip. It then
 * registers renderAdView so the whole call can be replayed later with the same adView, content and
 * changed. createReusableBannerAdView builds the i_2 that a caller passes in from an Activity.
 */
package com.velteto.letsdraw.ads;

import S.H0_2;
import S.I0_2;
import S.L0_2;
import S.X0_2;
import S.l_2;
import S.o_2;
import S.x_2;

import a0.d_2;

import android.app.Activity;

import b6.A_2;

import q3.i_2;

import q6.p_2;

/**
 * Passes reusable ad views to compose
 */
public final class LocalAdViewKt {

    private static final H0_2 localAdView = x_2.d(null, () -> defaultAdView(), 1, null);

    public static final void ProvideReusableAdView(i_2 adView, p_2 content, l_2 composer, int changed) {
        r6.p_2.f(content, "content");
        l_2 restartComposer = composer.q(-251029017);
        int dirty = changed;
        // Only when both bits in mask 6 of changed are clear is adView checked with l, which adds
        // 4 when l returns true and 2 otherwise; the content check below does the same with mask
        // 48, adding 32 or 16.
        if ((changed & 6) == 0) {
            dirty |= restartComposer.l(adView) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            dirty |= restartComposer.l(content) ? 32 : 16;
        }
        // With changed 0 and l false for both arguments, dirty is 2 | 16 = 18 and dirty & 19
        // equals 18, so C gets false and B runs. If adView gets 4 instead, dirty is 4 | 16 = 20,
        // 20 & 19 = 16, and C gets true.
        if (restartComposer.C((dirty & 19) != 18, dirty & 1)) {
            if (o_2.H()) {
                o_2.P(-251029017, dirty, -1, "com.velteto.letsdraw.ads.ProvideReusableAdView (LocalAdView.kt:42)");
            }
            x_2.a(localAdView.d(adView), d_2.d(-1217274201, true, (p_2) (innerComposer, innerChanged) -> {
                renderAdViewContent(content, (l_2) innerComposer, (Integer) innerChanged);
                return A_2.a;
            }, restartComposer, 54), restartComposer, I0_2.i | 48);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            restartComposer.B();
        }
        // z can return null, and the replay lambda is registered only when it does not. The lambda
        // keeps the changed passed to this call rather than the integer it later receives.
        X0_2 scopeUpdate = restartComposer.z();
        if (scopeUpdate != null) {
            scopeUpdate.a((innerComposer, innerChanged) -> renderAdView(adView, content, changed,
                    (l_2) innerComposer, (Integer) innerChanged));
        }
    }

    public static final i_2 createReusableBannerAdView(Activity activity) {
        r6.p_2.f(activity, "activity");
        return new i_2(activity);
    }

    /**
     * Gives x_2.d its default, which is always null, so localAdView begins without an i_2.
     */
    private static final i_2 defaultAdView() {
        return null;
    }

    private static final A_2 renderAdViewContent(p_2 content, l_2 composer, int changed) {
        // Same test as the outer call, on mask 3. When changed & 3 is 2 and bit 1 is clear,
        // content is not invoked and B is called. Otherwise content always receives 0 as its own
        // changed value.
        if (composer.C((changed & 3) != 2, changed & 1)) {
            if (o_2.H()) {
                o_2.P(-1217274201, changed, -1, "com.velteto.letsdraw.ads.ProvideReusableAdView.<anonymous> (LocalAdView.kt:43)");
            }
            content.invoke(composer, 0);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            composer.B();
        }
        return A_2.a;
    }

    private static final A_2 renderAdView(i_2 adView, p_2 content, int changed, l_2 composer, int scopeChanged) {
        // Sets bit 1 before L0_2.a, so a captured changed of 0 is passed on as 1 and one of 48 as
        // 49.
        ProvideReusableAdView(adView, content, composer, L0_2.a(changed | 1));
        return A_2.a;
    }

    public static final H0_2 getLocalAdView() {
        return localAdView;
    }
}
