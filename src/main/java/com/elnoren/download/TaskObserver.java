/*
 * Callbacks for a DownloadTask's start, error, cancellation and completion.
 */
package com.elnoren.download;

public interface TaskObserver {
	void onStart(DownloadTask task);

	void onError(DownloadTask task, Throwable e);

	void onCancel(DownloadTask task);

	void onComplete(DownloadTask task);
}
