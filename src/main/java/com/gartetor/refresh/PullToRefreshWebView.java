package com.gartetor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * A web view (laid out inside it, or made by it) that refreshes when pulled down from its top,
 * and that tells a listener how it scrolls.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    /** The arguments are those of View.overScrollBy: deltas, scroll position, ranges, limits, touch. */
    public interface OnScrollListener {
        void onScrollChanged(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                             int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }

    public PullToRefreshWebView(Context context) {
        super(context);
        addView(new WebView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getContentView() == null) {
            addView(new WebView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public WebView getWebView() {
        return getRefreshableView();
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        final WebView webView = getWebView();
        webView.setOnScrollChangeListener(listener == null ? null : new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                listener.onScrollChanged(scrollX - oldScrollX, scrollY - oldScrollY, scrollX, scrollY,
                        0, 0, 0, 0, false);
            }
        });
    }
}
