/*
 * Reports a failed download with a short toast and puts the row back to its downloadable state,
 * but unlike the error-dialog path it leaves the shared task map and temp file alone.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.gartetor.util.ToastUtils;

class DownloadFailedRunnable implements Runnable {
    final CourseChapterAdapter2.VideoDownloadListener holder;

    DownloadFailedRunnable(CourseChapterAdapter2.VideoDownloadListener videoDownloadListener) {
        this.holder = videoDownloadListener;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.holder.adapter.context, "下载文件失败！");
        this.holder.holder.downloadText.setVisibility(View.VISIBLE);
        this.holder.holder.removeText.setVisibility(View.GONE);
        this.holder.holder.chapterStatusLayout.setVisibility(View.GONE);
    }
}
