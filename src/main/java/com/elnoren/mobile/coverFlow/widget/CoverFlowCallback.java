package com.elnoren.mobile.coverFlow.widget;

/**
 * The host of a cover-flow pager: told of a page's result and when the flow is done.
 */
public interface CoverFlowCallback {
    void onResult(Object data);

    void onFinish();
}
