/*
 * List click handler that uses the tapped row's position as an index into wifiDevices, the same
 * list the adapter displays, and connects to that peer.
 */
package com.elnoren.booktransfer;

import android.view.View;
import android.widget.AdapterView;

class WifiDeviceClickListener implements AdapterView.OnItemClickListener {

	final WifiSendActivity2 owner;

	WifiDeviceClickListener(WifiSendActivity2 activity) {
		owner = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		owner.connectToDevice(owner.wifiDevices.get(position));
	}

}
