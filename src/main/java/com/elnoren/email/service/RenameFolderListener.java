/*
 * Reports a folder rename to the FolderCallback as onRenamed, with the old and new names given at
 * construction rather than read from the event. Create and delete events are ignored, as is every
 * event when the callback is null. MailHelper.renameFolder attaches this listener before renaming.
 */
package com.elnoren.email.service;

import com.elnoren.email.utils.FolderCallback;

import javax.mail.event.FolderEvent;
import javax.mail.event.FolderListener;

class RenameFolderListener implements FolderListener {
	final MailHelper mailHelper;
	final FolderCallback callback;
	final String folderName;
	final String newName;

	RenameFolderListener(MailHelper mailHelper, FolderCallback callback, String folderName, String newName) {
		this.mailHelper = mailHelper;
		this.callback = callback;
		this.folderName = folderName;
		this.newName = newName;
	}

	@Override
	public void folderRenamed(FolderEvent event) {
		if (callback != null) {
			callback.onRenamed(folderName, newName);
		}
	}

	@Override
	public void folderDeleted(FolderEvent event) {
	}

	@Override
	public void folderCreated(FolderEvent event) {
	}
}
