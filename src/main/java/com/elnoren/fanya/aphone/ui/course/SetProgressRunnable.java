/*
 * Carries one progress value to a download row's chapter progress bar, wrapped as a Runnable so a
 * download listener can hand the update to another thread to run.
 */
package com.elnoren.fanya.aphone.ui.course;

class SetProgressRunnable implements Runnable {
    final CourseChapterAdapter2.VideoDownloadListener owner;
    final int progress;

    SetProgressRunnable(CourseChapterAdapter2.VideoDownloadListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.owner.holder.chapterProgressBar.setProgress(this.progress);
    }
}
