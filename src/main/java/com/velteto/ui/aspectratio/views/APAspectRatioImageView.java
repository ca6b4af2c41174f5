/*
 * Image view whose final measured size follows the aspect-ratio rules of
 * APAspectRatioViewMeasurer. Only the constructors that take attributes create a measurer. The
 * one-argument constructor leaves it null, so onMeasure keeps the superclass size.
 */
package com.velteto.ui.aspectratio.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velteto.ui.aspectratio.util.APAspectRatioViewMeasurer;

public final class APAspectRatioImageView extends AppCompatImageView {
    public static final int $stable = 8;
    private APAspectRatioViewMeasurer measurer;

    public APAspectRatioImageView(Context context) {
        super(context);
    }

    public APAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.measurer = new APAspectRatioViewMeasurer(this, context, attrs);
    }

    public APAspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.measurer = new APAspectRatioViewMeasurer(this, context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass must come first, because the measurer reads the size it produces and
        // then replaces one side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        APAspectRatioViewMeasurer measurer = this.measurer;
        if (measurer != null) {
            measurer.measure();
            this.setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
        }

    }
}
