/*
 * Reacts to a finished cover download. It saves the bitmap under the URL given at construction and
 * refreshes the channel list so rows can show it; start, failure and cancel are ignored.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadingListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

/** 封面加载监听者 */
class CoverLoadListener implements ImageLoadingListener {
	final ContentCenterActivity owner;
	final String imageUrl;
	
	CoverLoadListener(ContentCenterActivity owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public void onStarted(String imageUri, View view) {
	}
	
	@Override
	public void onFailed(String imageUri, View view, LoadingException error) {
	}
	
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves both the saved file and the list untouched.
		if (loadedImage != null) {
			// The key is imageUrl from the constructor, not the imageUri the loader reports.
			CommonUtils2.saveBitmap(loadedImage, imageUrl);
			owner.channelAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCancelled(String imageUri, View view) {
	}
}
