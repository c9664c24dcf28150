package com.elnoren.mobile.group;

import android.content.Context;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

/**
 * Tells the receiver's listener, or without one shows a toast, when neither Wi-Fi nor any network
 * is connected. It does nothing when either one is up.
 */
class NetworkCheckRunnable implements Runnable {
	final NetWorkChangeReceiver netWorkChangeReceiver;
	final Context context;

	NetworkCheckRunnable(NetWorkChangeReceiver netWorkChangeReceiver, Context context) {
		this.netWorkChangeReceiver = netWorkChangeReceiver;
		this.context = context;
	}

	public void run() {
		if (!HttpUtils2.isWifiConnected(this.context) && !HttpUtils2.isNetworkConnected(this.context)) {
			if (this.netWorkChangeReceiver.listener != null) {
				this.netWorkChangeReceiver.listener.onNetworkLost();
			} else {
				ToastUtils.showToast(this.context, this.context.getString(R.string.net_connection_closed_message));
			}
		}
	}
}
