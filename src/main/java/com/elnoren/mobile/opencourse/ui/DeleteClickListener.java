/*
 * Positive-button handler for RecordAdapter's delete confirmation dialog: the flag fixed at
 * construction picks between clearing every record and deleting only the selected ones.
 */
package com.elnoren.mobile.opencourse.ui;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
	final RecordAdapter adapter;
	final boolean deleteAll;

	DeleteClickListener(RecordAdapter adapter,boolean deleteAll) {
		this.adapter = adapter;
		this.deleteAll = deleteAll;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (deleteAll) {
			adapter.clearAllRecords();
		} else {
			adapter.deleteSelectedRecords();
		}
	}

}
