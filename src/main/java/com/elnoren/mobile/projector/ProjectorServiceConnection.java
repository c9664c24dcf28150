/*
 * On bind, casts the binder to ProjectorService2 and attaches it to the activity, which starts the
 * connection; on disconnect it destroys that service. The cast assumes the bound service returns a
 * ProjectorService2 binder.
 */
package com.elnoren.mobile.projector;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ProjectorServiceConnection implements ServiceConnection {

	private ProjectorService2 screenService;
	private Activity activity;

	public ProjectorServiceConnection(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		screenService = (ProjectorService2) service;
		screenService.attach(activity);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		screenService.destroy();
	}
}
