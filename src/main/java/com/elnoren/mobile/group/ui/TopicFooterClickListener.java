/*
 * Starts loading when the load-more panel is tapped, but only if a listener is set and loading
 * more is enabled.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class TopicFooterClickListener implements View.OnClickListener {
    final TopicListFooter2 footer;
    TopicFooterClickListener(TopicListFooter2 footer) {
        this.footer = footer;
    }
    public void onClick(View v) {
        if (footer.listener != null && footer.canLoadMore()) {
            footer.showLoading();
        }
    }
}
