package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * "Edit" in a topic's menu, or the edit button of the topic.
 */
class PopupEditClickListener implements View.OnClickListener {
    final TopicView owner;
    final PopupWindow window;

    PopupEditClickListener(TopicView owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        if (owner.listener != null) {
            owner.listener.onEdit();
        }
    }
}
