/*
 * Grid spacing that gives each cell a right and bottom margin, plus top for the first row and left
 * for the first column, so inner gaps are one margin wide.
 */
package com.velteto.ui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewMargin extends RecyclerView.ItemDecoration
{
	private int margin;
	private final int spanCount;

	public RecyclerViewMargin(int margin, int spanCount)
	{
		this.margin = margin;
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		int position = parent.getChildAdapterPosition(view);

		outRect.right = margin;
		outRect.bottom = margin;

		// Add top margin only for the first row to avoid double space between items
		if (position < spanCount)
		{
			outRect.top = margin;
		}

		// With spanCount 3, position 3 gives 3 % 3 == 0, the start of the second row, so it gets a
		// left margin.
		if(position % spanCount == 0)
		{
			outRect.left = margin;
		}
	}
}
