/*
 * Callback for a window style change with width and height.
 */
package com.elnoren.mobile.live;

public interface WindowStyleListener {
    void onWindowStyleChanged(WindowStyle style, int width, int height);
}
