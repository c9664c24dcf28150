/*
 * Image-loader callback for one channel cover: when a bitmap arrives it is saved to the cache path
 * given at construction, and the channel list is refreshed so rows can show it. A null bitmap, a
 * failure or a cancellation leaves the cache unchanged.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.LoadingException;
import com.gartetor.image.loader.LoadingListener;
import com.gartetor.util.CommonUtils2;

class CoverDownloadListener implements LoadingListener {
	final ContentCenterVideoActivity activity;
	private final String coverPath;
	CoverDownloadListener(ContentCenterVideoActivity activity, String coverPath) {
		this.activity = activity;
		this.coverPath = coverPath;
	}

	@Override
	public void onStarted(String urlPath, View view) {}

	@Override
	public void onFailed(String urlPath, View view, LoadingException e) {}

	@Override
	public void onComplete(String urlPath, View view, Bitmap bitmap) {
		if (bitmap != null) {
			CommonUtils2.saveBitmap(bitmap, coverPath);
			activity.channelAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancelled(String urlPath, View view) {}
}
