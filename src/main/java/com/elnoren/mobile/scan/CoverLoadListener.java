/*
 * Refreshes ScannedRecordsActivity's list each time a cover image finishes loading; the start,
 * failure and cancel callbacks do nothing.
 */
package com.elnoren.mobile.scan;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;

class CoverLoadListener extends ImageLoadListener {

	final ScannedRecordsActivity activity;

	CoverLoadListener(ScannedRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStarted(String imageUri, View view) {
	}

	@Override
	public void onFailed(String imageUri, View view,
			LoadingException failure) {
	}

	/**
	 * Code 1 is RecordsHandler's MSG_REFRESH, which only calls notifyDataSetChanged.
	 */
	@Override
	public void onComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// refresh the list
		activity.handler.obtainMessage(1)
				.sendToTarget();
	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}

}
