/*
 * Handles a ranking image preload: a non-null bitmap is saved to cachePath, then the fragment's
 * adapter is refreshed.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class RankingImageListener extends ImageLoadListener {
	
	final BestLibsRankingFragment owner;
	final String cachePath;
	
	RankingImageListener(BestLibsRankingFragment owner, String cachePath) {
		this.owner = owner;
		this.cachePath = cachePath;
	}
	
	@Override
	public void onComplete(String imageUri, View view, Bitmap bmp) {
		if (bmp != null) {
			// Saving must come before notifyDataSetChanged, because getView only reads bitmaps
			// from the cache.
			CommonUtils2.saveBitmap(bmp, cachePath);
			owner.adapter.notifyDataSetChanged();
		}
	}
}
