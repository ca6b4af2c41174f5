/*
 * Composable functions that draw three gallery states: an empty gallery with a button that calls
 * onStartDrawing, an error card with dismiss and retry buttons, and a first-load screen with the
 * text "Loading your artwork...". Each of the three state functions folds its parameters into a
 * local dirty mask derived from __changed, then either emits its node tree or calls composer.B()
 * instead. Every layout node is built by the same sequence: open it with composer.v(), create or
 * reuse it, push measure policy, locals, key hash and modifier through an updater, and close it
 * later with composer.Q(). Afterwards each function registers a restart lambda, which goes through
 * a public helper to a private one that re-enters the function with bit 0 set. ErrorState hands
 * its card body to errorCardContent through a similar lambda.
 */
package com.velteto.letsdraw.gallery;

import C0.z_2;

import E0.g_2;

import O.A_2;
import O.G_2;
import O.X_2;
import O.m_2;

import S.F1_2;
import S.L0_2;
import S.X0_2;
import S.h_2;
import S.l_2;
import S.o_2;
import S.y_2;

import Z0.w_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.k_2;

import f0.d_2;
import f0.i_2;
import f0.j_2;

import q6.a_2;
import q6.q_2;

import r6.p_2;

import z.B_2;
import z.b_2;

public final class GalleryStateComposablesKt {

