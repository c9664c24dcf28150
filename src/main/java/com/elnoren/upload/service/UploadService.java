package com.elnoren.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the app running while files upload: the upload screen starts it. The uploads themselves
 * run in UploadManager.
 */
public class UploadService extends Service {

	private final IBinder binder = new Binder();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
