/*
 * Image loader callback that writes a loaded bitmap to the target file chosen by a download task.
 * Only a completion with a non-null bitmap writes anything; start, failure and cancellation do
 * nothing, so a failed image leaves no file behind.
 */
package com.elnoren.mobile.rss;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

import java.io.File;

class RssImageSaveListener extends ImageLoadListener {
	
	final RssDownloadService.DownloadTask2 task;
	final File target;
	
	RssImageSaveListener(RssDownloadService.DownloadTask2 task, File target) {
		this.task = task;
		this.target = target;
	}
	
	@Override
	public void onStarted(String imageUri, View view) {
		
	}
	
	@Override
	public void onFailed(String imageUri, View view, LoadingException failReason) {
	}
	
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			CommonUtils2.saveBitmap(loadedImage, target.toString());
		}
	}
	
	@Override
	public void onCancelled(String imageUri, View view) {
	}
	
}
