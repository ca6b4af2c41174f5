/*
 * Contract for a view that displays one data item of type T.
 */
package com.velteto.ui.recyclerview;

public interface Bindable <T>
{
	public void bind(T data);
}
