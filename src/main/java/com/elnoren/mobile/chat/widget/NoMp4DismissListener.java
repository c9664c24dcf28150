/*
 * OK button of the no-replay dialog shown when an ended stream has review count 1 but no MP4 URL;
 * it only dismisses the dialog.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class NoMp4DismissListener implements DialogInterface.OnClickListener {
	final CourseClickListener3 listener;

	NoMp4DismissListener(CourseClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
