/*
 * Approves mobile data by setting the adapter's flag, so later prompts and the onProgress check
 * pass, then starts the chapter download stored in the parent chain.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;

class MobileDataResumeListener implements DialogInterface.OnClickListener {

	final DownloadConfirmListener2 parent;

	MobileDataResumeListener(DownloadConfirmListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.parent.adapter.mobileDownloadAllowed  = true;
		parent.parent.adapter.startChapterDownload(parent.parent.knowledge,
				parent.parent.view);
	}

}