    /**
     * Only onStartDrawing is tracked in the mask, in bits 1-2 (mask 6); the tree is a full-size
     * box holding a column of icon, heading, hint text and a button.
     */
    public static final void EmptyState(a_2 onStartDrawing, l_2 __composer, int __changed) {
        int dirty = __changed;
        p_2.f(onStartDrawing, "onStartDrawing");
        l_2 composer = __composer.q(-703360996);
        // If the caller left bits 1-2 clear, composer.l(onStartDrawing) fills them: true stores 4,
        // false stores 2. Any value the caller already set is kept as is.
        if ((__changed & 6) == 0) {
            dirty = (composer.l(onStartDrawing) ? 4 : 2) | __changed;
        }
        // Trace: with __changed = 0 and composer.l false, dirty = 2 and (2 & 3) == 2, so the test
        // is false and composer.B() runs. With composer.l true, dirty = 4 and (4 & 3) = 0, so the
        // tree is emitted. Bit 0 of dirty is passed as the second argument, and the restart path
        // sets that bit.
        if (composer.C((dirty & 3) != 2, dirty & 1)) {
            // o_2.P here and o_2.O at the end sit behind the same o_2.H() test, so they run as a
            // pair or not at all. The key matches the one given to composer.q.
            if (o_2.H()) {
                o_2.P(-703360996, dirty, -1, "com.velteto.letsdraw.gallery.EmptyState (GalleryStateComposables.kt:94)");
            }
            j_2.a_2 modifierCompanion = j_2.c;
            j_2 boxModifier = k_2.c(modifierCompanion, 0.0F, 1, null);
            d_2.a_2 alignments = d_2.a;
            z_2 boxMeasurePolicy = androidx.compose.foundation.layout.d_2.g(alignments.d(), false);
            int boxKeyHash = h_2.a(composer, 0);
            y_2 boxLocals = composer.F();
            j_2 boxMaterialized = i_2.e(composer, boxModifier);
            g_2.a_2 nodeFactory = g_2.c_4;
            a_2 boxConstructor = nodeFactory.a();
            // When composer.x() returns null, h_2.b() runs before the node is opened; every node
            // in this file repeats this check.
            if (composer.x() == null) {
                h_2.b();
            }
            // Opens the box. The second of the two composer.Q() calls at the end closes it, after
            // the first one has closed the nested column.
            composer.v();
            // composer.n() decides between building a new node from boxConstructor and taking the
            // composer.H() path.
            if (composer.n()) {
                composer.f(boxConstructor);
            } else {
                composer.H();
            }
            l_2 boxUpdater = F1_2.a(composer);
            F1_2.b(boxUpdater, boxMeasurePolicy, nodeFactory.c());
            F1_2.b(boxUpdater, boxLocals, nodeFactory.e());
            q6.p_2 boxSetKeyHash = nodeFactory.b();
            // The key hash is written only on the composer.n() path or when the updater's stored
            // value differs from boxKeyHash, so an unchanged hash is not written again.
            if (boxUpdater.n() || !p_2.b(boxUpdater.g(), boxKeyHash)) {
                boxUpdater.J(boxKeyHash);
                boxUpdater.u(boxKeyHash, boxSetKeyHash);
            }
            // The materialized modifier is applied last, after the measure policy, locals and key
            // hash; every node here uses this same order.
            F1_2.b(boxUpdater, boxMaterialized, nodeFactory.d());
            f_2 boxScope = f_2.a;
            d_2.b_2 horizontalAlignment = alignments.f();
            // Children are spaced by an arrangement built from 24 and centered horizontally. The
            // column's own modifier is built from 32 rather than from the box's full-size
            // modifier.
            b_2.f_2 verticalArrangement = b_2.a.n(Z0.h_2.n(24));
            j_2 columnModifier = androidx.compose.foundation.layout.h_2.i(modifierCompanion, Z0.h_2.n(32));
            z_2 columnMeasurePolicy = z.d_2.a(verticalArrangement, horizontalAlignment, composer, 54);
            int columnKeyHash = h_2.a(composer, 0);
            y_2 columnLocals = composer.F();
            j_2 columnMaterialized = i_2.e(composer, columnModifier);
            a_2 columnConstructor = nodeFactory.a();
            if (composer.x() == null) {
                h_2.b();
            }
            composer.v();
            if (composer.n()) {
                composer.f(columnConstructor);
            } else {
                composer.H();
            }
            l_2 columnUpdater = F1_2.a(composer);
            F1_2.b(columnUpdater, columnMeasurePolicy, nodeFactory.c());
            F1_2.b(columnUpdater, columnLocals, nodeFactory.e());
            q6.p_2 columnSetKeyHash = nodeFactory.b();
            if (columnUpdater.n() || !p_2.b(columnUpdater.g(), columnKeyHash)) {
                columnUpdater.J(columnKeyHash);
                columnUpdater.u(columnKeyHash, columnSetKeyHash);
            }
            F1_2.b(columnUpdater, columnMaterialized, nodeFactory.d());
            z.g_2 columnScope = z.g_2.a;
            s0.d_2 icon = L.h_2.a(K.a_2.a.a());
            j_2 iconModifier = k_2.k(modifierCompanion, Z0.h_2.n(120));
            GalleryTheme.Colors colors = GalleryTheme.Colors.INSTANCE;
            // The icon is drawn with a modifier built from 120 and tinted whiteTransparent30. It
            // is followed by the heading in white and the hint text in whiteTransparent70.
            A_2.b(icon, null, iconModifier, colors.getWhiteTransparent30_0d7_KjU(), composer, 3504, 0);
            X_2.b("No Artwork Yet", null, colors.getWhite_0d7_KjU(), w_2.e(24), null, R0.p_2.z.a(), null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026);
            X_2.b("Create your first drawing and it will appear here!", null, colors.getWhiteTransparent70_0d7_KjU(),
                    w_2.e(16), null, null, null, 0L, null, Y0.i_2.h(Y0.i_2.b.a()), w_2.e(22), 0, false, 0, 0, null,
                    null, composer, 3462, 6, 129522);
            // The button colors are built from the accent color alone; ErrorState's retry button
            // uses the same builder.
            O.f_2 buttonColors = O.g_2.a.b(colors.getAccent_0d7_KjU(), 0L, 0L, 0L, composer, O.g_2.o << 12 | 6, 14);
            // dirty & 0xe passes bits 1-3 of dirty to the button, and these hold the result for
            // onStartDrawing, so the button reuses the comparison made above. The label comes from
            // a ComposableSingletons lambda.
            O.i_2.a(onStartDrawing, androidx.compose.foundation.layout.h_2.m(modifierCompanion, 0.0F, Z0.h_2.n(16), 0.0F, 0.0F, 13, null), false,
                    null, buttonColors, null, null, null, null,
                    ComposableSingletons$GalleryStateComposablesKt.INSTANCE.getLambda$_97983736$app_release(), composer,
                    dirty & 0xe | 0x30000030, 492);
            // These two closes balance the two composer.v() calls: the column is closed first,
            // then the box.
            composer.Q();
            composer.Q();
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            // Skip path: nothing is emitted, and composer.B() runs in place of the tree.
            composer.B();
        }
        // If composer.z() returns null, no restart is registered. Otherwise the lambda captures
        // onStartDrawing and the original __changed, not dirty.
        X0_2 scope = composer.z();
        if (scope != null) {
            scope.a((restartComposer, restartChanged) -> restartEmptyStateLambda(onStartDrawing, __changed, (l_2) restartComposer, (Integer) restartChanged));
        }
    }

