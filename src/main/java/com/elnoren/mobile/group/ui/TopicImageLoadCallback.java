/*
 * Completion callback for a topic thumbnail. It draws the bitmap only while the view's tag still
 * equals the loaded URI, because recycled rows get new tags, and then it swaps the default
 * background for a border. The adapter's shared loadedImageUrls list records URIs already shown,
 * so the 500 ms fade-in plays only on a URI's first display.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.wenhuatongchuan.R;

class TopicImageLoadCallback extends com.gartetor.image.loader.ImageLoadListener {

	final ImageView imageView;
	final TopicListAdapter2 adapter;

	TopicImageLoadCallback(TopicListAdapter2 adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && ("" + imageView.getTag()).equals(imageUri)) {
			imageView.setImageBitmap(loadedImage);
			imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
			boolean firstDisplay = !adapter.loadedImageUrls.contains(imageUri);
			if (firstDisplay) {
				com.gartetor.image.loader.FadeInAnimator.animate(imageView, 500);
				adapter.loadedImageUrls.add(imageUri);
			}
		}
	}

}
