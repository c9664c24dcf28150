package com.elnoren.reader.note;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows an enlarged part of the page near the finger while a selection is made.
 */
public class Magnifier extends ImageView {

	private int mWidth;
	private int mHeight;

	public Magnifier(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getmWidth() {
		return mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	/** Places the magnifier with its top-left corner at (left, top) in its parent. */
	public void moveTo(int left, int top) {
		layout(left, top, left + mWidth, top + mHeight);
	}
}
