/*
 * Runnable that calls LoginInitializer.clearCaches with the context it was built with.
 */
package com.elnoren.mobile.login.session;

import android.content.Context;

final class InitTask implements Runnable {
	final Context context;

	InitTask(Context context) {
		this.context = context;
	}

	public void run() {
		LoginInitializer.clearCaches(context);
	}

}
