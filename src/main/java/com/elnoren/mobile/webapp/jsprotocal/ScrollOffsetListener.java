/*
 * Keeps the download badge pinned to its place in the page while the web view scrolls. On every
 * scroll event it recomputes the badge's margins from the stored dp position.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.gartetor.refresh.PullToRefreshWebView;
import com.gartetor.util.DisplayUtils;

class ScrollOffsetListener implements PullToRefreshWebView.OnScrollListener {
    final SubscriptDownloadHandler owner;
    final RelativeLayout layout;
    /**
     * These are page coordinates in dp, kept unconverted so each scroll recomputes the pixels from
     * the same base.
     */
    final int abscissa;
    final int ordinate;
    final WebView webView;

    ScrollOffsetListener(SubscriptDownloadHandler owner, RelativeLayout layout, int i, int j, WebView webview) {

        this.owner = owner;
        this.layout = layout;
        abscissa = i;
        ordinate = j;
        webView = webview;
    }

    @Override
    public void onScrollChanged(int i, int j, int k, int l, int i1, int j1, int k1, int l1, boolean flag) {
        if (owner.fragment != null && owner.fragment.isAdded()) {
            // The top margin is the converted ordinate minus the current scroll. If dp2px gives 80
            // and getScrollY is 30, the badge sits at 50. Nothing moves once the fragment is
            // detached.
            SubscriptDownloadHandler.setViewPosition(layout, DisplayUtils.dp2px(owner.activity, (float) abscissa), DisplayUtils.dp2px(owner.activity, (float) ordinate) - webView.getScrollY());
        }
    }
}