    /**
     * error, onRetry and onDismiss each have a slot in the mask: bits 1-2 (0x6), 4-5 (0x30) and
     * 7-8 (0x180).
     */
    public static final void ErrorState(String error, a_2 onRetry, a_2 onDismiss, l_2 __composer, int __changed) {
        int dirty = __changed;
        p_2.f(error, "error");
        p_2.f(onRetry, "onRetry");
        p_2.f(onDismiss, "onDismiss");
        l_2 composer = __composer.q(-467669980);
        // Same rule for each slot as in EmptyState. composer.S(error) gives 4 or 2,
        // composer.l(onRetry) gives 32 or 16, and composer.l(onDismiss) gives 256 or 128. Slots
        // the caller already filled are left alone.
        if ((__changed & 6) == 0) {
            dirty = (composer.S(error) ? 4 : 2) | __changed;
        }
        if ((__changed & 0x30) == 0) {
            dirty |= composer.l(onRetry) ? 32 : 16;
        }
        if ((__changed & 0x180) == 0) {
            dirty |= composer.l(onDismiss) ? 256 : 128;
        }
        // 0x93 keeps bit 0 plus the low bit of each slot, and the result equals 146 (2 | 16 | 128)
        // only when all three slots hold their low value and bit 0 is clear. Example: __changed =
        // 0 with all three checks false gives dirty = 146, so composer.B() runs. If
        // composer.S(error) is true instead, dirty = 148 and 148 & 0x93 = 144, so the card is
        // emitted.
        if (composer.C((dirty & 0x93) != 146, dirty & 1)) {
            if (o_2.H()) {
                o_2.P(-467669980, dirty, -1, "com.velteto.letsdraw.gallery.ErrorState (GalleryStateComposables.kt:33)");
            }
            j_2.a_2 modifierCompanion = j_2.c;
            j_2 boxModifier = k_2.c(modifierCompanion, 0.0F, 1, null);
            z_2 boxMeasurePolicy = androidx.compose.foundation.layout.d_2.g(d_2.a.d(), false);
            int boxKeyHash = h_2.a(composer, 0);
            y_2 boxLocals = composer.F();
            j_2 boxMaterialized = i_2.e(composer, boxModifier);
            g_2.a_2 nodeFactory = g_2.c_4;
            a_2 boxConstructor = nodeFactory.a();
            if (composer.x() == null) {
                h_2.b();
            }
            composer.v();
            if (composer.n()) {
                composer.f(boxConstructor);
            } else {
                composer.H();
            }
            l_2 boxUpdater = F1_2.a(composer);
            F1_2.b(boxUpdater, boxMeasurePolicy, nodeFactory.c());
            F1_2.b(boxUpdater, boxLocals, nodeFactory.e());
            q6.p_2 boxSetKeyHash = nodeFactory.b();
            if (boxUpdater.n() || !p_2.b(boxUpdater.g(), boxKeyHash)) {
                boxUpdater.J(boxKeyHash);
                boxUpdater.u(boxKeyHash, boxSetKeyHash);
            }
            F1_2.b(boxUpdater, boxMaterialized, nodeFactory.d());
            f_2 boxScope = f_2.a;
            // The card modifier is built from 32, and the card colors from whiteTransparent10.
            j_2 cardModifier = androidx.compose.foundation.layout.h_2.i(modifierCompanion, Z0.h_2.n(32));
            O.j_2 cardColors = O.k_2.a.b(GalleryTheme.Colors.INSTANCE.getWhiteTransparent10_0d7_KjU(), 0L, 0L, 0L, composer,
                    O.k_2.b << 12 | 6, 14);
            // The body is wrapped by a0.d_2.d with key 832093228, the same key errorCardContent
            // gives to o_2.P. The lambda passes error, onDismiss, onRetry in that order, which
            // must match errorCardContent's parameters or the two buttons would get each other's
            // callbacks.
            m_2.a(cardModifier, F.g_2.c(Z0.h_2.n(16)), cardColors, null, null,
                    a0.d_2.d(832093228, true,
                    (q_2) (cardScope, cardComposer, cardChanged) -> errorCardContentLambda(error, onDismiss, onRetry, (z.f_2) cardScope, (l_2) cardComposer,
                    (Integer) cardChanged), composer, 54), composer, 196614, 24);
            // One close only, because the box is the only node this method opens with
            // composer.v().
            composer.Q();
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            composer.B();
        }
        X0_2 scope = composer.z();
        if (scope != null) {
            // Captures all three parameters and the original __changed. The restart goes through
            // restartErrorStateLambda to restartErrorState.
            scope.a((restartComposer, restartChanged) -> restartErrorStateLambda(error, onRetry, onDismiss, __changed, (l_2) restartComposer, (Integer) restartChanged));
        }
    }

