/*
 * Image-load callback for GroupClassifyActivity. When a non-null bitmap arrives, it tells the
 * activity's adapter to redraw its rows. Start, failure and cancel are ignored.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;

class ClassifyLogoListener implements ImageLoadListener{

	final GroupClassifyActivity activity;
	
	ClassifyLogoListener(GroupClassifyActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onStarted(String url, View view) {

	}

	@Override
	public void onFailed(String url, View view, LoadingException e) {

	}

	@Override
	public void onComplete(String url, View view, Bitmap loadedImage) {
		if(loadedImage!=null){
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancelled(String url, View view) {

	}
}
