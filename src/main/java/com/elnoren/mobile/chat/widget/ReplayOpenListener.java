/*
 * Confirm button of the replay prompt for an ended stream whose review count is not 1. It opens
 * WebAppCommonViewer on the replay URL that ApiUrls builds from the stream name.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;

class ReplayOpenListener implements DialogInterface.OnClickListener {
	final CourseClickListener3 listener;

	ReplayOpenListener(CourseClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LiveParams liveParams = listener.course.getLiveParams();
		// Without live params there is no stream name, and the tap opens nothing.
		if (liveParams != null) {
			String url = ApiUrls.getReplayUrl(liveParams.getStreamName());
			WebViewerParams params = new WebViewerParams();
			params.setUrl(url);
			// The course's toolbar type travels inside the params object under "webViewerParams",
			// and FromConstants.TYPE_15 is sent as the EXTRA_FROM extra.
			params.setToolbarType(listener.course.getToolbarType());
			Intent intent = new Intent(listener.outerView.context, WebAppCommonViewer.class);
			intent.putExtra("webViewerParams", params);
			intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_15);
			listener.outerView.context.startActivity(intent);
		}
	}
}
