/*
 * Gives typed access to the views of the drawing_activity layout. inflate creates the layout,
 * optionally adds it to a parent, and passes its root to bind. bind finds the two required
 * children, the KonfettiView and the DrawingView, and throws NullPointerException naming the first
 * missing id. The root RelativeLayout is stored twice, as rootView and as mainActivityContentView.
 */
package com.velteto.letsdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velteto.letsdraw.AppResources;
import com.velteto.letsdraw.drawing.views.DrawingView;

import nl.dionsegijn.konfetti.KonfettiView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the drawing activity layout
 */

public final class DrawingActivityBinding {
    private final RelativeLayout rootView;

    public final KonfettiView confettiView;

    public final DrawingView drawing;

    public final RelativeLayout mainActivityContentView;

    private DrawingActivityBinding(RelativeLayout rootView, KonfettiView confettiView, DrawingView drawing,
            RelativeLayout mainActivityContentView) {
        this.rootView = rootView;
        this.confettiView = confettiView;
        this.drawing = drawing;
        this.mainActivityContentView = mainActivityContentView;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static DrawingActivityBinding bind(View view) {
        // viewId is reassigned before each lookup, so the exception below names the first id that
        // came back null. If the KonfettiView is absent, confetti_view is reported even when
        // drawing is also missing.
        int viewId = AppResources.id.confetti_view;
        KonfettiView konfettiView = (KonfettiView) ViewBindings.findChildViewById(view, viewId);
        if (konfettiView != null) {
            viewId = AppResources.id.drawing;
            DrawingView drawingView = (DrawingView) ViewBindings.findChildViewById(view, viewId);
            if (drawingView != null) {
                // The passed view itself must be a RelativeLayout; any other root fails with
                // ClassCastException rather than the message below.
                RelativeLayout relativeLayout = (RelativeLayout) view;
                return new DrawingActivityBinding(relativeLayout, konfettiView, drawingView, relativeLayout);
            }
        }
        // getResourceName turns the int back into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    public static DrawingActivityBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent, the layout params declared on the inflated root are not applied.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation never attaches directly; when asked, the view is added afterwards, so viewGroup
     * must not be null if attachToParent is true.
     */
    public static DrawingActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with false still lets it supply layout params for root, while leaving
        // the attaching to the step below.
        View root = layoutInflater.inflate(AppResources.layout.drawing_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
