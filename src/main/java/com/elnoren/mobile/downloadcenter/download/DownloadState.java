package com.elnoren.mobile.downloadcenter.download;

/**
 * Where a download task stands: queued, receiving bytes, paused (also after a failed or stopped
 * run that can be resumed), done, or failed.
 */
public enum DownloadState {
    INITIALIZE,
    DOWNLOADING,
    PAUSE,
    FINISHED,
    FAILED
}
