/*
 * Handles CLIENT_OPEN_COURSE_CHAPTER messages by asking NavigatorHolder to open the page named by
 * the payload, using result code REQUEST_CODE_CHAPTER; an empty payload is ignored.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.app.Activity;
import android.webkit.WebView;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.gartetor.util.StringUtils3;

public class CourseChapterBridge extends BaseJsBridge {

	/**
	 * Second reference to the activity; release() clears only the base field, so this one stays
	 * set.
	 */
	private Activity activity2;
	public static final int REQUEST_CODE_CHAPTER = 17671;

	public CourseChapterBridge(Activity activity, WebView webView) {
		super(activity, webView);
		this.activity2 = activity;
		bridgeName = "CLIENT_OPEN_COURSE_CHAPTER";
	}

	@Override
	public void handle(String data) {
		openCourseChapter(data);
	}

	private void openCourseChapter(String data) {
		if (!StringUtils3.isEmpty(data)) {
			NavigatorHolder.getInstance().openPage(activity2, data, REQUEST_CODE_CHAPTER);
		}
	}
}
