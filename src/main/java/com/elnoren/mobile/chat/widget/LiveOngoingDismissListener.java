/*
 * OK button of the "正在直播" dialog shown for a live stream, status 1, whose puid matches the current
 * user; it only dismisses the dialog.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class LiveOngoingDismissListener implements DialogInterface.OnClickListener {
	final CourseClickListener3 listener;

	LiveOngoingDismissListener(CourseClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
