/*
 * Tells the user the network connection was lost and asks the adapter to rebind every row, so each
 * row redraws from the adapter's current data.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.gartetor.util.ToastUtils;

class LostConnectionRunnable implements Runnable {
    final CourseChapterAdapter2.VideoDownloadListener holder;

    LostConnectionRunnable(CourseChapterAdapter2.VideoDownloadListener videoDownloadListener) {
        this.holder = videoDownloadListener;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.holder.adapter.context, "失去网络连接...");
        this.holder.adapter.notifyDataSetChanged();
    }
}
