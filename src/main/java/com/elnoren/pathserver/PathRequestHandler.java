package com.elnoren.pathserver;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the outcome of a path request on the main thread: REQUEST_READ opens the book in the
 * reader; any other code is an error, which ends the screen with that code as its result.
 */
class PathRequestHandler extends Handler {

	private final PathRequestActivity activity;

	PathRequestHandler(PathRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == PathRequestActivity.REQUEST_READ) {
			Object[] args = (Object[]) msg.obj;
			activity.gotoBookReader((String) args[0], (PathResponse) args[1]);
		} else {
			activity.setResult(msg.what);
			activity.finish();
		}
	}
}
