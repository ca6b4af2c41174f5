/*
 * Builds the drawing screen's top bar: a row of nine fixed-size image buttons inside a box backed
 * by the dark_purple colour. TopMenu reads the drawing state from the activity's view model to
 * enable undo and redo, and reads the dialog state from getLocalDrawingDialogState so some buttons
 * can open dialogs. Five buttons call activity methods directly (undo, redo, gallery, fill,
 * share), and four set a show flag on the dialog state (new, brush, eraser, save). Each button
 * goes through TopMenuImageButton, which sizes it, fades it when disabled and delegates to
 * ImageButton. Both functions compute a dirty mask, may skip their body when nothing changed, and
 * register a lambda that re-runs them with the same arguments.
 */
package com.velteto.letsdraw.drawing.composables;

import C0.z_2;

import E0.g_2;

import J0.a_2;

import S.B1_2;
import S.F1_2;
import S.L0_2;
import S.X0_2;
import S.l_2;
import S.o_2;
import S.q1_2;
import S.y_2;

import Z0.h_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.k_2;

import b6.A_2;

import com.velteto.letsdraw.AppResources;
import com.velteto.letsdraw.drawing.DrawingActivity;
import com.velteto.letsdraw.drawing.DrawingState;
import com.velteto.ui.compose.ImageButtonKt;

import f0.d_2;
import f0.i_2;
import f0.j_2;

import m0.s0_2;

import r0.c_2;

import r6.p_2;

import u.M_2;

import z.B_2;
import z.b_2;

public final class TopMenuKt {
    // Padding around the button row and spacing between buttons
    private static final float menuSpacing = h_2.n(8);
    // Size of a single top menu button
    private static final float buttonSize = h_2.n(42);

