/*
 * Item decoration that gives grid items even spacing, and only when the layout manager is a
 * GridLayoutManager. The column is the position modulo the span count, so each item is taken to
 * fill one span.
 */
package com.velteto.ui.item_decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final int $stable = 8;
    private final boolean includeEdge;
    private final int spacing;

    public GridSpacesItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            Intrinsics.checkNotNull(layoutManager);
            int spanCount = layoutManager.getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (this.includeEdge) {
                // Each column's left and right offsets combine so that every gap equals spacing.
                // With spacing 10 and 3 spans, the columns get left 10 right 3, left 7 right 6,
                // and left 4 right 10. The gaps are 3+7 and 6+4, with 10 at both outer edges.
                outRect.left = this.spacing - column * this.spacing / spanCount;
                outRect.right = (column + 1) * this.spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = this.spacing;
                }

                outRect.bottom = this.spacing;
            } else {
                outRect.left = column * this.spacing / spanCount;
                // Without edges the outer sides get 0, so the columns get left 0 right 7, left 3
                // right 4, and left 6 right 0.
                outRect.right = this.spacing - (column + 1) * this.spacing / spanCount;
                // Rows after the first get top spacing, leaving none above the grid.
                if (position >= spanCount) {
                    outRect.top = this.spacing;
                }
            }

        }
    }
}
