/*
 * Passes a GetUrlTask's result and error unchanged to the task's handler.
 */
package com.elnoren.mobile.webapp.jsprotocal;

/**
 * 在主线程把请求结果回传给页面
 *
 */
class UrlResultRunnable implements Runnable {

	final GetUrlTask task;

	UrlResultRunnable(GetUrlTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.handler.sendResultToClient(task.result, task.error);
	}
}
