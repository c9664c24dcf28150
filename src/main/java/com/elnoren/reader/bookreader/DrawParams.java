package com.elnoren.reader.bookreader;

import android.graphics.RectF;

import com.elnoren.reader.document.PageInfo;

/**
 * The page drawn and where it lies on the screen.
 */
public class DrawParams {
	public PageInfo pageInfo;
	public RectF pageRect;
}
