/*
 * OK button of the dialog shown when an ended stream's ifreview is 1, meaning replay is
 * unsupported; it only dismisses the dialog.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class ReplayUnsupportedDismissListener implements DialogInterface.OnClickListener {
	final CourseClickListener3 listener;

	ReplayUnsupportedDismissListener(CourseClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
