/*
 * Confirm button of the replay prompt for an ended stream with an MP4 URL: it dismisses the
 * dialog, then opens the replay with the description JSON and the course subtitle.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.live.LiveLauncher;

class ReplayConfirmListener2 implements DialogInterface.OnClickListener {
	final CourseClickListener3 listener;
	final String url;

	ReplayConfirmListener2(CourseClickListener3 listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		LiveLauncher.openReplay(listener.outerView.context, url, listener.course.getSubTitle());
	}
}
