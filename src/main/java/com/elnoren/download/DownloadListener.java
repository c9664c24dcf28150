package com.elnoren.download;

import android.content.Context;

/**
 * Events of a download (or upload) told to whoever watches it, keyed by the task's id. A
 * DownloadDispatcher raises the first group; each watcher overrides the events it cares about,
 * under the names it uses, and the defaults hand each event on to those names.
 */
public interface DownloadListener {

	default void onStart(String key) {
	}

	/** Another task runs; this one waits its turn. */
	default void onWaiting(String key) {
		onDownloadWaiting(key);
	}

	/**
	 * The size is known and the transfer may begin: true holds the task until it is released,
	 * false lets it go on.
	 */
	default boolean onReady(String key, Context context, long done, long total) {
		return onPrepare(key, context, done, total) | onBeforeWrite(key, context, done, total)
				| onNetworkDownloadProgress(key, context, done, total);
	}

	default void onProgress(String key, long done, long total, long speed) {
		onDownloadProgress(key, done, total, speed);
	}

	default void onCompleted(String key) {
		onComplete(key);
		onDownloadComplete(key);
	}

	default void onError(String key, Throwable error) {
		onDownloadError(key, error);
	}

	/** The task was stopped before it finished; it can be resumed. */
	default void onStopped(String key) {
		onPaused(key);
		onDownloadPaused(key);
	}

	/** The task was cancelled and dropped. */
	default void onCancel(String key) {
	}

	/** The watcher is let go. */
	default void onRelease() {
	}

	default void onPrepare(String key) {
	}

	default boolean onPrepare(String key, Context context, long done, long total) {
		return false;
	}

	default boolean onBeforeWrite(String key, Context context, long done, long total) {
		return false;
	}

	default boolean onNetworkDownloadProgress(String key, Context context, long done, long total) {
		return false;
	}

	default boolean onUpdate(String key, Context context, long done, long total) {
		return false;
	}

	default void onComplete(String key) {
	}

	default void onPause(String key) {
	}

	default void onPaused(String key) {
	}

	default void onIdle() {
	}

	default void onDownloadWaiting(String key) {
	}

	default void onDownloadProgress(String key, long done, long total, long speed) {
	}

	default void onDownloadComplete(String key) {
	}

	default void onDownloadError(String key, Throwable error) {
	}

	default void onDownloadPaused(String key) {
	}

	default void onDownloadReset(String key) {
	}

	default void onDownloadNotify() {
	}
}
