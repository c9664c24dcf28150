/*
 * Runs the device scanner's blocking listen and calls stopScanning afterwards, whether listen
 * returns or throws; exceptions are printed, not rethrown.
 */
package com.elnoren.mobile.projector.pptprojector;

class ListenTask implements Runnable {
	final ProjectorSettingsActivityForPPT activity;

	ListenTask(ProjectorSettingsActivityForPPT activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			try {
				activity.deviceScanner.listen();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			activity.stopScanning();
		}
	}
}
