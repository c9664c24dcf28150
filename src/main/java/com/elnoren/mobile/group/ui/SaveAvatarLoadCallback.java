/*
 * Completion callback for an avatar fetched by URL. A non-null bitmap is shown only if the view's
 * tag still holds that URL, but it is written to the cache file path either way, so the adapter's
 * next bind can read it from disk. A null result is ignored.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class SaveAvatarLoadCallback extends com.gartetor.image.loader.ImageLoadListener {

	final String url;
	final ImageView imageView;
	final String filePath;
	final TopicListAdapter2 adapter;

	SaveAvatarLoadCallback(TopicListAdapter2 adapter, String url, ImageView imageView, String filePath) {
		this.adapter = adapter;
		this.url = url;
		this.imageView = imageView;
		this.filePath = filePath;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			if (("" + url).equals(imageView.getTag())) {
				imageView.setImageBitmap(loadedImage);
			}
			com.gartetor.util.CommonUtils2.saveBitmap(loadedImage, filePath);
		}
	}

}
