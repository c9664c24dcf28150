/*
 * Confirmation button handler: dismisses the dialog, then passes the held fragment and knowledge
 * to the static ChapterPagerFragment.requestDelete.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.Knowledge;

class ConfirmActionListener implements DialogInterface.OnClickListener {
	final ChapterPagerFragment activity;
	final Knowledge knowledge;
	
	ConfirmActionListener(ChapterPagerFragment activity, Knowledge knowledge) {
		this.activity = activity;
		this.knowledge = knowledge;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ChapterPagerFragment.requestDelete(activity, knowledge);
	}
}
