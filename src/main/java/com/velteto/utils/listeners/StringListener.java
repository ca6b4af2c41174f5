/*
 * Callback interface that delivers one String result to its caller.
 */
package com.velteto.utils.listeners;

public interface StringListener
{
    void onResult(String text);
}
