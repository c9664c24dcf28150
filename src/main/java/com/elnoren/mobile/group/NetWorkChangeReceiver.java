/*
 * Broadcast receiver that checks mobile and Wi-Fi state on each broadcast it gets. When neither
 * network is connected, it schedules a NetworkCheckRunnable 1.5 seconds later, passing itself and
 * the context, so the settable loss listener can be reached from there.
 */
package com.elnoren.mobile.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class NetWorkChangeReceiver extends BroadcastReceiver {
	
	public interface NetworkLossListener {
		public void onNetworkLost();
	}

	NetworkLossListener listener;
	/**
	 * Handler() binds to the Looper of the thread that creates the receiver, so the delayed check
	 * runs on that thread.
	 */
	private Handler handler = new Handler();
	
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		
		NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mobNetInfo == null || !mobNetInfo.isConnected()) {
			if (wifiNetInfo == null || !wifiNetInfo.isConnected()) {
				// A missing network object counts as disconnected, so a device with no mobile
				// radio and Wi-Fi off also reaches this delayed check.
				handler.postDelayed(new NetworkCheckRunnable(this, context), 1500);							
			}
		}
	}

	public void setListener(NetworkLossListener listener) {
		this.listener = listener;
	}
}
