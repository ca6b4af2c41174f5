package com.velteto.utils.listeners;

/**
 * Simple completion listener which just notifies  that an operation was successful or failed
 */
public interface SuccessListener
{
	void onSuccess();
	void onError(Exception error);
}
