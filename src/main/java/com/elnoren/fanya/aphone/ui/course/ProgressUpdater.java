package com.elnoren.fanya.aphone.ui.course;

/**
 * Posted to set one row's progress bar to a fixed value.
 */
class ProgressUpdater implements Runnable {
    final CourseChapterAdapter.DownloadCallback info;
    final int progress;

    ProgressUpdater(CourseChapterAdapter.DownloadCallback in, int i) {
        this.info = in;
        this.progress = i;
    }

    @Override
    public void run() {
        info.holder.chapterProgress.setProgress(progress);
    }
}
