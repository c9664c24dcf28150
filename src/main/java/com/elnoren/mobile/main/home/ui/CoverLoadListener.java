/*
 * Saves each downloaded cover under the icon cache path derived from its URL, which is the same
 * path RssAdapter.loadCover reads. It then refreshes the adapter so the rebind finds the cached
 * file; a null bitmap does nothing.
 */
package com.elnoren.mobile.main.home.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class CoverLoadListener extends ImageLoadListener
{
	final RssAdapter adapter;
	final String imageUrl;
	
	CoverLoadListener(RssAdapter adapter, String imageUrl) {
		this.adapter = adapter;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			CommonUtils2.saveBitmap(loadedImage,  CachePaths.getIconPath(imageUrl));
			adapter.notifyDataSetChanged();
		}
	}
}
