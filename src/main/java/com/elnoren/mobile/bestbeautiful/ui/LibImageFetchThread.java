/*
 * Fetches the error message for a URL off the main thread and posts it as the object of message 0
 * to the fragment's handler, whatever value the parser returns.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import com.elnoren.mobile.bestbeautiful.BestLibsParser;

class LibImageFetchThread extends Thread {
	final BestBeautifulLibImageActivity.ImageDetailFragment owner;

	final String url;

	LibImageFetchThread(BestBeautifulLibImageActivity.ImageDetailFragment owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		String errorMsg = BestLibsParser.parseErrorMessage(url);
		owner.handler.obtainMessage(0, errorMsg).sendToTarget();
	}
}
