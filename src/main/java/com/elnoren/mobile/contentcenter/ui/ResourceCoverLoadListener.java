/*
 * Handles a completed logo download for one page of ContentCenterResourceActivity. The bitmap is
 * saved under the URL given at construction, then that page's state goes to postUiUpdate. Start,
 * failure and cancel do nothing.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadingListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

class ResourceCoverLoadListener implements ImageLoadingListener {
	final ContentCenterResourceActivity activity;
	final String imageUrl;
	/**
	 * The holder fixes which page's state is updated, regardless of which page is current when the
	 * download completes.
	 */
	final ContentCenterResourceActivity.PageState holder;

	ResourceCoverLoadListener(ContentCenterResourceActivity activity,
			String imageUrl, ContentCenterResourceActivity.PageState holder) {
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.holder = holder;
	}

	@Override
	public void onStarted(String imageUri, View view) {
	}

	@Override
	public void onFailed(String imageUri, View view, LoadingException error) {
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap means nothing is saved and no update is posted.
		if (loadedImage != null) {
			CommonUtils2.saveBitmap(loadedImage, imageUrl);
			activity.postUiUpdate(holder);
		}
	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}
}
