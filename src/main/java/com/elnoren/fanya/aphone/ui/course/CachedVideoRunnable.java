/*
 * Switches one chapter row to its cached state with the given text and tells the user that a
 * cached video still needs the network but no longer uses video data.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.gartetor.util.ToastUtils;

class CachedVideoRunnable implements Runnable {
    final CourseChapterAdapter2.VideoDownloadListener holder;
    final String text;

    CachedVideoRunnable(CourseChapterAdapter2.VideoDownloadListener videoDownloadListener, String str) {
        this.holder = videoDownloadListener;
        this.text = str;
    }

    @Override
    public void run() {
        // Touches row views, so it must run on the thread that owns them.
        this.holder.holder.downloadText.setVisibility(View.GONE);
        this.holder.holder.removeText.setVisibility(View.VISIBLE);
        this.holder.holder.chapterStatusLayout.setVisibility(View.GONE);
        this.holder.holder.removeText.setText(this.text);
        ToastUtils.showLongToast(this.holder.adapter.context, "缓存后的视频，学习仍需网络，但不再消耗视频流量。");
    }
}
