/*
 * Declares success and error callbacks, each given a book's ssid.
 */
package com.elnoren.booktransfer;

public interface TransferCallback {
	public void onSuccess(String ssid);
	public void onError(String ssid);
}
