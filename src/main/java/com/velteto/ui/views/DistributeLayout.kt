/*
 * Spaces a LinearLayout's children evenly along its orientation by turning leftover space into
 * equal leading margins. After the normal measure pass, the space not taken by children or padding
 * is split into childCount + 1 gaps. Each child's top margin (vertical) or left margin
 * (horizontal) is then set to one gap.
 */
package com.velteto.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

class DistributeLayout : LinearLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount == 0) return
        if (orientation == VERTICAL) {
            var remainingHeight = measuredHeight - (paddingTop + paddingBottom)
            for (i in 0 until childCount)
                remainingHeight -= getChildAt(i).measuredHeight
            // Example: an inner height of 300 with children of 50 and 70 leaves 180, so each
            // margin is 180 / 3 = 60. Integer division drops any remainder.
            val margin = remainingHeight / (childCount + 1)
            for (i in 0 until childCount)
                (getChildAt(i).layoutParams as ViewGroup.MarginLayoutParams).topMargin = margin
        } else {
            var remainingWidth = measuredWidth - (paddingLeft + paddingRight)
            for (i in 0 until childCount)
                remainingWidth -= getChildAt(i).measuredWidth
            val margin = remainingWidth / (childCount + 1)
            for (i in 0 until childCount)
                (getChildAt(i).layoutParams as ViewGroup.MarginLayoutParams).leftMargin = margin
        }
    }

}
