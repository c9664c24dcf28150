/*
 * Listens for the send-control broadcast and aborts the owning SendTask when the broadcast names
 * that task's book ssid and carries op 11.
 */
package com.elnoren.booktransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class SendControlReceiver extends BroadcastReceiver {

	final SendTask sender;

	SendControlReceiver(SendTask sendTask) {
		this.sender = sendTask;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Log.d("FileSend", "action:" + action);
		if ("com.elnoren.sendcontrol".equals(action)) {
			Bundle bun = intent.getExtras();

			int op = bun.getInt("op", -1);
			// A missing ssid extra never equals the book's ssid, so such a broadcast is ignored.
			String ssid = bun.getString("ssid");

			// 11: stop sending this book
			if (sender.book.ssid.equals(ssid) && op == 11) {
				sender.abortSend();
			}

		}
	}

}
