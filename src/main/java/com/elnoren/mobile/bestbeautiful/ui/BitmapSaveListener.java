/*
 * Handles an image load for ImageDetailFragment: a non-null bitmap is shown by the fragment first
 * and then saved to cachePath. A null bitmap is ignored.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class BitmapSaveListener extends ImageLoadListener {
	
	final String cachePath;
	final BestBeautifulLibImageActivity.ImageDetailFragment owner;
	
	BitmapSaveListener(BestBeautifulLibImageActivity.ImageDetailFragment owner, String cachePath) {
		this.owner = owner;
		this.cachePath = cachePath;
	}
	
	@Override
	public void onComplete(String imageUri, View view, Bitmap bmp) {
		if (bmp != null) {
			owner.showBitmap(bmp);
			CommonUtils2.saveBitmap(bmp, cachePath);
		}
	}
}
