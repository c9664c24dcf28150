/*
 * Cancel button of the replay prompt shown when an ended stream has an MP4 URL; it only dismisses
 * the dialog.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class ReplayCancelListener2 implements DialogInterface.OnClickListener {
	final CourseClickListener3 listener;

	ReplayCancelListener2(CourseClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
