/*
 * Base adapter whose item views implement Bindable: subclasses create the view, onCreateViewHolder
 * wraps it in a ViewWrapper, and onBindViewHolder passes the item at the bound position to bind. A
 * null list counts as empty, so no binding happens.
 */
package com.velteto.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerViewAdapterBase <T, V extends View & Bindable>
		extends RecyclerView.Adapter<ViewWrapper<V>>
{
	/**
	 * items to display
	 */
	protected List<T> items;

	@Override
	public int getItemCount()
	{
		return items != null ? items.size() : 0;
	}

	/**
	 * create an instance of item view.  this'll get called from onCreateViewHolder()
	 */
	protected abstract V createItemView(ViewGroup parent, int viewType);


	@Override
	public void onBindViewHolder(ViewWrapper viewWrapper, int position)
	{
		@SuppressWarnings("rawtypes") Bindable bindable = (Bindable) viewWrapper.getView();
		T item = items.get(position);
		//noinspection unchecked
		bindable.bind(item);
	}

	@Override
	public final ViewWrapper<V> onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		return new ViewWrapper<>(createItemView(viewGroup, viewType));
	}

	/**
	 * Stores only the reference; the adapter must be notified before the list shows the change.
	 */
	public void setItems(List<T> items)
	{
		this.items = items;
	}

	public List<T> getItems()
	{
		return items;
	}
}
