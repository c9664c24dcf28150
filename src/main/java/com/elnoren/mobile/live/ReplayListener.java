/*
 * Callbacks for replay window style changes with width and height, and for the replay closing.
 */
package com.elnoren.mobile.live;

public interface ReplayListener {

    void onWindowChanged(WindowStyle style, int width, int height);
    void onClose(LiveParams params);

}
