/*
 * Callbacks for a numeric state change, a retry request and the end of a load.
 */
package com.elnoren.mobile.bestbeautiful.ui;

public interface StateListener {
    void onStateChanged(int state);

    void onRetry();

    void onLoadFinished();
}
