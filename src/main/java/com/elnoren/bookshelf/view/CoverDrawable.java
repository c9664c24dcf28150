package com.elnoren.bookshelf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A book's cover on the shelf: the cover picture filling the bounds, dimmed while it is pressed
 * or while the book is not yet downloaded (downloading, waiting or paused).
 */
public class CoverDrawable extends Drawable {

	private static final int DIM_PRESSED = 0x40000000;
	private static final int DIM_UNFINISHED = 0x80000000;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint dimPaint = new Paint();
	private final Rect src = new Rect();
	private Bitmap bitmap;
	private boolean dimmed;
	private boolean downloading;
	private boolean paused;
	private boolean waiting;

	public CoverDrawable(Context context) {
		dimPaint.setStyle(Paint.Style.FILL);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidateSelf();
	}

	public void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
		invalidateSelf();
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
		invalidateSelf();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		invalidateSelf();
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (bitmap != null && !bitmap.isRecycled()) {
			src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, bounds, paint);
		}
		if (downloading || paused || waiting) {
			dimPaint.setColor(DIM_UNFINISHED);
			canvas.drawRect(bounds, dimPaint);
		}
		if (dimmed) {
			dimPaint.setColor(DIM_PRESSED);
			canvas.drawRect(bounds, dimPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap != null ? bitmap.getWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap != null ? bitmap.getHeight() : -1;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return bitmap == null ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
	}
}
