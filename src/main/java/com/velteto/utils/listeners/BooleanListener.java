/*
 * Callback interface that delivers one boolean result to its caller.
 */
package com.velteto.utils.listeners;

public interface BooleanListener
{
	void onResult(boolean value);
}
