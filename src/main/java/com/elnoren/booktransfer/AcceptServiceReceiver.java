/*
 * Routes the service's broadcasts: an acceptcontrol intent with op and ssid runs
 * TransferActionRunnable for the matching session on a new thread, Bluetooth turning on or off
 * starts or stops the Bluetooth listener, and Wi-Fi changes restart the Wi-Fi listeners once
 * connected.
 */
package com.elnoren.booktransfer;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 广播接收者,监听取消/蓝牙状态变换/WIFI状态变换
 */
class AcceptServiceReceiver extends BroadcastReceiver {

	final AcceptFileService service;
	AcceptServiceReceiver(AcceptFileService service) {
		this.service = service;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("AcceptFileService", "action:" + action);
		if ("com.elnoren.acceptcontrol".equals(action)) {// 取消下载
			Bundle bundle = intent.getExtras();
			int op = bundle.getInt("op", -1);
			String ssid = bundle.getString("ssid");
			// With no session for the ssid, the broadcast is ignored.
			TransferSession session = service.findTaskBySsid(ssid);
			if (null != session) {
				new Thread(new TransferActionRunnable(this, op, session)).start();
			}
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// Reads the adapter's current state rather than the intent extras; intermediate states
			// such as turning on are ignored.
			int state = service.bluetoothAdapter.getState();
			if (state == BluetoothAdapter.STATE_ON) {
				service.startBluetoothListener();
			} else if (state == BluetoothAdapter.STATE_OFF) {
				service.stopBluetoothListener();
			}
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			if (service.isWifiConnected()) {
				service.startWifiListeners(); // WIFI网络监听
			}

		}
	}

}
