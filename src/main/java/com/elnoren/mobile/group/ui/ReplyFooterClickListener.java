/*
 * Starts a reply load on a footer click only when a listener is set, the footer is not already
 * loading, and loading more is enabled.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ReplyFooterClickListener implements View.OnClickListener {
    final ReplyListFooter footer;
    ReplyFooterClickListener(ReplyListFooter footer) {
        this.footer = footer;
    }
    public void onClick(View v) {
        if (footer.listener != null && footer.state != ReplyListFooter.STATE_LOADING && footer.canLoadMore()) {
            footer.showLoading();
        }
    }
}
