package com.elnoren.reader.bookreader;

import android.content.Context;

/**
 * Frees the reader's memory when pictures can't be decoded: the page loader in use lets go of
 * the pages it keeps.
 */
public class ReaderManager {

	private static ReaderManager instance;
	private BookPageLoader loader;

	public static synchronized ReaderManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReaderManager();
		}
		return instance;
	}

	synchronized void setLoader(BookPageLoader loader) {
		this.loader = loader;
	}

	public synchronized void releaseMemory() {
		if (loader != null) {
			loader.clearCache();
		}
		System.gc();
	}
}
