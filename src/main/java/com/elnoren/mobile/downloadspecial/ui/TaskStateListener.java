/*
 * Download listener tied to one DownloadTask. Each callback compares the event's uuid with the
 * task id and copies the reported state, and for progress the sizes, onto that task. Events for
 * other tasks are ignored, and onStarted changes nothing.
 */
package com.elnoren.mobile.downloadspecial.ui;

import com.elnoren.mobile.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class TaskStateListener implements DownloadListener{
    final DownloadTask task;
    final ChapterDownloadFragment2 parent;


    TaskStateListener(ChapterDownloadFragment2 parent, DownloadTask task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void onStarted(String uuid) {

    }

    @Override
    public void onInitialize(String uuid) {
        if (task.getId().equals(uuid)) {
            task.setDownloadState(DownloadState.INITIALIZE);
        }
    }

    @Override
    public void onFailed(String uuid) {
        if (task.getId().equals(uuid)) {
            task.setDownloadState(DownloadState.FAILED);
        }
    }


    @Override
    public void onFinished(String path, String uuid) {
        if (task.getId().equals(uuid)) {
            task.setDownloadState(DownloadState.FINISHED);
        }
    }

    @Override
    public void onPaused(String uuid) {
        if (task.getId().equals(uuid)) {
            task.setDownloadState(DownloadState.PAUSE);
        }
    }

    @Override
    public void onProgress(long finishedSize, long totalSize, int progress, String uuid) {
        if (task.getId().equals(uuid)) {
            // Any progress event sets the state back to DOWNLOADING; the progress percentage
            // itself is not stored, only the finished and total sizes.
            task.setDownloadState(DownloadState.DOWNLOADING);
            task.setFinishedSize(finishedSize);
            task.setTotalSize(totalSize);
        }
    }
}
