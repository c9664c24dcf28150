/*
 * Hides the view given at construction whenever the popup it is attached to is dismissed, whatever
 * caused the dismissal.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final TopicReplyAdapter adapter;
    final View anchorView;

    PopupDismissListener(TopicReplyAdapter adapter, View anchorView) {
        this.adapter = adapter;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        anchorView.setVisibility(View.GONE);
    }
}
