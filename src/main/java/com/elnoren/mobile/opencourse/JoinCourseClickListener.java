/*
 * Click handler that opens a course's join URL in WebAppViewerActivity, titled 加入课程 ("join
 * course"). It starts the activity from the context of the CourseInfoAttachmentView it was built
 * with. A null URL makes the click do nothing.
 */
package com.elnoren.mobile.opencourse;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

class JoinCourseClickListener implements View.OnClickListener {
final CourseInfoAttachmentView view; 
final String	url;
JoinCourseClickListener(final CourseInfoAttachmentView view,String surl) {
    this.view = view;
    this.url=surl;
}
@Override
public void onClick(View v) {
	if(null != url) {
		WebViewerParams params = new WebViewerParams();
		params.setTitle("加入课程");
		params.setUrl(url);
		params.setUseClientTool(1);
		Intent intent = new Intent(view.context, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		view.context.startActivity(intent);
	}
	
}
}
