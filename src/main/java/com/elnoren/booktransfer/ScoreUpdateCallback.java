package com.elnoren.booktransfer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends the book to the Bluetooth device tapped in the list.
 */
class ScoreUpdateCallback implements AdapterView.OnItemClickListener {
	final BluetoothSendActivity owner;

	ScoreUpdateCallback(BluetoothSendActivity activity) {
		owner = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		owner.connectToDevice(owner.btDevices.get(position));
	}
}