    public static final void TopMenu(DrawingActivity activity, j_2 modifier, l_2 composer, int changed) {
        // dirty starts as the caller's mask, where each parameter owns a bit group: 4 or 0x20 mark
        // it as changed and 2 or 16 as unchanged. These bits are filled in here only when the
        // caller left that group at zero.
        int dirty = changed;
        l_2 restarted = composer.q(-18053093);
        if((changed & 6) == 0) {
            dirty = (restarted.l(activity) ? 4 : 2) | changed;
        }
        if((changed & 0x30) == 0) {
            dirty |= (restarted.S(modifier) ? 0x20 : 16);
        }
        // The 0x13 mask keeps the two unchanged bits and bit 0. Example: activity unchanged gives
        // 2 and modifier unchanged gives 16, so 2 | 16 = 18 and the first argument is false. In
        // that case, when restarted.C returns false, restarted.B() skips the whole body.
        if(!restarted.C((dirty & 0x13) != 18, dirty & 1)) {
            restarted.B();
        }
        else {
            if(o_2.H()) {
                o_2.P(-18053093, dirty, -1, "com.velteto.letsdraw.drawing.composables.TopMenu (TopMenu.kt:32)");
            }
            // hasUndo and hasRedo are read through drawingStateOf from this value on each run, so
            // they follow the latest drawing state.
            B1_2 drawingState = q1_2.b(activity.getDrawingViewModel$app_release().getDrawingState(), null, restarted, 0, 1);
            // The dialog state comes from a composition local rather than a parameter; the four
            // dialog buttons below only set its flags to true, and nothing here sets them back to
            // false.
            DrawingDialogState dialogState = (DrawingDialogState)restarted.t(DrawingActivityDialogsKt.getLocalDrawingDialogState());
            boolean hasUndo = TopMenuKt.drawingStateOf(drawingState).getHasUndo();
            boolean hasRedo = TopMenuKt.drawingStateOf(drawingState).getHasRedo();
            // The caller's modifier is used only for this outer box; the row below builds its own
            // chain from the bare j_2.c.
            j_2 boxModifier = k_2.r(k_2.e(androidx.compose.foundation.a_2.d(modifier, s0_2.k(a_2.a(AppResources.color.dark_purple, restarted, 0), 0.5f, 0.0f, 0.0f, 0.0f, 14, null), null, 2, null), 0.0f, 1, null), null, false, 3, null);
            d_2.a_2 alignments = d_2.a;
            z_2 boxPolicy = androidx.compose.foundation.layout.d_2.g(alignments.n(), false);
            int boxHash = S.h_2.a(restarted, 0);
            y_2 boxLocals = restarted.F();
            j_2 boxMaterialized = i_2.e(restarted, boxModifier);
            g_2.a_2 uiNode = g_2.c_4;
            q6.a_2 boxConstructor = uiNode.a();
            if(restarted.x() == null) {
                S.h_2.b();
            }
            // A group is opened here for the box; the node constructor runs only when
            // restarted.n() is true, and otherwise the existing node is reused through
            // restarted.H().
            restarted.v();
            if(restarted.n()) {
                restarted.f(boxConstructor);
            }
            else {
                restarted.H();
            }
            l_2 boxUpdater = F1_2.a(restarted);
            F1_2.b(boxUpdater, boxPolicy, uiNode.c());
            F1_2.b(boxUpdater, boxLocals, uiNode.e());
            q6.p_2 boxSetHash = uiNode.b();
            // The hash is written only for a new node or when it differs from the stored value, so
            // it is not rewritten on every pass.
            if(boxUpdater.n() || !p_2.b(boxUpdater.g(), boxHash)) {
                boxUpdater.J(boxHash);
                boxUpdater.u(boxHash, boxSetHash);
            }
            F1_2.b(boxUpdater, boxMaterialized, uiNode.d());
            j_2 rowAligned = f_2.a.b(k_2.r(k_2.v(M_2.b(j_2.c, M_2.c(0, restarted, 0, 1), false, null, false, 14, null), null, false, 3, null), null, false, 3, null), alignments.d());
            float spacing = menuSpacing;
            j_2 rowModifier = androidx.compose.foundation.layout.h_2.i(rowAligned, spacing);
            d_2.c_2 verticalAlignment = alignments.h();
            z_2 rowPolicy = z.y_2.b(b_2.a.n(spacing), verticalAlignment, restarted, 54);
            int rowHash = S.h_2.a(restarted, 0);
            y_2 rowLocals = restarted.F();
            j_2 rowMaterialized = i_2.e(restarted, rowModifier);
            // The row node is emitted with the same steps as the box, but with its own policy,
            // locals, hash and modifier.
            q6.a_2 rowConstructor = uiNode.a();
            if(restarted.x() == null) {
                S.h_2.b();
            }
            restarted.v();
            if(restarted.n()) {
                restarted.f(rowConstructor);
            }
            else {
                restarted.H();
            }
            l_2 rowUpdater = F1_2.a(restarted);
            F1_2.b(rowUpdater, rowPolicy, uiNode.c());
            F1_2.b(rowUpdater, rowLocals, uiNode.e());
            q6.p_2 rowSetHash = uiNode.b();
            if(rowUpdater.n() || !p_2.b(rowUpdater.g(), rowHash)) {
                rowUpdater.J(rowHash);
                rowUpdater.u(rowHash, rowSetHash);
            }
            F1_2.b(rowUpdater, rowMaterialized, uiNode.d());
            B_2 rowScope = B_2.a;
            c_2 undoIcon = J0.d_2.c(AppResources.drawable.undo, restarted, 0);
            // Each click lambda is cached. The value from restarted.g() is reused unless activity
            // compared unequal through restarted.l or the stored value equals l_2.a.a(); in either
            // of those cases a new lambda is built and stored with J.
            boolean undoChanged = restarted.l(activity);
            Object onUndo = restarted.g();
            if(undoChanged || onUndo == l_2.a.a()) {
                onUndo = (q6.a_2) () -> {
                    activity.undoButtonClicked$app_release();
                    return A_2.a;
                };
                restarted.J(onUndo);
            }
            // Undo and redo pass a defaults value of 0, so hasUndo and hasRedo really decide
            // whether these two buttons are enabled.
            TopMenuKt.TopMenuImageButton(undoIcon, hasUndo, ((q6.a_2)onUndo), restarted, 0, 0);
            c_2 redoIcon = J0.d_2.c(AppResources.drawable.redo, restarted, 0);
            boolean redoChanged = restarted.l(activity);
            Object onRedo = restarted.g();
            if(redoChanged || onRedo == l_2.a.a()) {
                onRedo = (q6.a_2) () -> {
                    activity.redoButtonClicked$app_release();
                    return A_2.a;
                };
                restarted.J(onRedo);
            }
            TopMenuKt.TopMenuImageButton(redoIcon, hasRedo, ((q6.a_2)onRedo), restarted, 0, 0);
            c_2 newIcon = J0.d_2.c(AppResources.drawable.new_pic, restarted, 0);
            // The dialog buttons key their lambda on dialogState through restarted.S, while the
            // activity buttons compare activity through restarted.l.
            boolean newChanged = restarted.S(dialogState);
            Object onNew = restarted.g();
            if(newChanged || onNew == l_2.a.a()) {
                onNew = (q6.a_2) () -> {
                    dialogState.getShowNewDialog().setValue(true);
                    return A_2.a;
                };
                restarted.J(onNew);
            }
            // A defaults value of 2 marks enabled as not given, so the false passed here is
            // replaced by true inside TopMenuImageButton. This makes every button after redo
            // always enabled.
            TopMenuKt.TopMenuImageButton(newIcon, false, ((q6.a_2)onNew), restarted, 0, 2);
            c_2 galleryIcon = J0.d_2.c(AppResources.drawable.gallery, restarted, 0);
            boolean galleryChanged = restarted.l(activity);
            Object onGallery = restarted.g();
            if(galleryChanged || onGallery == l_2.a.a()) {
                onGallery = (q6.a_2) () -> {
                    activity.galleryButtonClicked$app_release();
                    return A_2.a;
                };
                restarted.J(onGallery);
            }
            TopMenuKt.TopMenuImageButton(galleryIcon, false, ((q6.a_2)onGallery), restarted, 0, 2);
            c_2 brushIcon = J0.d_2.c(AppResources.drawable.brush, restarted, 0);
            boolean brushChanged = restarted.S(dialogState);
            Object onBrush = restarted.g();
            if(brushChanged || onBrush == l_2.a.a()) {
                onBrush = (q6.a_2) () -> {
                    dialogState.getShowBrushDialog().setValue(true);
                    return A_2.a;
                };
                restarted.J(onBrush);
            }
            TopMenuKt.TopMenuImageButton(brushIcon, false, ((q6.a_2)onBrush), restarted, 0, 2);
            c_2 eraserIcon = J0.d_2.c(AppResources.drawable.eraser, restarted, 0);
            boolean eraserChanged = restarted.S(dialogState);
            Object onEraser = restarted.g();
            if(eraserChanged || onEraser == l_2.a.a()) {
                onEraser = (q6.a_2) () -> {
                    dialogState.getShowEraserDialog().setValue(true);
                    return A_2.a;
                };
                restarted.J(onEraser);
            }
            TopMenuKt.TopMenuImageButton(eraserIcon, false, ((q6.a_2)onEraser), restarted, 0, 2);
            c_2 fillIcon = J0.d_2.c(AppResources.drawable.fill_bucket, restarted, 0);
            boolean fillChanged = restarted.l(activity);
            Object onFill = restarted.g();
            if(fillChanged || onFill == l_2.a.a()) {
                onFill = (q6.a_2) () -> {
                    activity.fillCanvasClicked$app_release();
                    return A_2.a;
                };
                restarted.J(onFill);
            }
            TopMenuKt.TopMenuImageButton(fillIcon, false, ((q6.a_2)onFill), restarted, 0, 2);
            c_2 shareIcon = J0.d_2.c(AppResources.drawable.share, restarted, 0);
            boolean shareChanged = restarted.l(activity);
            Object onShare = restarted.g();
            if(shareChanged || onShare == l_2.a.a()) {
                onShare = (q6.a_2) () -> {
                    activity.shareButtonClicked$app_release();
                    return A_2.a;
                };
                restarted.J(onShare);
            }
            TopMenuKt.TopMenuImageButton(shareIcon, false, ((q6.a_2)onShare), restarted, 0, 2);
            c_2 saveIcon = J0.d_2.c(AppResources.drawable.save, restarted, 0);
            boolean saveChanged = restarted.S(dialogState);
            Object onSave = restarted.g();
            if(saveChanged || onSave == l_2.a.a()) {
                onSave = (q6.a_2) () -> {
                    dialogState.getShowSaveDialog().setValue(true);
                    return A_2.a;
                };
                restarted.J(onSave);
            }
            TopMenuKt.TopMenuImageButton(saveIcon, false, ((q6.a_2)onSave), restarted, 0, 2);
            // The two Q() calls close the row first and then the box, matching the two v() calls;
            // dropping one would leave the groups unbalanced.
            restarted.Q();
            restarted.Q();
            if(o_2.H()) {
                o_2.O();
            }
        }
        // When restarted.z() yields a scope, the lambda re-runs TopMenu with the same activity and
        // modifier and with bit 0 of changed set through L0_2.a.
        X0_2 restartScope = restarted.z();
        if(restartScope != null) {
            restartScope.a((nextComposer, force) -> {
                TopMenu(activity, modifier, (l_2)nextComposer, L0_2.a(changed | 1));
                return A_2.a;
            });
        }
    }

