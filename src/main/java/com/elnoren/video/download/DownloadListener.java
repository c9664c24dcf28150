package com.elnoren.video.download;

/**
 * Told how the download of a video goes, by its id. The screens that follow a download answer
 * the events they show; the others do nothing.
 */
public interface DownloadListener {

    default void onStart(String vid) {
    }

    default void onFileSize(String vid, int fileSize) {
    }

    /** downloaded bytes of fileSize */
    default void onProgress(String vid, int downloaded, int fileSize) {
    }

    default void onFinished(String vid) {
    }

    default void onFinish(String vid) {
    }

    default void onError(String vid, Exception e) {
    }

    default void onStorageFull(String vid) {
    }

    default void onNoSpace(String vid) {
    }

    default void onCancelled(String vid) {
    }

    default void onCancel(String vid) {
    }

    /** The download was not started (too many running). */
    default void onRejected(String vid) {
    }

    default void onPause(String vid) {
    }

    default void onResume(String vid) {
    }

    default void onStop(String vid) {
    }
}
