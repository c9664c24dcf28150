/*
 * Image-load callback that chooses a square crop size from the loaded bitmap, then asks the owning
 * fragment to crop the same image source.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

class ThumbnailLoadListener extends com.gartetor.image.loader.ImageLoadCallback {
	final AvatarPickerFragment owner;

	ThumbnailLoadListener(AvatarPickerFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onComplete(String s, View view, Bitmap bitmap)
	{
		int size = 1024;
		// A null bitmap leads to no crop request at all.
		if(bitmap != null)
		{
			int i = bitmap.getWidth();
			int j = bitmap.getHeight();
			// crop to the shorter side, but never below 180
			if(i < 1024 || j < 1024)
			{
				// For example, 800x600 gives 600 and 150x100 gives 180, while 2000x1500 keeps
				// 1024.
				if(i > j)
					i = j;
				size = i;
				if(size < 180)
					size = 180;
			}
			// The bitmap is recycled once its size has been read; only the source string and size
			// go on.
			bitmap.recycle();
			owner.cropImage(s, size, 61414);
		}
	}
}
