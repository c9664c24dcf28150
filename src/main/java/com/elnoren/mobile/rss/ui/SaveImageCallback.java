/*
 * Image-load listener that saves a loaded bitmap under the URL passed at construction, then calls
 * notifyDataSetChanged on the activity's adapter so its views are rebound.
 */
package com.elnoren.mobile.rss.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class SaveImageCallback extends ImageLoadListener {
	final RssChannelContentActivity activity;
	final String imageUrl;

	SaveImageCallback(RssChannelContentActivity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap bitmap) {
		// When the load yields no bitmap, neither the save nor the refresh happens.
		if (bitmap != null) {
			CommonUtils2.saveBitmap(bitmap, imageUrl);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
