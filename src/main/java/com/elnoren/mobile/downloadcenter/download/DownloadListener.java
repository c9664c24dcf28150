package com.elnoren.mobile.downloadcenter.download;

/**
 * Events of one download task, delivered on the main thread by DownloadManager2. Each event names
 * the task by its id; a listener implements the events it shows.
 */
public interface DownloadListener {

    /** The task is queued and about to connect. */
    default void onInitialize(String id) {
    }

    /** The server answered and the first bytes are on their way. */
    default void onStarted(String id) {
    }

    /** finishedSize of totalSize bytes are on disk; speed is in KB/s. */
    default void onProgress(long finishedSize, long totalSize, int speed, String id) {
    }

    /** A pause was asked for; onPaused follows once the transfer has stopped. */
    default void onPausing(String id) {
    }

    default void onPaused(String id) {
    }

    /** The file is complete at savePath. */
    default void onFinished(String savePath, String id) {
    }

    default void onFailed(String id) {
    }
}
