/*
 * Forwards folder events to a FolderCallback using the folder name captured at construction.
 * Creation and deletion events call onCreated or onDeleted, and renames are ignored. A null
 * callback turns every event into a no-op; MailHelper.createFolder attaches this listener before
 * creating the folder.
 */
package com.elnoren.email.service;

import com.elnoren.email.utils.FolderCallback;

import javax.mail.event.FolderEvent;
import javax.mail.event.FolderListener;

class CreateFolderListener implements FolderListener {
	final MailHelper mailHelper;
	final FolderCallback callback;
	final String folderName;

	CreateFolderListener(MailHelper mailHelper, FolderCallback callback, String folderName) {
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
		if (callback != null) {
			callback.onCreated(folderName);
		}
	}
}
