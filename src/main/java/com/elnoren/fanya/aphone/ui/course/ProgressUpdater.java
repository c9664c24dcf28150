/*
 * Sets a chapter row's progress bar to a value fixed when the runnable is created; it touches a
 * view, so it must run on the main thread.
 */
package com.elnoren.fanya.aphone.ui.course;

class ProgressUpdater implements Runnable {
    final CourseChapterAdapter.DownloadCallback info;
    final int progress;

    ProgressUpdater(CourseChapterAdapter.DownloadCallback in, int progress) {
        this.info = in;
        this.progress = progress;
    }

    @Override
    public void run() {
        info.holder.chapterProgress.setProgress(progress);
    }
}
