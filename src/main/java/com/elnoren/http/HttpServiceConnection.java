package com.elnoren.http;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

/**
 * A binding to the app's service that answers the action of getAction. init keeps the context;
 * bind and ensureStarted bind the service, connect waits (off the main thread) until it is
 * connected, and unbind or shutdown let it go.
 */
public abstract class HttpServiceConnection implements ServiceConnection {
	private static final long CONNECT_TIMEOUT = 10000;
	private Context context;
	private boolean bound;
	private boolean connected;

	protected abstract String getAction();

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void bind(Context context) {
		init(context);
		ensureStarted();
	}

	/**
	 * Binds the service unless it is bound; init must have run.
	 */
	public synchronized void ensureStarted() {
		if (!bound) {
			Intent intent = new Intent(getAction());
			intent.setPackage(context.getPackageName());
			bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Waits up to 10 s for the bound service to connect. On the main thread, which delivers the
	 * connection, it does not wait.
	 */
	public synchronized void connect() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return;
		}
		long end = System.currentTimeMillis() + CONNECT_TIMEOUT;
		while (bound && !isAvailable()) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return;
			}
			try {
				// Short waits, as a subclass may be ready only just after the connection.
				wait(Math.min(left, 100));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public synchronized boolean isAvailable() {
		return connected;
	}

	public synchronized void unbind() {
		if (bound) {
			context.unbindService(this);
			bound = false;
		}
		connected = false;
	}

	public void shutdown() {
		unbind();
	}

	@Override
	public synchronized void onServiceConnected(ComponentName name, IBinder service) {
		connected = true;
		notifyAll();
	}

	@Override
	public synchronized void onServiceDisconnected(ComponentName name) {
		connected = false;
	}
}
