/*
 * Completion callback for an avatar read from the local cache file. A decoded bitmap is shown only
 * if the avatar view's tag still equals the requested URL. A null bitmap falls back to a network
 * load through the adapter's loadAvatar.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

class AvatarLoadCallback2 extends com.gartetor.image.loader.ImageLoadListener {

	final String url;
	final TopicListAdapter2.ViewHolder holder;
	final String filePath;
	final TopicListAdapter2 adapter;

	AvatarLoadCallback2(TopicListAdapter2 adapter, String url, TopicListAdapter2.ViewHolder holder, String filePath) {
		this.adapter = adapter;
		this.url = url;
		this.holder = holder;
		this.filePath = filePath;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			if (("" + url).equals(holder.avatar.getTag())) {
				holder.avatar.setImageBitmap(loadedImage);
			}
		} else {
			adapter.loadAvatar(holder.avatar, url, filePath);
		}
	}

}
