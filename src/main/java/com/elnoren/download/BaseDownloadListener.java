package com.elnoren.download;

/**
 * A listener that only needs to know when a download is done: onFinish.
 */
public class BaseDownloadListener implements DownloadListener {

	@Override
	public void onCompleted(String key) {
		onFinish(key);
	}

	public void onFinish(String key) {
	}
}
