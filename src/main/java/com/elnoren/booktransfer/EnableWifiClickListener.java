/*
 * Positive-button handler for the Wi-Fi prompt: it turns Wi-Fi on, then starts the search after
 * 12000 ms instead of the 100 ms used when Wi-Fi is already on.
 */
package com.elnoren.booktransfer;

import android.content.DialogInterface;

class EnableWifiClickListener implements DialogInterface.OnClickListener {
	final WifiSendActivity2 owner;

	EnableWifiClickListener(WifiSendActivity2 activity) {
		owner = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.wifiManager.setWifiEnabled(true);// 打开wifi开关
		owner.startSearch(12000);
	}

}
