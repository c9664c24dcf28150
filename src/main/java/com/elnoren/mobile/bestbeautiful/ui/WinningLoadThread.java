/*
 * Downloads the winners HTML off the main thread into a buffer and posts the outcome to the
 * activity's handler. Parse result 0 posts message 0, and any other result posts message 1
 * carrying the text converted to a Spanned.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.text.Html;
import android.text.Spanned;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.BestLibsParser;

class WinningLoadThread extends Thread {
	final BestBeautifulLibWinningActivity activity;

	WinningLoadThread(BestBeautifulLibWinningActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		StringBuffer content = new StringBuffer();
		int result = BestLibsParser.parseRewardsHtml(AppUrls.WINNING_URL,
				content);
		if (result == 0) {
			activity.handler.obtainMessage(0).sendToTarget();
		} else {
			Spanned html = Html.fromHtml(content.toString());
			activity.handler.obtainMessage(1, html).sendToTarget();
		}
	}
}
