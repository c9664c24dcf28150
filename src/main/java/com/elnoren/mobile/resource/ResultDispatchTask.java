/*
 * Runnable that hands a MoveCoursesTask result to that task's callback through onOperationFinish,
 * with null as the first argument. If no callback is set when it runs, nothing happens.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class ResultDispatchTask implements Runnable {
	final Result result;
	final MoveCoursesTask loader;

	ResultDispatchTask(MoveCoursesTask loader, Result result) {
		this.loader = loader;
		this.result = result;
	}

	@Override
	public void run() {
		if (loader.callback != null) {
			loader.callback.onOperationFinish(null, result);
		}
	}
}
