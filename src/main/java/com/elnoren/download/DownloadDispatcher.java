package com.elnoren.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells every listener of a task about its events. Events raised on the main thread reach the
 * listeners at once; those raised on another thread are queued and posted to the main thread,
 * and dispatchQueued() delivers what is still queued right away.
 */
public class DownloadDispatcher implements DownloadListener {

	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	private final List<Runnable> queued = new ArrayList<Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void addListener(DownloadListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	private void dispatch(final Runnable event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			event.run();
			return;
		}
		synchronized (queued) {
			queued.add(event);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean pending;
				synchronized (queued) {
					pending = queued.remove(event);
				}
				if (pending) {
					event.run();
				}
			}
		});
	}

	/** Delivers the queued events now, in order. */
	public void dispatchQueued() {
		List<Runnable> events;
		synchronized (queued) {
			events = new ArrayList<Runnable>(queued);
			queued.clear();
		}
		for (Runnable event : events) {
			event.run();
		}
	}

	@Override
	public void onStart(final String key) {
		dispatch(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener l : listeners) {
					l.onPrepare(key);
					l.onStart(key);
				}
			}
		});
	}

	@Override
	public void onWaiting(final String key) {
		dispatch(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener l : listeners) {
					l.onWaiting(key);
				}
			}
		});
	}

	/** Asked on the main thread; true when a listener holds the task. */
	@Override
	public boolean onReady(String key, Context context, long done, long total) {
		boolean hold = false;
		for (DownloadListener l : listeners) {
			hold |= l.onReady(key, context, done, total);
		}
		return hold;
	}

	@Override
	public void onProgress(final String key, final long done, final long total, final long speed) {
		dispatch(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener l : listeners) {
					l.onProgress(key, done, total, speed);
				}
			}
		});
	}

	@Override
	public void onCompleted(final String key) {
		dispatch(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener l : listeners) {
					l.onCompleted(key);
				}
			}
		});
	}

	/** The task failed: its listeners hear onError. */
	public void onFailed(String key, Throwable error) {
		onError(key, error);
	}

	@Override
	public void onError(final String key, final Throwable error) {
		dispatch(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener l : listeners) {
					l.onError(key, error);
				}
			}
		});
	}

	@Override
	public void onStopped(final String key) {
		dispatch(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener l : listeners) {
					l.onStopped(key);
				}
			}
		});
	}

	@Override
	public void onCancel(final String key) {
		dispatch(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener l : listeners) {
					l.onCancel(key);
				}
			}
		});
	}

	/** Lets every listener go. */
	public void release() {
		for (DownloadListener l : listeners) {
			l.onRelease();
		}
		listeners.clear();
	}
}
