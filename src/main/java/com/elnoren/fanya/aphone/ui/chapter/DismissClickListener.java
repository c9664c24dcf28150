/*
 * Dialog button handler whose only action is dismissing the clicked dialog.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ChapterPagerFragment activity;
	

	DismissClickListener(ChapterPagerFragment activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
