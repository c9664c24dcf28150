package com.elnoren.reader.document;

/**
 * A page as the renderer gives it: its position record and its picture.
 */
public class PageOutDataInfo extends BookPagesInfo {
	public BitmapData bitmapData;
}
