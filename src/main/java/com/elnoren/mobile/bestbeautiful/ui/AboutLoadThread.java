/*
 * Loads the about-page detail off the main thread into about.extras and reports to the handler:
 * parse result 0 posts message 2 (failure) and 1 posts message 1, while any other value posts
 * nothing and leaves the spinner showing.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.BestLibsParser;

class AboutLoadThread extends Thread {
	final BestBeautifulLibsAbout about;

	AboutLoadThread(BestBeautifulLibsAbout about) {
		this.about = about;
	}

	@Override
	public void run() {
		int result = BestLibsParser
				.parseDetail(AppUrls.ABOUT_URL, about.extras);
		if (result == 0) {
			about.handler.obtainMessage(2).sendToTarget();
		} else if (result == 1) {
			about.handler.obtainMessage(1).sendToTarget();
		}
	}
}
