package com.elnoren.mobile.chat.ui;

/**
 * The keyboard opened or closed: the list shows its last message again.
 */
class KeyboardChangeRunnable implements Runnable {
    final ChattingActivity activity;

    KeyboardChangeRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = activity.adapter.getCount();
        if (count > 0) {
            activity.chatListView.setSelection(count - 1);
        }
    }
}
