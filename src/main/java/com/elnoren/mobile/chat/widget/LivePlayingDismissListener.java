/*
 * OK button of the "正在直播" dialog for mode type 1 courses whose puid matches the current user; it
 * only dismisses the dialog.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class LivePlayingDismissListener implements DialogInterface.OnClickListener {
	final CourseClickListener3 listener;

	LivePlayingDismissListener(CourseClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
