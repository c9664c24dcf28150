package com.elnoren.booktransfer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Collects the Bluetooth devices that discovery finds, and shows them when it is over.
 */
class DialogDismissListener extends BroadcastReceiver {
	final BluetoothSendActivity owner;

	DialogDismissListener(BluetoothSendActivity activity) {
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (owner.btDevices == null) {
				owner.btDevices = new ArrayList<BluetoothDevice>();
			}
			if (device != null && !owner.btDevices.contains(device)) {
				owner.btDevices.add(device);
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
			owner.showDeviceList();
		}
	}
}
