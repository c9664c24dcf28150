package com.elnoren.mobile.coverFlow.callback;

/**
 * The host of a cover flow: told which cover was tapped and when the covers have loaded.
 */
public interface CoverFlowCallback {
    void onItemClick(Object object);

    void onLoadFinished();
}
