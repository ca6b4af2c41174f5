/*
 * Turns touches on a RecyclerView into per-row callbacks by feeding intercepted events to a
 * GestureDetector and resolving the child view under the pointer and its adapter position. A
 * show-press highlights the row; a tap up, a scroll or a long press removes the highlight, and a
 * long press also reports onItemLongClick. A click is reported from onInterceptTouchEvent when the
 * detector returns true, which the true from onSingleTapUp produces on a tap's up event.
 */
package com.velteto.ui.recyclerview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("unused")
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener
{
    private OnItemClickListener itemClickListener;

    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener)
    {
        // Same object as the listener parameter that the gesture callbacks call directly; a null
        // here disables every callback, since each one checks this field first.
        itemClickListener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public void onLongPress(MotionEvent e)
            {
                View childView = findChildViewUnder(recyclerView, e);

                if(childView != null && itemClickListener != null)
                {
                    itemClickListener.onItemLongClick(childView, getItemPosition(recyclerView, childView));
                    // No tap up follows a long press, so the highlight ends here.
                    listener.onUnhiglight(childView, getItemPosition(recyclerView, childView));
                }
            }

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// No tap up follows a scroll either: the row pressed at its start loses the highlight.
				View childView = e1 == null ? null : findChildViewUnder(recyclerView, e1);

				if(childView != null && itemClickListener != null)
				{
					listener.onUnhiglight(childView, getItemPosition(recyclerView, childView));
				}

				return false;
			}

			@Override
			public void onShowPress(MotionEvent e)
			{
				View childView = findChildViewUnder(recyclerView, e);

				if(childView != null && itemClickListener != null)
				{
					listener.onHighlight(childView, getItemPosition(recyclerView, childView));
				}
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				View childView = findChildViewUnder(recyclerView, e);

				if(childView != null && itemClickListener != null)
				{
					listener.onUnhiglight(childView, getItemPosition(recyclerView, childView));
				}

				return true;
			}
        });

    }

    private int getItemPosition(RecyclerView recyclerView, View childView)
	{
		// Yields RecyclerView.NO_POSITION (-1) when the view has no current adapter position, such
		// as during a pending layout or a removal.
		return recyclerView.getChildAdapterPosition(childView);
	}

	private View findChildViewUnder(RecyclerView recyclerView, MotionEvent e)
	{
		return recyclerView.findChildViewUnder(e.getX(), e.getY());
	}

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
    {
        View childView = findChildViewUnder(rv, e);

        // The checks short-circuit, so the detector only sees events that land on a child; touches
        // in empty space never reach it.
        if(childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e))
        {
            itemClickListener.onItemClick(childView, getItemPosition(rv, childView));
        }

        // Returning false never claims the gesture, so the RecyclerView keeps scrolling and its
        // children keep receiving touches; for the same reason, onTouchEvent below is never
        // called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e)
    {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {

    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

		void onHighlight(View view, int position);

		void onUnhiglight(View view, int position);
    }
}
