/*
 * Handles the result of a cover image download. When a bitmap arrives, it is written to the cache
 * path given at construction and the owning fragment's grid is redrawn, so
 * VideoGridAdapter.getView can read the cover from that file.
 */
package com.elnoren.mobile.microvideo.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class CoverLoadListener extends ImageLoadListener {
	final VideoListFragment fragment;
	final String path;
	CoverLoadListener(VideoListFragment fragment, String path) {
		this.fragment = fragment;
		this.path = path;
	}
	@Override
	public void onComplete(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap writes no file, so the next onItemAdded for the same cover finds no file
		// and starts the download again.
		if (bitmap != null) {
			CommonUtils2.saveBitmap(bitmap, path);
			fragment.adapter.notifyDataSetChanged();
		}
		
	}
}
