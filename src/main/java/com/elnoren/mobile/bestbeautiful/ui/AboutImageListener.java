/*
 * Shows the downloaded about-page image fitted to the screen width and caches it to storage. A
 * null bitmap does nothing. When the width already matches, or scaling returns null, the original
 * bitmap is shown.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.util.ImageScaler;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class AboutImageListener extends ImageLoadListener {
	final BestBeautifulLibsAbout about;

	final String imageUrl;

	AboutImageListener(BestBeautifulLibsAbout about, String imageUrl) {
		this.about = about;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			Bitmap newBitmap = null;
			int bitmapWidth = DisplayUtil
					.getScreenWidth(about.getApplicationContext());
			if (loadedImage.getWidth() != bitmapWidth) {
				newBitmap = ImageScaler.scaleToWidth(loadedImage, bitmapWidth);
			}
			if (newBitmap == null) {
				about.activityImage.setImageBitmap(loadedImage);
			} else {
				about.activityImage.setImageBitmap(newBitmap);
			}
			// The unscaled original is saved under imageUrl, not the resized copy.
			CommonUtils2.saveBitmap(loadedImage, imageUrl);
		}
	}
}
