/*
 * Generic callback that receives the result of a finished operation.
 */
package com.velteto.utils.tasks;

public interface CompletionListener <T>
{
	void onComplete(T result);
}
