/*
 * Opens the course chapter picker on a page request and closes the host screen when the picker
 * returns. handle builds a Course from courseId and courseTitle and starts the picker for a
 * result. onActivityResult passes a successful pick on as the host activity's own result, then
 * finishes the host for that request code whatever the outcome.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.fanya.ui.CourseChapterSelectorActivity;
import com.gartetor.ui.WebClient;

import org.json.JSONObject;

public class CourseChapterSelectExecutor extends BaseJsProtocalExecutor {

	private static final int REQUEST_CHOOSE_CHAPTER = 0x1234;

	public CourseChapterSelectExecutor(Activity activity, WebClient webClient) {
	    super(activity, webClient);
	    
	    this.clientName = "CLIENT_LESSON_CHOOSECHPATER";
	}

	@Override
	public void handle(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing courseId becomes an empty string. Malformed JSON throws here, and the
			// catch below drops the request after logging it.
			String courseId = jsonObject.optString("courseId", "");
			String courseTitle = jsonObject.optString("courseTitle");
			Course course = new Course();
			course.id = courseId;
			course.name = courseTitle;
			
			Intent intent = new Intent(getActivity(), CourseChapterSelectorActivity.class);
			Bundle args = new Bundle();
			args.putParcelable("course", course);
			intent.putExtras(args);
			activity.startActivityForResult(intent, REQUEST_CHOOSE_CHAPTER); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE_CHAPTER) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				activity.setResult(Activity.RESULT_OK, data);
			}
			// The host finishes on cancel too, so it never stays open after the picker closes.
			activity.finish();
		}
	}
}
