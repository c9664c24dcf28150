/*
 * When the fragment's popup closes, sets the view it was built with to GONE, hiding it and
 * removing it from layout until shown again.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.PopupWindow;

class PopupHideListener implements PopupWindow.OnDismissListener {
    final TopicListFragment activity;
    final View anchorView;

    PopupHideListener(TopicListFragment activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        anchorView.setVisibility(View.GONE);
    }
}
