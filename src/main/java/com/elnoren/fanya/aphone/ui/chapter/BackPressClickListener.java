/*
 * Dialog button handler that casts the fragment's context to an Activity and calls onBackPressed,
 * so that context must be an Activity.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.app.Activity;
import android.content.DialogInterface;

class BackPressClickListener implements DialogInterface.OnClickListener {
	final ChapterPagerFragment activity;

	BackPressClickListener(ChapterPagerFragment activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Activity aty = (Activity) activity.context;
		aty.onBackPressed();
	}
}
