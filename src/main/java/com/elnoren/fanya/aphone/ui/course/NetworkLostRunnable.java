/*
 * Shows a lost-connection toast, then tells the chapter adapter its data changed so every row is
 * bound again.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.gartetor.util.ToastUtils;

class NetworkLostRunnable implements Runnable {
    final CourseChapterAdapter.DownloadCallback info;

    NetworkLostRunnable(CourseChapterAdapter.DownloadCallback callback) {
        this.info = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(info.adapter.context, "失去网络连接...");
        info.adapter.notifyDataSetChanged();
    }
}
