/*
 * When the chat list asks to refresh, shows the keyboard and schedules a runnable that ends the
 * list's refresh state one second later.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.widget.ChatRecordListView;

class RecordScrollListener implements ChatRecordListView.RefreshListener {
    final ChattingActivity activity;

    RecordScrollListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.footerFragment.showKeyboard();
        activity.chatListView.postDelayed(new ScrollToBottomRunnable(this), 1000);
    }
}
