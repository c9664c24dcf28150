package com.elnoren.mobile.webapp;

/**
 * Receives the events of one upload, keyed by its upload id. A listener overrides only the events
 * it needs.
 */
public interface UploadListener {

    default void onStart(String vUploadId, int statusCode) {
    }

    default void onProgress(String vUploadId, int progress) {
    }

    default void onSizeProgress(String vUploadId, long completed, long total) {
    }

    default void onComplete(String vUploadId, int statusCode, String result) {
    }

    default void onError(String vUploadId, Throwable e, int statusCode) {
    }

    default void onCancel(String vUploadId, int statusCode) {
    }
}
