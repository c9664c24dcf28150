/*
 * Closes the topic's popup menu if it is showing, then asks the topic's listener to report the
 * topic, if a listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * "Report" in a topic's menu.
 */
class PopupReportClickListener implements View.OnClickListener {
    final TopicView owner;
    final PopupWindow window;

    PopupReportClickListener(TopicView owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // A null or already hidden window is skipped, so this works with or without a menu.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        if (owner.listener != null) {
            owner.listener.onReport();
        }
    }
}
