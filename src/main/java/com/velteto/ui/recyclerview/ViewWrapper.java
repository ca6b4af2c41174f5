/*
 * ViewHolder that keeps its item view typed as the Bindable view class for the adapter.
 */
package com.velteto.ui.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewWrapper <V extends View & Bindable> extends RecyclerView.ViewHolder
{
	private V view;

	public ViewWrapper(V view)
	{
		super(view);
		this.view = view;
	}

	public V getView()
	{
		return view;
	}
}
