/*
 * When a reply popup closes, sets the view it was given to GONE, so it is hidden and takes no
 * layout space until made visible again.
 */
package com.elnoren.mobile.group.topic;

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
