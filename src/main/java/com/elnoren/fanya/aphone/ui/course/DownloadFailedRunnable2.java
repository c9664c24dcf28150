/*
 * Reports a failed download with a short toast and puts the row back to its download state. Unlike
 * the error handler, it leaves the task map and temp file untouched.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.gartetor.util.ToastUtils;

class DownloadFailedRunnable2 implements Runnable {
    final CourseChapterAdapter.DownloadCallback info;

    DownloadFailedRunnable2(CourseChapterAdapter.DownloadCallback callback) {
        this.info = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(info.adapter.context, "下载文件失败！");
        info.holder.downloadText.setVisibility(View.VISIBLE);
        info.holder.removeText.setVisibility(View.GONE);
        info.holder.statusLayout.setVisibility(View.GONE);
    }
}
