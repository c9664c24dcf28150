/*
 * Restores the reply form when posting a new reply fails: it hides the loading view, re-enables
 * sending and shows a post-failure toast on the fragment's activity.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.gartetor.util.ToastUtils;

class PostReplyFailureRunnable implements Runnable {
    final TextReplyTask task;

    PostReplyFailureRunnable(TextReplyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.loadingView.setVisibility(View.GONE);
        task.fragment.sendButton.setEnabled(true);
        ToastUtils.showText(task.fragment.activity20,
                "抱歉，回复发表失败~~(>_<)~~，请稍后再试");
    }
}
