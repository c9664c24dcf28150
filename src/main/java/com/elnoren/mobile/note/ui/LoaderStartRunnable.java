/*
 * Starts the upload loader. It puts the uploader's request URL into a bundle under "url" and
 * initialises the uploader's fixed loader id with reply callbacks built from the multipart entity
 * and the upload runnable's title, extra files and pictures.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;

import org.apache.http.entity.mime.MultipartEntity;

class LoaderStartRunnable implements Runnable {
	final NoteUploadRunnable uploadRunnable;
	final MultipartEntity entity;

	LoaderStartRunnable(NoteUploadRunnable targetuploadrunnable,
			MultipartEntity multipartentity) {
		uploadRunnable = targetuploadrunnable;
		entity = multipartentity;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("url", uploadRunnable.noteUploader.getRequestUrl());
		uploadRunnable.noteUploader.loaderManager.initLoader(65315, bundle,
				uploadRunnable.noteUploader.new ReplyLoaderCallbacks(entity,
						uploadRunnable.title, uploadRunnable.extraFiles, uploadRunnable.pictures));
	}
}
