/*
 * Holds the owner item, the callback and the cache file chosen by AppMenuItem.downloadIcon. A null
 * bitmap is ignored. A real one reaches the callback before it is saved, so the next loadIcon
 * finds it on disk.
 */
package com.elnoren.mobile.webapp;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

import java.io.File;

// 图标下载完成后回调并写入缓存文件
class IconLoadListener extends ImageLoadListener {
	final AppMenuItem owner;
	final IconBitmapCallback callback;
	final File cacheFile;

	IconLoadListener(AppMenuItem owner, IconBitmapCallback callback, File cacheFile) {
		super();
		this.owner = owner;
		this.callback = callback;
		this.cacheFile = cacheFile;
	}

	@Override
	public void onComplete(String imageUrl, View view, Bitmap bitmap) {
		if (bitmap != null) {
			callback.onBitmapLoaded(bitmap);
			CommonUtils2.saveBitmap(bitmap, cacheFile.getAbsolutePath());
		}
	}
}
