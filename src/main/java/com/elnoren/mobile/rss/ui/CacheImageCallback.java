/*
 * Image-load listener that saves a finished bitmap with CommonUtils2.saveBitmap under the URL
 * given at construction, not the URI the loader reports.
 */
package com.elnoren.mobile.rss.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class CacheImageCallback extends ImageLoadListener {
	final RssChannelContentActivity activity;
	final String imageUrl;

	CacheImageCallback(RssChannelContentActivity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap means the load gave nothing, so nothing is written.
		if (bitmap != null) {
			CommonUtils2.saveBitmap(bitmap, imageUrl);
		}
	}
}
