/*
 * Passes a folder-deleted event to the FolderCallback as onDeleted, with the name captured at
 * construction, and ignores creation and rename events. A null callback ignores everything;
 * MailHelper.deleteFolder attaches this listener before it deletes.
 */
package com.elnoren.email.service;

import com.elnoren.email.utils.FolderCallback;

import javax.mail.event.FolderEvent;
import javax.mail.event.FolderListener;

class DeleteFolderListener implements FolderListener {
	final MailHelper mailHelper;
	final FolderCallback callback;
	final String folderName;

	DeleteFolderListener(MailHelper mailHelper, FolderCallback callback, String folderName) {
		this.mailHelper = mailHelper;
		this.callback = callback;
		this.folderName = folderName;
	}

	@Override
	public void folderRenamed(FolderEvent event) {
	}

	@Override
	public void folderDeleted(FolderEvent event) {
		if (callback != null) {
			callback.onDeleted(folderName);
		}
	}

	@Override
	public void folderCreated(FolderEvent event) {
	}
}
