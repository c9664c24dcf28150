/*
 * Adds one search result to the scan history on its own thread, using the history store that
 * CaptureISBNLoading opened in onCreate.
 */
package com.elnoren.mobile.scan;

import com.gartetor.document.SearchResultInfo;

class SearchThread extends Thread {
	final CaptureISBNLoading loading;
	final SearchResultInfo info;

	SearchThread(CaptureISBNLoading loading, SearchResultInfo info) {
		this.loading = loading;
		this.info = info;
	}

	@Override
	public void run() {
		loading.searchThreadStarter.addRecord(info);
	}
}
