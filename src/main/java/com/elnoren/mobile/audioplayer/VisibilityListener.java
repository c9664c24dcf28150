/*
 * Notifies of visibility changes, either as a boolean or as separate show and hide calls.
 */
package com.elnoren.mobile.audioplayer;

public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
    void onShow();
    void onHide();
}