    public static final void TopMenuImageButton(c_2 icon, boolean enabled, q6.a_2 onClick, l_2 composer, int changed, int defaults) {
        int dirty = changed;
        l_2 restarted = composer.q(1315182179);
        // Bit 0 of defaults: icon not given, bit 1: enabled not given
        int iconDefault = defaults & 1;
        // A missing icon sets both icon bits (6), so it is treated as settled and never compared;
        // resolvedIcon then becomes null.
        if(iconDefault != 0) {
            dirty = changed | 6;
        }
        else if((changed & 6) == 0) {
            dirty = (restarted.l(icon) ? 4 : 2) | changed;
        }
        int enabledDefault = defaults & 2;
        if(enabledDefault != 0) {
            dirty |= 0x30;
        }
        else if((changed & 0x30) == 0) {
            dirty |= (restarted.c(enabled) ? 0x20 : 16);
        }
        // onClick has no default, so its bits (0x80 or 0x100) are always computed whenever the
        // caller left them at zero.
        if((changed & 0x180) == 0) {
            dirty |= (restarted.l(onClick) ? 0x100 : 0x80);
        }
        c_2 resolvedIcon;
        // The 0x93 mask picks the unchanged bits of all three parameters plus bit 0. A value of
        // 146 = 2 | 16 | 128 means icon, enabled and onClick all compared equal, the only case in
        // which the body may be skipped.
        if(restarted.C((dirty & 0x93) != 146, dirty & 1)) {
            resolvedIcon = iconDefault != 0 ? null : icon;
            if(enabledDefault != 0) {
                enabled = true;
            }
            if(o_2.H()) {
                o_2.P(1315182179, dirty, -1, "com.velteto.letsdraw.drawing.composables.TopMenuImageButton (TopMenu.kt:109)");
            }
            // The base modifier applies buttonSize through k_2.k to a fresh modifier rather than
            // to any modifier passed in.
            j_2 sized = k_2.k(j_2.c, buttonSize);
            // Disabled buttons are drawn translucent
            ImageButtonKt.ImageButton(!enabled ? j0.a_2.a(sized, 0.4f) : sized,
                    J0.d_2.c(AppResources.drawable.top_menu_icon_background, restarted, 0),
                    J0.d_2.c(AppResources.drawable.top_menu_icon_background_selected, restarted, 0), null, resolvedIcon, enabled, onClick, restarted,
                    0x3fe000 & dirty << 12, 8);
            if(o_2.H()) {
                o_2.O();
            }
        }
        else {
            // When the body is skipped, resolvedIcon keeps the given icon so the restart lambda
            // still has a value to pass.
            restarted.B();
            resolvedIcon = icon;
        }
        X0_2 restartScope = restarted.z();
        if(restartScope != null) {
            // Fresh locals are needed because enabled may have been reassigned above, and lambdas
            // can only capture effectively final values. The restart passes the original defaults
            // mask, so the same default rules apply again.
            c_2 scopeIcon = resolvedIcon;
            boolean scopeEnabled = enabled;
            restartScope.a((nextComposer, force) -> {
                TopMenuImageButton(scopeIcon, scopeEnabled, onClick, (l_2)nextComposer, L0_2.a(changed | 1), defaults);
                return A_2.a;
            });
        }
    }

    /**
     * Unwraps the current value and casts it; a value of any other type would throw
     * ClassCastException.
     */
    private static final DrawingState drawingStateOf(B1_2 state) {
        return (DrawingState)state.getValue();
    }
}
