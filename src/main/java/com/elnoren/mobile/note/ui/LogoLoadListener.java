/*
 * Receives the result of downloading a category logo. On failure it shows the default drawable. On
 * completion it shows the bitmap, or the default when the bitmap is null, and saves a non-null
 * bitmap at the cache path given at construction; loadCategoryLogo checks that path first on later
 * binds.
 */
package com.elnoren.mobile.note.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

class LogoLoadListener extends ImageLoadListener {
	final NoteGroupAdapter adp;
	final CircleImageView logoView;
	final String filePath;

	LogoLoadListener(NoteGroupAdapter noteGroupAdapter, CircleImageView logoView, 
					 String fpath) {
		this.adp = noteGroupAdapter;
		this.logoView = logoView;
		this.filePath = fpath;
	}

	@Override
	public void onStarted(String imageUri, View view) {

	}

	@Override
	public void onFailed(String url, View view, LoadingException e) {
		adp.setLogo(logoView, null, "icon_logo_category", R.drawable.app_list_default);
	}

	@Override
	public void onComplete(String url, View view, Bitmap bitmap) {
		adp.setLogo(logoView, bitmap, "icon_logo_category", R.drawable.app_list_default);
		if (bitmap != null) {
			CommonUtils2.saveBitmap(bitmap, filePath);
		}
	}

	@Override
	public void onCancelled(String url, View view) {

	}
}
