/*
 * Hides the highlight view that NoticeTopicReplyAdapter.showPopupMenu makes visible with its
 * popup, so it disappears however the popup closes, whether by an item or by an outside touch.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

class DismissHideListener implements PopupWindow.OnDismissListener {
    final NoticeTopicReplyAdapter adapter;
    final View anchorView;

    DismissHideListener(NoticeTopicReplyAdapter adapter, View anchorView) {
        this.adapter = adapter;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        this.anchorView.setVisibility(View.GONE);
    }
}
