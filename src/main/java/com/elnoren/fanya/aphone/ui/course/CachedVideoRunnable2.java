/*
 * Switches a chapter row to its cached state. The download label is hidden, the remove label shows
 * the given status text, and the progress area is hidden. A long toast then says that cached video
 * still needs network but no longer uses video data.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.gartetor.util.ToastUtils;

class CachedVideoRunnable2 implements Runnable {
    final String statusText;
    final CourseChapterAdapter.DownloadCallback info;

    CachedVideoRunnable2(CourseChapterAdapter.DownloadCallback callback, String status) {
        this.info = callback;
        this.statusText = status;
    }

    @Override
    public void run() {
        // These calls touch views, so the runnable must run on the main thread.
        info.holder.downloadText.setVisibility(View.GONE);
        info.holder.removeText.setVisibility(View.VISIBLE);
        info.holder.statusLayout.setVisibility(View.GONE);
        info.holder.removeText.setText(statusText);
        ToastUtils.showLongToast(info.adapter.context, "缓存后的视频，学习仍需网络，但不再消耗视频流量。");
    }
}
