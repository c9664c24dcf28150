/*
 * Handles messages for BorrowingInformationWebViewer. Message 0 reports that the current channel
 * has no data: it shows a toast and passes an empty string to showHtml. Other codes do nothing
 * beyond the base handler.
 */
package com.elnoren.mobile.main.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.ToastUtils;

class BorrowingWebViewerHandler extends Handler {
    final BorrowingInformationWebViewer viewer;

    BorrowingWebViewerHandler(BorrowingInformationWebViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            ToastUtils.showToast(viewer, "当前频道没有数据");
            viewer.showHtml("");
        }
    }
}
