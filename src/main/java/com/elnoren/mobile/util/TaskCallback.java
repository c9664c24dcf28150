/*
 * Declares one completion hook, onFinished, for callers to implement.
 */
package com.elnoren.mobile.util;

public interface TaskCallback {

    void onFinished();
}
