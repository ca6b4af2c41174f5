/*
 * Relative layout that measures itself twice so that its size follows the aspect-ratio rules of
 * APAspectRatioViewMeasurer. The first pass gives the measurer a size to read. The second pass
 * forces the derived width and height onto the layout and its children. Each onMeasure call is
 * timed as a Firebase Performance trace.
 */
package com.velteto.ui.aspectratio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.firebase.perf.metrics.Trace;
import com.velteto.ui.aspectratio.util.APAspectRatioViewMeasurer;

import com.google.firebase.perf.FirebasePerformance;

public final class APAspectRatioRelativeLayout extends RelativeLayout {
    public static final int $stable = 8;
    private APAspectRatioViewMeasurer measurer;

    public APAspectRatioRelativeLayout(Context context) {
        super(context);
    }

    public APAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.measurer = new APAspectRatioViewMeasurer(this, context, attrs);
    }

    public APAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.measurer = new APAspectRatioViewMeasurer(this, context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Trace trace = FirebasePerformance.startTrace("APAspectRatioRelativeLayout-onMeasure");
        // This pass produces the size that the measurer reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        APAspectRatioViewMeasurer measurer = this.measurer;
        // Without a measurer, as with the one-argument constructor, only the first pass runs.
        if (measurer != null) {
            measurer.measure();
            // From here the two parameters hold pixel sizes rather than specs. The second pass
            // forces those sizes onto the layout with MeasureSpec.EXACTLY.
            widthMeasureSpec = measurer.getMeasuredWidth();
            heightMeasureSpec = measurer.getMeasuredHeight();
            // Re-measure children with exact sizes derived from the aspect ratio
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY));
        }

        // Reached on both branches, so the trace started above is stopped on each measure call.
        trace.stop();
    }
}
