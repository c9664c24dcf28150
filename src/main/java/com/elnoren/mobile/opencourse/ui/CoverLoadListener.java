/*
 * Image-load callback for one play-record row: when a non-null cover bitmap arrives, it is set on
 * that row's cover view and handed, with the cache path given at construction, to
 * CommonUtils2.saveBitmap.
 */
package com.elnoren.mobile.opencourse.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class CoverLoadListener extends ImageLoadListener {
	final RecordAdapter adapter;
	final RecordAdapter.ViewHolder holder;
	final String coverUrl;

	CoverLoadListener(RecordAdapter adapter,RecordAdapter.ViewHolder holder,String coverUrl) {
		this.adapter = adapter;
		this.holder = holder;
		this.coverUrl = coverUrl;
	}

	@Override
	public void onComplete(String url, View view, Bitmap bitmap) {
		if (bitmap != null) {
			holder.cover.setImageBitmap(bitmap);
			CommonUtils2.saveBitmap(bitmap, coverUrl);
		}
	}

}
