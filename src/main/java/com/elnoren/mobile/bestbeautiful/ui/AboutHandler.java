/*
 * Turns the outcome of the about-page load into UI state. Message 2 hides the content and sets the
 * failure tip text, and message 1 fills the rule, reward and date views from about.extras and
 * renders the description HTML in the web view. AboutLoadThread fills extras before it posts
 * message 1, so the values are ready when this runs.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import android.util.Log;

class AboutHandler extends Handler {
	final BestBeautifulLibsAbout about;

	AboutHandler(BestBeautifulLibsAbout about) {
		this.about = about;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// Every message first swaps the progress spinner for the content, so any what value ends
		// the waiting state.
		about.waitProgress.setVisibility(View.GONE);
		about.contentLayout.setVisibility(View.VISIBLE);
		if (what == 2) {
			about.contentLayout.setVisibility(View.GONE);
			about.tipText.setText("加载失败");
		} else if (what == 1) {
			String des, reward, startTime, endTime;

			about.contentLayout.setVisibility(View.VISIBLE);
			Log.d("BestLibs", about.extras.toString());

			about.loadImage();

			des = about.extras.get("des").toString();
			reward = about.extras.get("reward").toString();
			startTime = about.extras.get("startTime").toString();
			endTime = about.extras.get("endTime").toString();

			about.ruleText.setText(des);
			about.rewardText.setText(reward);
			about.endDateText.setText(startTime);
			about.endDateLabel.setText(endTime);

			// Using the external storage root as base URL lets relative resources in the
			// description HTML resolve against local files.
			String baseUrl = "file://"
					+ Environment.getExternalStorageDirectory().getAbsolutePath();
			about.contentWebView.loadDataWithBaseURL(baseUrl, des, "text/html",
					"utf-8", null);
		}
	}
}
