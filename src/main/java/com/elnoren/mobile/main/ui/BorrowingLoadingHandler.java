/*
 * Handles messages posted for a BorrowingInformationLoading activity: its MSG_EMPTY code shows an
 * empty-content toast, MSG_DISMISS cancels the toast, and other codes are ignored.
 */
package com.elnoren.mobile.main.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.ToastUtils;

class BorrowingLoadingHandler extends Handler {

    final BorrowingInformationLoading activity;

    BorrowingLoadingHandler(BorrowingInformationLoading activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == activity.MSG_EMPTY) {
            ToastUtils.showToast(activity, "相关内容为空");
        } else if (msg.what == activity.MSG_DISMISS) {
            ToastUtils.cancelToast(activity);
        }
    }
}
