/*
 * Runs a scheduled retry through the loader's startLoad, which does nothing while a load is
 * running.
 */
package com.elnoren.fanya.aphone.ui.chapter;

class RetryRunnable implements Runnable {
	final LoadResultRunnable resultRunnable;

	RetryRunnable(LoadResultRunnable resultRunnable) {
		this.resultRunnable = resultRunnable;
	}

	public void run() {
		resultRunnable.loadThread.loader.startLoad();
	}
}
