/*
 * Restores the reply form after an edit upload fails: it hides the loading view, re-enables the
 * send button and shows an edit-failure toast on the fragment's activity.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.gartetor.util.ToastUtils;

class EditReplyFailureRunnable implements Runnable {
    final ReplyUploadTask uploadTask;

    EditReplyFailureRunnable(ReplyUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {
        uploadTask.fragment.loadingView.setVisibility(View.GONE);
        uploadTask.fragment.sendButton.setEnabled(true);
        ToastUtils.showText(uploadTask.fragment.activity20,
                "抱歉，回复编辑失败~~(>_<)~~，请稍后再试");
    }
}
