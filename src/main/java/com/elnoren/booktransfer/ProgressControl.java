package com.elnoren.booktransfer;

/**
 * Stops a transfer shown on the progress screen.
 */
public interface ProgressControl {

	void cancelSend(String ssid);

	void cancelAccept(String ssid);
}
