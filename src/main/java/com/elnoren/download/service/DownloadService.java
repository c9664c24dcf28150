package com.elnoren.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the app running while books download: the bookshelf starts it and binds to it. The
 * downloads themselves run in DownloadTaskRegistry.
 */
public class DownloadService extends Service {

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
