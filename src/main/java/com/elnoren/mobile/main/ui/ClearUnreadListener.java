/*
 * As soon as a drag starts on a tab's number badge, asks the main screen to clear all unread
 * messages, passing null.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.chat.widget.TabNumberView;

class ClearUnreadListener implements TabNumberView.DragViewListener {
    final MainTabActivity activity;

    ClearUnreadListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart() {
        activity.clearAllNoReadMessage(null);
    }
}
