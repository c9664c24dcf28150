package com.elnoren;

import android.graphics.Bitmap;

import com.elnoren.core.util.LruCache;

/**
 * The book covers last used, keyed by book id, at most the given number of them.
 */
public class CoverCache extends LruCache<String, Bitmap> {

	public CoverCache(int maxSize) {
		super(maxSize);
	}

	public Bitmap getCover(String bookId) {
		return get(bookId);
	}

	public void putCover(String bookId, Bitmap cover) {
		put(bookId, cover);
	}
}
