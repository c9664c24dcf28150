/*
 * Image load callback that writes a newly downloaded cover bitmap to localPath, so
 * SharedDataAdapter finds it on disk next time. When the image was already read from that file,
 * cached is true and nothing is written.
 */
package com.elnoren.mobile.attention.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class CoverImageLoadListener extends ImageLoadListener {
	final SharedDataAdapter adapter;
	final boolean cached;
	final String localPath;

	CoverImageLoadListener(SharedDataAdapter adapter,boolean cached, String localPath) {
		this.adapter = adapter;
		this.cached = cached;
		this.localPath = localPath;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && !cached) {
			CommonUtils2.saveBitmap(loadedImage, localPath);
		}
	}
}
