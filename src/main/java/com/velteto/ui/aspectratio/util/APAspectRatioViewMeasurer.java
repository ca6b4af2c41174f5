/*
 * Derives a view's size from one side and a fixed ratio. The constructor reads the anchor_type and
 * aspect_ratio attributes once. measure() takes the view's current measured width and height,
 * recomputes the side that is not anchored, and stores both for the getters. It must run after the
 * view's own measure pass, and the getters return 0 until it has run once.
 */
package com.velteto.ui.aspectratio.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.velteto.utils.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class APAspectRatioViewMeasurer {
    public static final int ANCHOR_TYPE_HEIGHT = 2;
    public static final int ANCHOR_TYPE_NONE = 0;
    public static final int ANCHOR_TYPE_WIDTH = 1;
    public static final APAspectRatioViewMeasurer.Companion Companion = new APAspectRatioViewMeasurer.Companion(null);
    public static final int $stable = 8;
    private int anchorType;
    private double aspectRatio;
    private int measuredHeight;
    private int measuredWidth;
    private final View view;

    public APAspectRatioViewMeasurer(View view, Context context, AttributeSet attrs) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(context, "context");
        this.view = view;
        this.readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        int[] viewAttrs = R.styleable.View;
        Intrinsics.checkNotNullExpressionValue(viewAttrs, "View");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, viewAttrs, 0, 0);
        int type = typedArray.getInt(R.styleable.View_anchor_type, ANCHOR_TYPE_NONE);
        // Unknown anchor values fall back to ANCHOR_TYPE_NONE
        int resolvedType;
        if (type != ANCHOR_TYPE_WIDTH) {
            if (type != ANCHOR_TYPE_HEIGHT) {
                resolvedType = ANCHOR_TYPE_NONE;
            } else {
                resolvedType = ANCHOR_TYPE_HEIGHT;
            }
        } else {
            resolvedType = ANCHOR_TYPE_WIDTH;
        }

        this.anchorType = resolvedType;
        // Defaults to 0 when the attribute is absent. All values are read before recycle(),
        // because the TypedArray must not be used after it.
        this.aspectRatio = typedArray.getFloat(R.styleable.View_aspect_ratio, 0.0F);
        typedArray.recycle();
    }

    public final int getMeasuredHeight() {
        return this.measuredHeight;
    }

    public final int getMeasuredWidth() {
        return this.measuredWidth;
    }

    public final void measure() {
        int measuredWidth = this.view.getMeasuredWidth();
        int measuredHeight = this.view.getMeasuredHeight();
        int anchor = this.anchorType;
        if (anchor != ANCHOR_TYPE_WIDTH) {
            if (anchor == ANCHOR_TYPE_HEIGHT) {
                // When height is anchored, width = height × ratio, truncated, so 200 at ratio 1.5
                // gives 300.
                measuredWidth = (int)(measuredHeight * this.aspectRatio);
            }
        } else {
            // When width is anchored, height = width / ratio, truncated, so 300 at ratio 1.5 gives
            // 200. With ANCHOR_TYPE_NONE both sizes pass through unchanged.
            measuredHeight = (int)(measuredWidth / this.aspectRatio);
        }

        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Source-retained marker for the ANCHOR_TYPE_* values, with no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnchorType {
    }
}
