/*
 * Gives typed access to the views of the drawing_view layout. inflate creates it, adds it to the
 * parent only when asked, and hands the root to bind. bind requires a background ImageView and a
 * VirtualizedDrawingViewCanvas and throws NullPointerException naming the first one it cannot
 * find. The root must be a RelativeLayout, which getRoot then returns.
 */
package com.velteto.letsdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velteto.letsdraw.AppResources;
import com.velteto.letsdraw.drawing.views.VirtualizedDrawingViewCanvas;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the drawing view layout
 */

public final class DrawingViewBinding {
    private final RelativeLayout rootView;

    public final ImageView drawingViewBackgroundImageview;

    public final VirtualizedDrawingViewCanvas drawingViewCanvas;

    private DrawingViewBinding(RelativeLayout rootView, ImageView drawingViewBackgroundImageview,
            VirtualizedDrawingViewCanvas drawingViewCanvas) {
        this.rootView = rootView;
        this.drawingViewBackgroundImageview = drawingViewBackgroundImageview;
        this.drawingViewCanvas = drawingViewCanvas;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static DrawingViewBinding bind(View view) {
        // The image view is checked first, so when both children are missing, the message names
        // drawing_view_background_imageview.
        int viewId = AppResources.id.drawing_view_background_imageview;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (imageView != null) {
            viewId = AppResources.id.drawing_view_canvas;
            VirtualizedDrawingViewCanvas virtualizedDrawingViewCanvas = (VirtualizedDrawingViewCanvas) ViewBindings.findChildViewById(view, viewId);
            if (virtualizedDrawingViewCanvas != null) {
                // The cast fails with ClassCastException if the inflated root is not a
                // RelativeLayout.
                return new DrawingViewBinding((RelativeLayout) view, imageView, virtualizedDrawingViewCanvas);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    public static DrawingViewBinding inflate(LayoutInflater layoutInflater) {
        // Without a parent, the root keeps no parent-derived layout params and stays detached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching and adds to viewGroup only when attachToParent is true; viewGroup
     * must not be null in that case.
     */
    public static DrawingViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The false flag keeps inflate from attaching, while viewGroup, when given, still shapes
        // the layout params of root. The view is added below only on request.
        View root = layoutInflater.inflate(AppResources.layout.drawing_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