    /**
     * With no parameters, __changed is tested directly: any nonzero value emits the tree, and 0
     * leads to composer.B().
     */
    public static final void InitialLoadingState(l_2 __composer, int __changed) {
        l_2 composer = __composer.q(-503567135);
        if (composer.C(__changed != 0, __changed & 1)) {
            if (o_2.H()) {
                o_2.P(-503567135, __changed, -1,
                        "com.velteto.letsdraw.gallery.InitialLoadingState (GalleryStateComposables.kt:140)");
            }
            j_2.a_2 modifierCompanion = j_2.c;
            j_2 boxModifier = k_2.c(modifierCompanion, 0.0F, 1, null);
            d_2.a_2 alignments = d_2.a;
            z_2 boxMeasurePolicy = androidx.compose.foundation.layout.d_2.g(alignments.d(), false);
            int boxKeyHash = h_2.a(composer, 0);
            y_2 boxLocals = composer.F();
            j_2 boxMaterialized = i_2.e(composer, boxModifier);
            g_2.a_2 nodeFactory = g_2.c_4;
            a_2 boxConstructor = nodeFactory.a();
            if (composer.x() == null) {
                h_2.b();
            }
            composer.v();
            if (composer.n()) {
                composer.f(boxConstructor);
            } else {
                composer.H();
            }
            l_2 boxUpdater = F1_2.a(composer);
            F1_2.b(boxUpdater, boxMeasurePolicy, nodeFactory.c());
            F1_2.b(boxUpdater, boxLocals, nodeFactory.e());
            q6.p_2 boxSetKeyHash = nodeFactory.b();
            if (boxUpdater.n() || !p_2.b(boxUpdater.g(), boxKeyHash)) {
                boxUpdater.J(boxKeyHash);
                boxUpdater.u(boxKeyHash, boxSetKeyHash);
            }
            F1_2.b(boxUpdater, boxMaterialized, nodeFactory.d());
            f_2 boxScope = f_2.a;
            d_2.b_2 horizontalAlignment = alignments.f();
            // The column uses spacing built from 16, centers its children horizontally and is
            // given the bare modifier companion, not a modifier of its own.
            z_2 columnMeasurePolicy = z.d_2.a(b_2.a.n(Z0.h_2.n(16)), horizontalAlignment, composer, 54);
            int columnKeyHash = h_2.a(composer, 0);
            y_2 columnLocals = composer.F();
            j_2 columnMaterialized = i_2.e(composer, modifierCompanion);
            a_2 columnConstructor = nodeFactory.a();
            if (composer.x() == null) {
                h_2.b();
            }
            composer.v();
            if (composer.n()) {
                composer.f(columnConstructor);
            } else {
                composer.H();
            }
            l_2 columnUpdater = F1_2.a(composer);
            F1_2.b(columnUpdater, columnMeasurePolicy, nodeFactory.c());
            F1_2.b(columnUpdater, columnLocals, nodeFactory.e());
            q6.p_2 columnSetKeyHash = nodeFactory.b();
            if (columnUpdater.n() || !p_2.b(columnUpdater.g(), columnKeyHash)) {
                columnUpdater.J(columnKeyHash);
                columnUpdater.u(columnKeyHash, columnSetKeyHash);
            }
            F1_2.b(columnUpdater, columnMaterialized, nodeFactory.d());
            z.g_2 columnScope = z.g_2.a;
            GalleryTheme.Colors colors = GalleryTheme.Colors.INSTANCE;
            long white = colors.getWhite_0d7_KjU();
            // G_2.a gets a modifier built from 48 and the white color. The text beneath it uses
            // whiteTransparent70.
            G_2.a(k_2.k(modifierCompanion, Z0.h_2.n(48)), white, 0.0F, 0L, 0, composer, 54, 28);
            X_2.b("Loading your artwork...", null, colors.getWhiteTransparent70_0d7_KjU(), w_2.e(16), null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
            composer.Q();
            composer.Q();
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            composer.B();
        }
        X0_2 scope = composer.z();
        if (scope != null) {
            scope.a((restartComposer, restartChanged) -> restartInitialLoadingStateLambda(__changed, (l_2) restartComposer, (Integer) restartChanged));
        }
    }

    /**
     * These four public helpers are what the restart and card lambdas call; each forwards its
     * arguments to the private function of matching name, and the argument order must line up with
     * that target.
     */
    public static b6.A_2 restartInitialLoadingStateLambda(int changed, l_2 composer, int force) {
        return restartInitialLoadingState(changed, composer, force);
    }

    public static b6.A_2 errorCardContentLambda(String error, a_2 onDismiss, a_2 onRetry, z.f_2 cardScope, l_2 composer, int changed) {
        return errorCardContent(error, onDismiss, onRetry, cardScope, composer, changed);
    }

    public static b6.A_2 restartEmptyStateLambda(a_2 onStartDrawing, int changed, l_2 composer, int force) {
        return restartEmptyState(onStartDrawing, changed, composer, force);
    }

    public static b6.A_2 restartErrorStateLambda(String error, a_2 onRetry, a_2 onDismiss, int changed, l_2 composer, int force) {
        return restartErrorState(error, onRetry, onDismiss, changed, composer, force);
    }

    /**
     * Re-enters EmptyState with the captured mask plus bit 0, passed through L0_2.a. Bit 0 then
     * reaches composer.C as dirty & 1.
     */
    private static final b6.A_2 restartEmptyState(a_2 onStartDrawing, int changed, l_2 composer, int force) {
        EmptyState(onStartDrawing, composer, L0_2.a(changed | 1));
        return b6.A_2.a;
    }

    // Card content of ErrorState: icon, title, message and the dismiss/retry buttons.
    private static final b6.A_2 errorCardContent(String error, a_2 onDismiss, a_2 onRetry, z.f_2 cardScope, l_2 composer, int changed) {
        p_2.f(cardScope, "$this$Card");
        // 0x11 checks bit 0 and bit 4, and the test is false only when bit 4 is set and bit 0 is
        // clear. Example: changed = 16 skips to composer.B(), while 0 or 17 emits the body.
        if (composer.C((changed & 0x11) != 16, changed & 1)) {
            if (o_2.H()) {
                o_2.P(832093228, changed, -1,
                        "com.velteto.letsdraw.gallery.ErrorState.<anonymous>.<anonymous> (GalleryStateComposables.kt:43)");
            }
            j_2.a_2 modifierCompanion = j_2.c;
            j_2 columnModifier = androidx.compose.foundation.layout.h_2.i(modifierCompanion, Z0.h_2.n(24));
            d_2.a_2 alignments = d_2.a;
            d_2.b_2 horizontalAlignment = alignments.f();
            b_2 arrangements = b_2.a;
            // The column modifier is built from 24; items are spaced by 16 and centered
            // horizontally.
            z_2 columnMeasurePolicy = z.d_2.a(arrangements.n(Z0.h_2.n(16)), horizontalAlignment, composer, 54);
            int columnKeyHash = h_2.a(composer, 0);
            y_2 columnLocals = composer.F();
            j_2 columnMaterialized = i_2.e(composer, columnModifier);
            g_2.a_2 nodeFactory = g_2.c_4;
            a_2 columnConstructor = nodeFactory.a();
            if (composer.x() == null) {
                h_2.b();
            }
            composer.v();
            if (composer.n()) {
                composer.f(columnConstructor);
            } else {
                composer.H();
            }
            l_2 columnUpdater = F1_2.a(composer);
            F1_2.b(columnUpdater, columnMeasurePolicy, nodeFactory.c());
            F1_2.b(columnUpdater, columnLocals, nodeFactory.e());
            q6.p_2 columnSetKeyHash = nodeFactory.b();
            if (columnUpdater.n() || !p_2.b(columnUpdater.g(), columnKeyHash)) {
                columnUpdater.J(columnKeyHash);
                columnUpdater.u(columnKeyHash, columnSetKeyHash);
            }
            F1_2.b(columnUpdater, columnMaterialized, nodeFactory.d());
            z.g_2 columnScope = z.g_2.a;
            // The icon uses a modifier built from 64 and is tinted with GalleryTheme's error
            // color. It is followed by the heading in white and the caller's error string in
            // whiteTransparent70.
            s0.d_2 icon = L.f_2.a(K.a_2.a.a());
            j_2 iconModifier = k_2.k(modifierCompanion, Z0.h_2.n(64));
            GalleryTheme.Colors colors = GalleryTheme.Colors.INSTANCE;
            A_2.b(icon, null, iconModifier, colors.getError_0d7_KjU(), composer, 3504, 0);
            X_2.b("Oops! Something went wrong", null, colors.getWhite_0d7_KjU(), w_2.e(18), null, R0.p_2.z.a(), null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026);
            X_2.b(error, null, colors.getWhiteTransparent70_0d7_KjU(), w_2.e(14), null, null, null, 0L, null,
                    Y0.i_2.h(Y0.i_2.b.a()), 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 130546);
            // The row, spaced by 12, is a second node opened inside the column, so the method ends
            // with two composer.Q() calls, closing the row first.
            z_2 rowMeasurePolicy = z.y_2.b(arrangements.n(Z0.h_2.n(12)), alignments.k(), composer, 6);
            int rowKeyHash = h_2.a(composer, 0);
            y_2 rowLocals = composer.F();
            j_2 rowMaterialized = i_2.e(composer, modifierCompanion);
            a_2 rowConstructor = nodeFactory.a();
            if (composer.x() == null) {
                h_2.b();
            }
            composer.v();
            if (composer.n()) {
                composer.f(rowConstructor);
            } else {
                composer.H();
            }
            l_2 rowUpdater = F1_2.a(composer);
            F1_2.b(rowUpdater, rowMeasurePolicy, nodeFactory.c());
            F1_2.b(rowUpdater, rowLocals, nodeFactory.e());
            q6.p_2 rowSetKeyHash = nodeFactory.b();
            if (rowUpdater.n() || !p_2.b(rowUpdater.g(), rowKeyHash)) {
                rowUpdater.J(rowKeyHash);
                rowUpdater.u(rowKeyHash, rowSetKeyHash);
            }
            F1_2.b(rowUpdater, rowMaterialized, nodeFactory.d());
            B_2 rowScope = B_2.a;
            O.g_2 buttonDefaults = O.g_2.a;
            long white = colors.getWhite_0d7_KjU();
            int buttonDefaultsStable = O.g_2.o;
            // The dismiss colors come from buttonDefaults.m with white as the second argument, and
            // the retry colors from buttonDefaults.b with the accent. In the row, dismiss is
            // placed first and retry second.
            O.f_2 dismissColors = buttonDefaults.m(0L, white, 0L, 0L, composer, buttonDefaultsStable << 12 | 0x30, 13);
            ComposableSingletons$GalleryStateComposablesKt singletons = ComposableSingletons$GalleryStateComposablesKt.INSTANCE;
            O.i_2.b(onDismiss, null, false, null, dismissColors, null, null, null, null, singletons.getLambda$1211585504$app_release(), composer,
                    805306368, 494);
            O.i_2.a(onRetry, null, false, null, buttonDefaults.b(colors.getAccent_0d7_KjU(), 0L, 0L, 0L, composer, buttonDefaultsStable << 12 | 6, 14), null,
                    null, null, null, singletons.getLambda$_625599198$app_release(), composer, 805306368, 494);
            composer.Q();
            composer.Q();
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            composer.B();
        }
        return b6.A_2.a;
    }

    /**
     * Passes the arguments back in ErrorState's own order (error, onRetry, onDismiss), which
     * differs from the order errorCardContent takes.
     */
    private static final b6.A_2 restartErrorState(String error, a_2 onRetry, a_2 onDismiss, int changed, l_2 composer, int force) {
        ErrorState(error, onRetry, onDismiss, composer, L0_2.a(changed | 1));
        return b6.A_2.a;
    }

    /**
     * Re-enters InitialLoadingState with bit 0 added to the captured mask, which also makes the
     * mask nonzero so the tree is emitted.
     */
    private static final b6.A_2 restartInitialLoadingState(int changed, l_2 composer, int force) {
        InitialLoadingState(composer, L0_2.a(changed | 1));
        return b6.A_2.a;
    }
}
