/*
 * Dialog listener that calls openOfflineSettings on the fragment of its DownloadCallback owner;
 * the which argument is ignored, so every button goes there.
 */
package com.elnoren.mobile.settings;

import android.content.DialogInterface;

class RssDownloadDialogClickListener implements DialogInterface.OnClickListener {
	final RssDownloadFragment.DownloadCallback owner;

	RssDownloadDialogClickListener(RssDownloadFragment.DownloadCallback owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.openOfflineSettings();
	}
}
