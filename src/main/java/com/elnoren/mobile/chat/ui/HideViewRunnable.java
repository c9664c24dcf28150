/*
 * Unless the activity is destroyed, shows the chat list and sets the given view to GONE, so the
 * view takes no layout space.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.gartetor.util.CommonUtils2;

class HideViewRunnable implements Runnable {
    final ChattingActivity activity;
    final View view;

    HideViewRunnable(ChattingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(activity)) {
            activity.chatListView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
    }
}
