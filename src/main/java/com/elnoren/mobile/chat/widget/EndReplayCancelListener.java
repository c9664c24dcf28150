/*
 * Cancel button of the ended-stream replay prompt shown when the review count is not 1; it only
 * dismisses the dialog.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class EndReplayCancelListener implements DialogInterface.OnClickListener {
	final CourseClickListener3 listener;

	EndReplayCancelListener(CourseClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
