/*
 * Base type for the listeners CallbackRegistry calls with a code and arguments.
 */
package com.elnoren.core.util;

public abstract class EventHandler {
    protected abstract void onEvent(int code, Object... data);
}
