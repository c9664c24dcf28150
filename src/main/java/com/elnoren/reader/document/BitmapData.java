package com.elnoren.reader.document;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.ByteArrayOutputStream;

/**
 * The picture of a page, and the largest size it may be zoomed to.
 */
public class BitmapData {
	private Bitmap bitmap;
	public PointF maxSize;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isEmpty() {
		return bitmap == null || bitmap.isRecycled();
	}

	/** The picture as PNG bytes; null without a picture. */
	public byte[] getBitmapData() {
		if (isEmpty()) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
