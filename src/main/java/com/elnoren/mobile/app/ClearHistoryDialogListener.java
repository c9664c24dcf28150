/*
 * Runs the fragment's clearAllHistory when the dialog button it is attached to is clicked,
 * whichever button that is.
 */
package com.elnoren.mobile.app;

import android.content.DialogInterface;

class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
	final SearchHistoryFragment fragment;
	
	ClearHistoryDialogListener(SearchHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			fragment.clearAllHistory();
	}
}
